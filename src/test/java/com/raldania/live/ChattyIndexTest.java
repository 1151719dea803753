/*
 * Drives ChattyIndex under Robolectric and checks two things: the privacy gate in front of Enter
 * and the rate dialog. The first test ticks the privacy checkbox before Enter may lead on. The
 * other tests launch the activity several times within one test, so the preference counts carry
 * from one launch to the next. Dialog buttons are pressed through click, which also drains the
 * main looper so the button's work has run before anything is asserted.
 */
package com.raldania.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChattyIndexTest {

    @Test
    public void enterLeadsOnOnlyOnceThePrivacyItemIsTicked() {
        // setup() runs create, start and resume, so the screen's views and listeners exist before
        // anything is clicked.
        ChattyIndex index = Robolectric.buildActivity(ChattyIndex.class).setup().get();
        index.ChattyEnter.performClick();
        // getNextStartedActivity pops the queue, so each check sees only what was started since
        // the last one.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(index.isFinishing());

        index.ChattyPrivacy.performClick();
        assertTrue(index.ChattyPrivacy.isChecked());
        // Ticking the privacy item also opens ChattyPrivacy, and this pops that intent so the
        // Enter check below sees only its own intent.
        assertEquals(ChattyPrivacy.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        index.ChattyEnter.performClick();
        assertEquals(ChattyLoadingScreen2.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    /** The rate dialog first shows on the third launch; Rate opens the market link and stops it for good. */
    @Test
    public void rateDialogShowsOnThirdLaunchUntilRated() {
        // Each setup() is a separate launch reading the same preferences, and two launches must
        // not raise the dialog.
        Robolectric.buildActivity(ChattyIndex.class).setup();
        Robolectric.buildActivity(ChattyIndex.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        ChattyIndex index = Robolectric.buildActivity(ChattyIndex.class).setup().get();
        // getLatestDialog returns the last dialog shown anywhere in the test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Rate must store showed=1, the mark that keeps the dialog from showing on later launches.
        assertEquals(1, index.ChattySharedPreferences.getInt("showed", 0));
        Intent market = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(index.getString(R.string.chattyMarketID), market.getDataString());

        Robolectric.buildActivity(ChattyIndex.class).setup();
        // The same instance still being latest means the fourth launch showed no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** No and Later put the count back to 0 from 2 up, and add one below 2. */
    @Test
    public void noAndLaterResetOrRaiseTheCount() {
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            assertEquals(0, countAfterDismissing(button, 2));
            assertEquals(2, countAfterDismissing(button, 1));
        }
    }

    /** Launches at the threshold, sets the count, then dismisses the rate dialog with the button. */
    private int countAfterDismissing(int button, int count) {
        // An activity that was only built is enough to reach the preferences, because
        // getPreferences names its file after the activity class, so every ChattyIndex instance
        // shares it.
        ChattyIndex index = Robolectric.buildActivity(ChattyIndex.class).get();
        // A count of 2 before launch puts the next launch at the point where the dialog shows.
        index.getPreferences(ChattyIndex.MODE_PRIVATE).edit().putInt("count", 2).commit();
        Robolectric.buildActivity(ChattyIndex.class).setup();
        // Overwritten after the dialog is up, so the button reacts to the chosen value and not to
        // whatever the launch left behind.
        index.getPreferences(ChattyIndex.MODE_PRIVATE).edit().putInt("count", count).commit();
        click((AlertDialog) ShadowDialog.getLatestDialog(), button);
        // The default of -1 makes a missing key fail both expected values.
        return index.getPreferences(ChattyIndex.MODE_PRIVATE).getInt("count", -1);
    }

    /**
     * AlertDialog buttons hand the listener call to a handler on the main looper, so without
     * idle() the listener would not have run yet. WebScreensTest uses this too.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
