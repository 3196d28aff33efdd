/*
 * Drives the feedback screen under Robolectric against stub servers. Each test opens the screen
 * through the menu navigator, fills the content and phone fields, and submits. It then checks the
 * toast and the last message the stub message board recorded. Photos come from a stub media store
 * and pass through the album and photo picker screens, whose results the test relays back by hand.
 * setUp resets the shared photo selection and the stored submit-time file so each test starts from
 * no picks and no earlier submit.
 */
package com.icbc.invest.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.TestServers;
import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.SystemSettingsActivity;
import com.taldenor.AdviceFeedOnActivity;
import com.taldenor.IdResources;
import com.zalvolin.photo.activity.AlbumActivity;
import com.zalvolin.photo.activity.ImageFile;
import com.zalvolin.photo.util.PhotoSelection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServers;

/** The feedback screen (com.taldenor) with the photo picker (com.zalvolin.photo), opened from the "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The device's media store: two photos in the album "Camera". */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by pickPhotos before the provider is registered; both rows return this one path, so
         * the two photos of the album are the same JPEG file.
         */
        static String photoPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor ignores projection, selection and order, so every query gets the same two
            // rows. Both rows share the bucket "Camera", so the album list shows one album holding
            // two photos.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name"});
            c.addRow(new Object[] {"1", photoPath, "Camera"});
            c.addRow(new Object[] {"2", photoPath, "Camera"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not used by the picker, so insert, delete and update change nothing and
         * report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned stub servers are kept so tests can read the messages the message board
        // received.
        servers = TestServers.configure(app);
        // Fixes the shared content rectangle at 320 by 480 before any screen is opened.
        AppState.contentRect = new Rect2(0, 0, 320, 480);
        // The selection list is static and survives between tests. Clearing it makes the photo
        // counts below start from zero, so the grid count of 2 and the limit of four hold.
        PhotoSelection.selectedPhotos.clear();
        // Deleting the stored commit-time file keeps a successful submit from an earlier test from
        // making this test's first submit count as too frequent.
        app.deleteFile("committime");
    }

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    /** Opens the feedback screen as the "more" tab's client entry local:sugfeedback (trade menu L02) does. */
    private AdviceFeedOnActivity openFeedback() throws Exception {
        // The host activity is fully set up so the navigator has a live activity to start the
        // feedback screen from.
        SystemSettingsActivity host = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        MenuEntity entry = new MenuEntity();
        entry.setKey("L02");
        entry.setName("意见反馈");
        entry.setAction("local:sugfeedback");
        entry.setActionFlag("2");
        entry.setLogonFlag("0");
        entry.setMenuStyle("0");
        entry.setNeedVersion("1.0.0");
        MenuNavigator navigator = MenuNavigator.getInstance();
        navigator.setup(entry, host);
        // The navigator starts the screen as an intent; openNext then builds that next started
        // activity, since Robolectric does not run started activities by itself.
        navigator.dispatchDefault();
        return TestServers.<AdviceFeedOnActivity>openNext().get();
    }

    /** Picks photos of the album: add cell, 从相册选择, the album, the photos at the positions, 完成. */
    private void pickPhotos(AdviceFeedOnActivity feedback, int... positions) throws Exception {
        // A real 64 by 48 JPEG is written to the files directory so the picker has an image it can
        // decode.
        File photo = new File(app.getFilesDir(), "IMG_0001.JPG");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 20, 20);
        ImageIO.write(image, "jpg", photo);
        MediaStoreProvider.photoPath = photo.getPath();
        // Registering under the authority "media" makes the picker's media-store queries reach
        // this provider instead of an empty one.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        GridView grid = (GridView) feedback.findViewById(IdResources.noScrollgridview);
        // The add cell sits just after the photos already picked, so its position equals the
        // selection size; with nothing picked it is position 0.
        grid.performItemClick(null, PhotoSelection.selectedPhotos.size(), 0);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(chooser).clickOnItem(1);
        // The album list is started for result and not run, so its intent is taken from the
        // feedback screen and the activity is built from it.
        Intent albumsIntent = Shadows.shadowOf(feedback).getNextStartedActivityForResult().intent;
        ImageFile albums = Robolectric.buildActivity(ImageFile.class, albumsIntent).setup().get();
        GridView albumGrid = (GridView) albums.findViewById(IdResources.fileGridView);
        assertEquals("Camera", ((TextView) albumGrid.getChildAt(0).findViewById(IdResources.name)).getText().toString());
        albumGrid.performItemClick(albumGrid.getChildAt(0), 0, 0);
        Intent photosIntent = Shadows.shadowOf(albums).getNextStartedActivityForResult().intent;
        AlbumActivity photos = Robolectric.buildActivity(AlbumActivity.class, photosIntent).setup().get();
        GridView photoGrid = (GridView) photos.findViewById(IdResources.showallphoto_myGrid);
        for (int p : positions) {
            // Each requested position is clicked once, with the position also used as the item id.
            photoGrid.performItemClick(photoGrid.getChildAt(p), p, p);
        }
        photos.findViewById(IdResources.showallphoto_ok_button).performClick();
        // Results are relayed up the chain in the order the screens were started: the photo
        // screen's result goes to the album list, then the album list's to the feedback screen.
        Shadows.shadowOf(albums).receiveResult(photosIntent, Shadows.shadowOf(photos).getResultCode(), null);
        Shadows.shadowOf(feedback).receiveResult(albumsIntent, Shadows.shadowOf(albums).getResultCode(), null);
        // Runs the posted main-thread work so the feedback grid refreshes with the new photo.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackWithAPhotoIsUploadedToTheMessageBoard() throws Exception {
        final AdviceFeedOnActivity feedback = openFeedback();
        View root = feedback.getWindow().getDecorView();
        // Tapping this category puts it first in the uploaded message; without a tap the message
        // carries 吐槽界面, as the later tests show.
        TestServers.withText(root, "吐槽功能").performClick();
        ((EditText) feedback.findViewById(IdResources.tv_advice_content)).setText("行情刷新太慢了，希望改进");
        // The content is 12 characters and 108 remain, so the counter works from a limit of 120.
        assertEquals("您还可以输入108个字",
                ((TextView) feedback.findViewById(IdResources.tv_advice_letter_count)).getText().toString());
        pickPhotos(feedback, 0);
        // Two cells are expected: the one picked photo and the add cell after it.
        assertTrue(TestServers.await(() -> ((GridView) feedback.findViewById(IdResources.noScrollgridview)).getCount() == 2, 5000));

        // Counting the messages first lets the check hold whatever earlier tests left on the stub
        // board.
        int before = servers.feedbackMessages().size();
        feedback.findViewById(IdResources.commitInfoBtn).performClick();
        assertTrue(TestServers.await(feedback::isFinishing, 10000));
        assertEquals("感谢支持", ShadowToast.getTextOfLatestToast());
        List<String> messages = servers.feedbackMessages();
        assertEquals(before + 1, messages.size());
        // The fields, joined by '|', are category, content, an empty phone, 7 and the photo's file
        // name in lower case (IMG_0001.JPG becomes img_0001.jpg).
        assertEquals("吐槽功能|行情刷新太慢了，希望改进||7|img_0001.jpg", messages.get(messages.size() - 1));
    }

    private static String submit(final AdviceFeedOnActivity feedback, String content, String mobile) throws Exception {
        // Clears earlier toasts so the wait below ends only on this submit's toast.
        ShadowToast.reset();
        ((EditText) feedback.findViewById(IdResources.tv_advice_content)).setText(content);
        ((EditText) feedback.findViewById(IdResources.phonenum)).setText(mobile);
        feedback.findViewById(IdResources.commitInfoBtn).performClick();
        // The wait's result is not checked; the caller's assertion on the returned text fails if
        // no toast came.
        TestServers.await(() -> ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsCheckedBeforeAndByTheServer() throws Exception {
        AdviceFeedOnActivity feedback = openFeedback();
        // Empty content is refused before anything is sent.
        assertEquals("亲，给些建议吧", submit(feedback, "", ""));
        // "太慢了" is three characters, below the five the screen asks for.
        assertEquals("亲，再写点，凑够5个字吧", submit(feedback, "太慢了", ""));
        // A five-digit phone number is refused; the eleven-digit one in the next successful submit
        // passes.
        assertEquals("亲，手机号输入有误", submit(feedback, "行情刷新太慢了", "12345"));
        // five blanks pass the screen's count but the message board refuses an empty message
        assertEquals("网络环境较差，请稍后再试", submit(feedback, "     ", ""));
        // This success stores the submit time, so the next submit from a fresh screen in the same
        // test is refused as too frequent.
        assertEquals("感谢支持", submit(feedback, "行情刷新太慢了", "13912345678"));
        assertEquals("亲，提交过于频繁，请稍后再试", submit(openFeedback(), "再提一条建议试试", ""));
    }

    @Test
    public void feedbackWithAmpersandAndEqualsArrivesWhole() throws Exception {
        // The '&' and '=' in the content must reach the board inside the one content field, not
        // split into more fields.
        assertEquals("感谢支持", submit(openFeedback(), "价格 A&B=C 不对", ""));
        List<String> messages = servers.feedbackMessages();
        assertEquals("吐槽界面|价格 A&B=C 不对||7|", messages.get(messages.size() - 1));
    }

    @Test
    public void nightStyleFeedbackCarriesTheChannelToTheServer() throws Exception {
        // Switches the app to the night style before the screen is built; the expected message
        // matches the day style's.
        app.getSharedPreferences("SYSTEM_SETTINGS", 0).edit().putBoolean("IS_WHITE_STYLE", false).commit();
        try {
            AdviceFeedOnActivity feedback = openFeedback();
            assertEquals("感谢支持", submit(feedback, "夜间风格下的建议", ""));
            List<String> messages = servers.feedbackMessages();
            assertEquals("吐槽界面|夜间风格下的建议||7|", messages.get(messages.size() - 1));
        } finally {
            // Puts the style flag back even when an assertion fails, so later tests see the flag
            // true.
            app.getSharedPreferences("SYSTEM_SETTINGS", 0).edit().putBoolean("IS_WHITE_STYLE", true).commit();
        }
    }

    @Test
    public void albumTakesAtMostFourPhotos() throws Exception {
        AdviceFeedOnActivity feedback = openFeedback();
        // Three placeholder items stand for photos already picked, so picking two more would make
        // five; the picker stops at four and shows its limit toast.
        for (int i = 0; i < 3; i++) {
            PhotoSelection.selectedPhotos.add(new com.zalvolin.photo.util.ImageItem());
        }
        pickPhotos(feedback, 0, 1);
        assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(4, PhotoSelection.selectedPhotos.size());
    }
}
