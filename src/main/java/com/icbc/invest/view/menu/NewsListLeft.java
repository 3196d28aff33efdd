/*
 * Shows the news sections held in Globe.popVos as rows of up to three image-and-title cells, and
 * opens the tapped section in NewsListRightFragment. The section list comes from one of two
 * sources. One is a comm-907 HTTP response parsed in httpCompleted. The other, used when the list
 * is still null or empty once the activity is created, is nine entries built from bundled string
 * arrays and GameConst.ids. Both sources replace the shared Globe lists and then call
 * LeftListAdapter.refresh, which copies names and image ids into arrays that getView reads, while
 * a tap reads the name, URL and image id straight from Globe.popVos.
 */
package com.icbc.invest.view.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.GameConst;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.net.Response;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.view.NewsListRightFragment;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.vo.NewPopVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListLeft extends BaseFragment{
    
    private ListView mListView;
    /**
     * Created in onActivityCreated rather than onCreateView, after mListView has been found,
     * because it is attached to that list straight away.
     */
    private LeftListAdapter mAdapter;

    @Override
    public void clearDataBeforeShow() {
        
    }

    @Override
    public void requestDataAfterShow() {
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	this.screenId=6003;
        View pview = inflater.inflate(R.layout.list, null);
        mListView= (ListView) pview.findViewById(R.id.lstlist);
        return pview;
    }
    

    /**
     * Opens the section at a flat index into Globe.popVos (row*3 + cell, not a list row). Its
     * name, image id and URL go to the shared NewsListRightFragment instance through update, then
     * the activity, which must be a NewMainScreen, moves its sliding frame to page 1 so the right
     * page shows.
     */
    private void changeToRightFragment(int position){
        String title = Globe.popVos.get(position).getName();
        int imgId = Globe.popVos.get(position).getImgId();
        String url = Globe.popVos.get(position).getUrl();
        NewsListRightFragment fragment = NewsListRightFragment.Instance();
        fragment.update(title, imgId, url);
        NewMainScreen screen=(NewMainScreen) getActivity();
        screen.mSlideableFrame.setCurrentItem(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Constructing the adapter already calls refresh, so the list first shows whatever
        // Globe.popVos holds at this point.
        mAdapter = new LeftListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The fallback runs only when no section list exists yet; a list already filled by an
        // earlier 907 response is kept as it is.
        if(Globe.popVos == null || Globe.popVos.size() == 0){
            // fall back to the bundled list of news sections
            Globe.homePageTitleName = new ArrayList<String>();
            Globe.homePageTitleUrl = new ArrayList<String>();
            Globe.popVos = new ArrayList<NewPopVo>();
            String[] names = getResources().getStringArray(R.array.homePagetitleNames);
            String[] urls = getResources().getStringArray(R.array.homePagetitleUrls);
            // Exactly nine entries are taken, by index, from the two string arrays and
            // GameConst.ids, so each of the three must hold at least nine items.
            for(int i=0;i< 9;i++){
                Globe.homePageTitleName.add(names[i]);
                String url = urls[i];
                // URLs that do not already contain the fixed news prefix get it prepended; the
                // resulting URL is stored in both homePageTitleUrl and the NewPopVo, so the two
                // lists stay in step.
                if(url.indexOf("http://mnews.news.example")==-1){
                    url="http://mnews.news.example/"+urls[i];
                }
                Globe.homePageTitleUrl.add(url);
                NewPopVo vo = new NewPopVo();
                vo.setName(names[i]);
                vo.setUrl(url);
                vo.setImgId(GameConst.ids[i]);
                Globe.popVos.add(vo);
            }
            // Needed because the adapter copied an empty list when it was constructed a few lines
            // earlier.
            mAdapter.refresh();
        }

    }
    
    @Override
    public void httpCompleted(Response obj) {
        // Only the response with comm id 907 is handled; any other response is ignored.
        if(obj.getCommId()==907){
            byte[] bodystream = obj.getData();
            try {
                // The body is decoded as UTF-8 and must be a JSON array whose first element has a
                // "data" object holding both a "homePage" array and a "partPage" array.
                String content = new String(bodystream, "utf-8");
                JSONArray news = new JSONArray(content);
                JSONObject bs = news.getJSONObject(0);
                JSONObject data = bs.getJSONObject("data");
                
                JSONArray data2 = data.getJSONArray("homePage");
                // homePage entries fill the parallel name and URL lists, trimmed, index by index;
                // this adapter does not display them.
                Globe.homePageTitleName = new ArrayList<String>();
                Globe.homePageTitleUrl = new ArrayList<String>();
                for(int i=0;i<data2.length();i++){
                    JSONObject item = data2.getJSONObject(i);
                    Globe.homePageTitleName.add(item.getString("keyname").trim());
                    Globe.homePageTitleUrl.add(item.getString("keyurl").trim());
                }
                
                JSONArray partPage = data.getJSONArray("partPage");
                // partPage entries become the sections shown here; each needs keyname, keyurl and
                // an integer imgid, or getString or getInt throws.
                Globe.popVos = new ArrayList<NewPopVo>();
                for(int i=0;i<partPage.length();i++){
                    NewPopVo vo = new NewPopVo();
                    JSONObject item = partPage.getJSONObject(i);
                    vo.setName(item.getString("keyname").trim());
                    vo.setUrl(item.getString("keyurl").trim());
                    int imgId = item.getInt("imgid");
                    vo.setImgId(imgId);
                    Globe.popVos.add(vo);
                }
                mAdapter.refresh();
                
            } catch (Exception e) {
                // Any failure, such as a missing key, is only printed. Lists already replaced
                // before the failure stay replaced, and refresh is skipped, so the adapter keeps
                // its previous arrays.
                e.printStackTrace();
            }
            
        }
    }

    /**
     * Shows the news sections in rows of up to three items.
     */
    class LeftListAdapter extends BaseAdapter{
        
        /**
         * Snapshots of section names and image ids taken by refresh; getView indexes these, not
         * Globe.popVos, so refresh must run whenever that list is replaced.
         */
        private String[] names;
        private Integer[] ids ;
        private Context mContext;
        public LeftListAdapter(Context mContext){
            this.mContext=mContext;
            refresh();
        }
        
        @Override
        public int getCount() {
            // Rows of three, rounded up: 7 sections give 7/3 = 2 plus 1 for the remainder, so 3
            // rows, the last holding only section 6. A null or empty list gives 0 rows.
            int count =0;
            if(Globe.popVos != null && Globe.popVos.size() != 0){
                count = Globe.popVos.size()/3; 
                if(Globe.popVos.size()%3>0)
                    count+=1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // A row covers several sections, so there is no single item to return.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows have cells 1 and 2 cleared below, so a short last row keeps no
            // images, text or click handlers from an earlier row.
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
            }
            
            
            // Cell 0 is always filled, since each row counted by getCount starts at index
            // position*3, which is below the section count.
            Bitmap image0 = BaseFuction.createBitmap(mContext.getResources(), ids[position*3], 1.0f, 1.0f);
             
            ImageView m_image0 = (ImageView) convertView.findViewById(R.id.imageView0);
            TextView m_text0 = (TextView) convertView.findViewById(R.id.textView0);
            LinearLayout item0 = (LinearLayout)convertView.findViewById(R.id.id_item0);
            item0.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // position is final, so each listener keeps the row it was made for;
                    // position*3 turns that row back into a flat section index.
                    changeToRightFragment(position*3);
                }
            });
            m_image0.setImageBitmap(image0);
            m_text0.setText(names[position*3]);
            clearCell(convertView, R.id.imageView1, R.id.textView1, R.id.id_item1);
            clearCell(convertView, R.id.imageView2, R.id.textView2, R.id.id_item2);
            // Cells 1 and 2 are filled only while the index stays inside names; for row 2 of 7
            // sections, indexes 7 and 8 fail both checks and those cells stay cleared.
            if(names.length > position*3+1){
                Bitmap image1 = BaseFuction.createBitmap(mContext.getResources(), ids[position*3+1], 1.0f, 1.0f);
                
                ImageView m_image1 = (ImageView) convertView.findViewById(R.id.imageView1);
                TextView m_text1 = (TextView) convertView.findViewById(R.id.textView1);
                LinearLayout item1 = (LinearLayout)convertView.findViewById(R.id.id_item1);
                item1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeToRightFragment(position*3+1);
                    }
                });

                m_image1.setImageBitmap(image1);
                m_text1.setText(names[position*3+1]);
                if(names.length > position*3+2){
                    Bitmap image2 = BaseFuction.createBitmap(mContext.getResources(), ids[position*3+2], 1.0f, 1.0f);
                    
                    ImageView m_image2 = (ImageView) convertView.findViewById(R.id.imageView2);
                    TextView m_text2 = (TextView)convertView.findViewById(R.id.textView2);
                    LinearLayout item2 = (LinearLayout)convertView.findViewById(R.id.id_item2);
                    item2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            changeToRightFragment(position*3+2);
                        }
                    });
                    m_image2.setImageBitmap(image2);
                    m_text2.setText(names[position*3+2]);
                }
            }
            return convertView;
        }
        
        /**
         * Blanks one cell: no bitmap, empty text and no click handler, so tapping it does nothing.
         */
        private void clearCell(View row, int imageId, int textId, int itemId){
            ((ImageView) row.findViewById(imageId)).setImageBitmap(null);
            ((TextView) row.findViewById(textId)).setText("");
            row.findViewById(itemId).setOnClickListener(null);
        }

        /**
         * Copies Globe.popVos into names and ids, then asks the list to redraw; a null list yields
         * empty arrays and zero rows.
         */
        public void refresh(){
            int size = Globe.popVos == null ? 0 : Globe.popVos.size();
            names = new String[size];
            ids = new Integer[size];
            for(int i=0;i<names.length;i++){
                names[i] = Globe.popVos.get(i).getName();
                // A section whose index is at or beyond the length of GameConst.ids gets the
                // story_icon drawable instead of its own imgid; with nine ids, for example, the
                // tenth section shows story_icon.
                if(i<GameConst.ids.length){
                    ids[i] = Globe.popVos.get(i).getImgId();
                }else{
                    ids[i] = R.drawable.story_icon;
                }
            }
            this.notifyDataSetChanged();
        }
    }
}
