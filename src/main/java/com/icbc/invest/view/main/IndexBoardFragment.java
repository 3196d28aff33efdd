/*
 * Shows a board of market indexes: one fixed index in full detail, and a second slot that cycles
 * through the remaining ones. onResume starts two loops on mHandler: a fifteen-second request
 * loop, which picks the day or night code list from Globe.hour, and a three-second flip loop.
 * onPause removes both loops. Replies arrive in httpCompleted, which parses the records into
 * mVolList, puts the first record in the fixed slot and the rest in a list, then redraws. init
 * runs in onActivityCreated, which comes before onResume, so the handler, runnables and code lists
 * already exist when the loops start.
 */
package com.icbc.invest.view.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.vo.MainScreenStockVo;
import com.icbc.invest.vo.MainVoList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IndexBoardFragment extends BaseFragment {

	private static final int DAILY_MODE = 0;// 白天模式
	private static final int NIGHT_MODE = 1;// 晚间模式

	private static final int FLIP_DELAY = 3000;
	private static final int REFRESH_DELAY = 15000;

	private TextView mIndexName;// 指数名称
	private TextView mTurnoverTip;
	private TextView mTurnover;// 成交额
	private TextView mNetFlowTip;
	private TextView mNetFlow;// 净流入
	private ImageView mArrow;// 涨跌判别
	private TextView mCurrentPrice;// 现价
	private TextView mDeltaPrice;// 涨跌
	private TextView mDeltaPercent;// 涨跌幅
	private TextView mIndexAnother;// 另外一个指数
	private TextView mPriceAnother;
	private TextView mDeltaPriceAnother;
	private TextView mDeltaPercentAnother;
	private TextView mTurnoverAnotherTextView;

	/**
	 * Shared with FlipRunnable, which increments it on every flip and wraps it at 6; showIndex
	 * reduces it again by the list size to choose the second index.
	 */
	int mFlipIndex = 0;

	/** 定时刷新 */
	private Runnable mRefreshRunnable;

	/** 定时切换 */
	private Runnable mFlipRunnable;

	/**
	 * Both runnables repost themselves here, so removing them from this handler ends both loops.
	 */
	Handler mHandler;

	private Vector<String> mDailyCodes;// 白天代码

	/** 晚上代码 */
	private Vector<String> mNightCodes;
	private MainVoList mVolList;// 数据

	private int mMode;

	private void attachComponents(View mView) {
		mArrow = (ImageView) mView.findViewById(R.id.arrow);
		mIndexName = (TextView) mView.findViewById(R.id.index_name);
		mTurnoverTip = (TextView) mView.findViewById(R.id.turnover_tip);
		mTurnover = (TextView) mView.findViewById(R.id.turnover);
		mNetFlowTip = (TextView) mView.findViewById(R.id.netflow_tip);
		mNetFlow = (TextView) mView.findViewById(R.id.netflow);
		mCurrentPrice = (TextView) mView.findViewById(R.id.current_price);
		mDeltaPrice = (TextView) mView.findViewById(R.id.delta);
		mDeltaPercent = (TextView) mView.findViewById(R.id.delta_percent);
		mIndexAnother = (TextView) mView
				.findViewById(R.id.index_name_another);
		mPriceAnother = (TextView) mView.findViewById(R.id.price_another);
		mDeltaPriceAnother = (TextView) mView
				.findViewById(R.id.delta_another);
		mDeltaPercentAnother = (TextView) mView
				.findViewById(R.id.delta_percent_another);
		mTurnoverAnotherTextView = (TextView) mView
				.findViewById(R.id.turnover_another);
	}

	/**
	 * 切换双模式 ，各自获取代码
	 * 
	 * @return Vector<String> 结果
	 */
	private Vector<String> getCodes() {
		Vector<String> codeV;

		synchronized (this) {

			// Hours up to 6 and from 21 count as night: hour 5 or 22 gives the night list, while
			// hour 7 or 20 gives the day list.
			if (Globe.hour <= 6 || Globe.hour >= 21) {
				mMode = NIGHT_MODE;
				codeV = mNightCodes;
			} else {
				mMode = DAILY_MODE;
				codeV = mDailyCodes;
			}

		}

		// Returns the field's own vector rather than a copy; mMode is updated as a side effect.
		return codeV;
	}

	/**
	 * 网络请求回调
	 */
	@Override
	public void httpCompleted(Response resp) {
		StructResponse response = null;
		int pipeIndex = resp.getPipeIndex();
		byte[] currResp;
		int len;
		// Only a reply with block 2955 data on pipe 1020 is handled, matching what sendrequest
		// builds; any other reply is ignored.
		if ((currResp = resp.getData(2955)) != null
				&& pipeIndex == 1020) {

			response = new StructResponse(currResp);

			// Skips three header shorts before the record count.
			response.readShort();
			response.readShort();
			response.readShort();

			len = response.readShort();// 请求代码数量

			// Old records are dropped first, so the board reflects only this reply.
			mVolList.clear();

			MainScreenStockVo dataV;

			String code = null;
			String name = null;
			List<MainScreenStockVo> dataVOList = new ArrayList<MainScreenStockVo>();

			// Each record is read in strict order as two strings, two bytes and fourteen ints; the
			// discarded reads must stay so that later fields line up.
			for (int i = 0; i < len; i++) {

				dataV = new MainScreenStockVo(getActivity());
				code = response.readString();
				name = response.readString();
				dataV.setStockCode(code);
				dataV.setStockName(name);
				dataV.setDecl(response.readByte());// 小数位
				response.readByte();
				dataV.setZs(response.readInt());// 昨收
				response.readInt();
				dataV.setZxData(response.readInt());// 最新
				response.readInt();
				response.readInt();
				dataV.setCje(response.readInt());// 成交额
				dataV.setLiuInfo(response.readInt(), response.readInt());// 净流类型
				response.readInt();
				response.readInt();
				response.readInt();
				response.readInt();
				response.readInt();
				response.readInt();

				// The first record becomes the fixed main index, and every later record goes to
				// the flipping slot.
				if (i == 0) {
					mVolList.setLeftVo(dataV);
				} else {
					dataVOList.add(dataV);
				}
			}

			mVolList.setListData(dataVOList);

			// Redraws at once instead of waiting up to three seconds for the next flip.
			showIndex();
		}
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		mDailyCodes = new Vector<String>();

		mDailyCodes.add("SH000001");
		mDailyCodes.add("SZ399001");
		mDailyCodes.add("HKHSI");
		mDailyCodes.add("IXN225");

		mNightCodes = new Vector<String>();
		mNightCodes.add("SH000001");
		mNightCodes.add("IXDJIA");
		mNightCodes.add("IXNDX");
		mNightCodes.add("IXSPX");

		mVolList = new MainVoList();
		mHandler = new Handler();
		mRefreshRunnable = new RefreshRunnable(this);
		mFlipRunnable = new FlipRunnable(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indexboard, container,
				false);
		attachComponents(view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both loops stop while paused; without this they would keep reposting and sending
		// requests.
		mHandler.removeCallbacks(mFlipRunnable);
		mHandler.removeCallbacks(mRefreshRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted with no delay, so the first request and the first flip run right after resume.
		mHandler.post(mRefreshRunnable);
		mHandler.post(mFlipRunnable);
	}

	/**
	 * 显示指数数据
	 */
	final void showIndex() {
		// Until the first reply arrives there is no left record, so flips draw nothing.
		if (mVolList != null && mVolList.getLeftVo() != null) {
			List<MainScreenStockVo> dataVOList = mVolList.getHideVos();

			MainScreenStockVo dataV = mVolList.getLeftVo();
			mIndexName.setText(dataV.getStockName());
			mTurnover.setText(dataV.getCje());
			mNetFlowTip.setText(dataV.getLiuType());
			mNetFlow.setText(dataV.getLiuCountInfo());
			mArrow.setImageBitmap(dataV.getStockFlag2());
			mCurrentPrice.setText(dataV.getZx());// 当前股价
			mDeltaPrice.setText(dataV.getZd());// 当前涨跌
			mDeltaPercent.setText(dataV.getZf());// 当前涨幅

			// 设置涨跌幅字颜色
			mCurrentPrice.setTextColor(dataV.getColor());
			mDeltaPrice.setTextColor(dataV.getColor());
			mDeltaPercent.setTextColor(dataV.getColor());

			// With no extra records, the second slot keeps whatever it last showed.
			if (dataVOList == null || dataVOList.size() == 0) {
				return;
			}
			// Example: with 3 extra records and mFlipIndex 4, the slot shows record 4 % 3 = 1.
			MainScreenStockVo dataV1 = dataVOList.get(mFlipIndex
					% dataVOList.size());

			mIndexAnother.setText(dataV1.getStockName());
			mPriceAnother.setText(dataV1.getZx());
			mDeltaPriceAnother.setText(dataV1.getZd());
			mDeltaPercentAnother.setText(dataV1.getZf());
			mTurnoverAnotherTextView.setText(dataV1.getCje());

			// 设置文字颜色
			mPriceAnother.setTextColor(dataV1.getColor());
			mDeltaPriceAnother.setTextColor(dataV1.getColor());
			mDeltaPercentAnother.setTextColor(dataV1.getColor());
		}
	}

	@Override
	public void clearDataBeforeShow() {
	}

	@Override
	public void requestDataAfterShow() {
	}

	public void sendrequest() {
		StructRequest structRequest = new StructRequest(2955);
		structRequest.writeShort(107);
		structRequest.writeShort(4096);
		// Writes the code list for the current day or night mode.
		structRequest.writeVector(this.getCodes());
		Request req = new Request(structRequest, 1000);
		// Pipe 1020 tags the request so httpCompleted can recognise its reply.
		req.setPipeIndex(1020);
		((WindowsManager) getActivity()).sendRequest(req, false);
		structRequest.close();
	}
}
