/*
 * Drives the debug entry points under Robolectric. With AppConfig.debugMode on, two MainActivity
 * buttons must start TestActivity and VanTestActivity, and VanTestActivity's test button must have
 * a click handler. The second test clicks chosen children of TestActivity's 13-button column by
 * index and checks each effect: the latest broadcast action, a MessageDialog's text and closing,
 * the next started activity or its request code, and the activity finishing. lastBroadcast reads
 * the last intent Robolectric recorded as broadcast by the application.
 */
package com.dornelix.uptorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelix.uptorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import config.AppConfig;
import dialog.MessageDialog;

/** The debug buttons and the test screens. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * Returns the action of the most recent broadcast; with nothing broadcast yet, get(-1) throws
     * IndexOutOfBoundsException.
     */
    String lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void debugButtonsOpenTheTestScreens() {
        AppConfig.debugMode = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelling the activity's timer keeps its scheduled work out of the clicks below.
        main.timer.cancel();
        main.getBinding().button.performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only what
        // the second click started.
        assertEquals(TestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.getBinding().testButton.performClick();
        assertEquals(VanTestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        VanTestActivity van = Robolectric.buildActivity(VanTestActivity.class).setup().get();
        // performClick returns true only when a click listener is set, so this checks that the
        // button is wired.
        assertTrue(van.findViewById(R.id.van_test_btn).performClick());
    }

    @Test
    public void testScreenButtons() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        LinearLayout buttons = test.findViewById(R.id.test_buttons);
        // The indices below depend on this count and on the buttons' layout order; children 4, 8,
        // 10 and 11 are not clicked.
        assertEquals(13, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        assertEquals("hide_systemStatubar", lastBroadcast());
        buttons.getChildAt(1).performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("테스트", ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        dialog.findViewById(R.id.close_btn).performClick();
        // The close button must dismiss the dialog before the next button is tried.
        assertTrue(!dialog.isShowing());
        buttons.getChildAt(2).performClick();
        assertEquals("power_screen_system_off", lastBroadcast());
        buttons.getChildAt(3).performClick();
        assertEquals(InAppUpdateActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        buttons.getChildAt(5).performClick();
        // This button starts QRLoginActivity for a result, so its intent is read from the
        // for-result queue.
        assertEquals(QRLoginActivity.class.getName(), shadowOf(test).getNextStartedActivityForResult().intent.getComponent().getClassName());
        buttons.getChildAt(7).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(test).getNextStartedActivity().getAction());
        buttons.getChildAt(9).performClick();
        assertEquals("power_screen_system_on", lastBroadcast());
        buttons.getChildAt(12).performClick();
        assertEquals(10001, shadowOf(test).getNextStartedActivityForResult().requestCode);
        // Child 6 finishes TestActivity, so it comes after every other click.
        buttons.getChildAt(6).performClick();
        assertTrue(test.isFinishing());
    }
}
