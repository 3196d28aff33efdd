/*
 * Checks under Robolectric that WarnActivity, started with the extra "type" set to 1, shows an
 * alert dialog and finishes once that dialog's positive button is clicked.
 */
package com.icbc.invest;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WarnActivityTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed, so whatever TestServers holds is
        // closed before the next test.
        TestServers.close();
    }

    @Test
    public void networkWarningClosesOnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarnActivity.class);
        intent.putExtra("type", 1);
        WarnActivity activity = Robolectric.buildActivity(WarnActivity.class, intent).setup().get();
        // setup() has already driven the activity through create, start and resume, so any dialog
        // it showed by then is recorded and the latest one is taken.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper, such as any the click posts, before the
        // finishing check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
