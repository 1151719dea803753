/*
 * Checks ChattyLoadingScreen and its subclasses. Each screen waits 8000 ms on the main looper,
 * then shows an interstitial if one is loaded, then opens the subclass's next screen. The tests
 * also cover the no-network dialog and leaving the screen early. Time moves only when a test idles
 * the shared main looper, so each test advances it by exact amounts. On this classpath, an
 * interstitial fills at once on loadAd and posts its close to the main looper, so a test can
 * observe the state between show and close.
 */
package com.raldania.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

    /**
     * Every delayed post the screens make runs on this looper.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Its shadow lets a test set the active network before a screen is built.
     */
    private final ConnectivityManager manager = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    /** The start: the launcher's activity sets up push, shows the interstitial at 8000 ms and opens ChattyIndex once it closes. */
    @Test
    public void launcherShowsInterstitialThenOpensIndex() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Takes the launcher activity from the manifest, so the test checks which screen actually
        // starts the app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.raldania.live");
        Class<? extends ChattyLoadingScreen> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(ChattyLoadingScreen.class);
        // Read before setup so the 8000 ms is measured from creation.
        long launched = SystemClock.uptimeMillis();
        ChattyLoadingScreen screen = Robolectric.buildActivity(launcher, launch).setup().get();

        // OneSignal.initialized is the builder init() was last called on, so these assertions
        // check the options the screen passed in.
        assertSame(screen, OneSignal.initialized.context);
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.initialized.displayOption);
        assertTrue(OneSignal.initialized.unsubscribeWhenNotificationsAreDisabled);

        // Advances to 1 ms before the 8000 ms mark: if setup took 5 ms, this idles 7994 ms.
        looper.idleFor(Duration.ofMillis(launched + 7999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Runs the next queued task, the timed step: the interstitial shows, which clears
        // isLoaded, and its close is posted but has not run yet.
        looper.runOneTask();
        assertTrue(screen.showInterstitial);
        assertFalse(screen.mInterstitialAd.isLoaded());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Runs the posted close, and only then may ChattyIndex open.
        looper.idle();
        assertEquals(ChattyIndex.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Loading screens 2 and 3 go straight on to their own next screen when no interstitial is loaded. */
    @Test
    public void laterLoadingScreensGoStraightOnWithoutAd() {
        assertNextScreen(ChattyLoadingScreen2.class, ChattyLogin.class);
        assertNextScreen(ChattyLoadingScreen3.class, ChattyPage.class);
    }

    private void assertNextScreen(Class<? extends ChattyLoadingScreen> loading, Class<?> next) {
        ChattyLoadingScreen screen = Robolectric.buildActivity(loading).setup().get();
        // This ad never had loadAd called, so it is not loaded and the screen must go on without
        // showing it.
        screen.mInterstitialAd = new InterstitialAd(screen);
        // Eight seconds reaches the 8000 ms mark exactly.
        looper.idleFor(Duration.ofSeconds(8));
        assertFalse(screen.showInterstitial);
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Back during the wait leaves the screen: when the 8000 ms pass, no ad shows and nothing opens. */
    @Test
    public void backDuringWaitOpensNothing() {
        // After back and destroy, nine seconds passes the 8000 ms mark with room to spare, so the
        // timed step has had its chance to run.
        ActivityController<ChattyLoadingScreen> controller = Robolectric.buildActivity(ChattyLoadingScreen.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        looper.idleFor(Duration.ofSeconds(9));
        assertFalse(controller.get().showInterstitial);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** No network, or one neither mobile nor Wi-Fi: a dialog that cannot be cancelled; Try again goes on once connected. */
    @Test
    public void noNetworkDialogRetriesOnceConnected() {
        // Robolectric's default active network is a connected mobile one; it is kept here to
        // restore connectivity later.
        NetworkInfo mobile = manager.getActiveNetworkInfo();
        // A connected Ethernet network, which the screen must still treat as offline because only
        // mobile or Wi-Fi count.
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        for (NetworkInfo offline : new NetworkInfo[] {null, ethernet}) {
            shadowOf(manager).setActiveNetworkInfo(offline);
            ChattyLoadingScreen screen = Robolectric.buildActivity(ChattyLoadingScreen.class).setup().get();
            AlertDialog dialog = noNetworkDialog(screen);
            // Nothing may open while the dialog is up, even after the full wait.
            looper.idleFor(Duration.ofSeconds(8));
            assertNull(shadowOf(screen).getNextStartedActivity());

            shadowOf(manager).setActiveNetworkInfo(mobile);
            // The negative button is Try again; with mobile restored, the test waits the full 8 s
            // again before expecting ChattyIndex.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            looper.idleFor(Duration.ofSeconds(8));
            assertEquals(ChattyIndex.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void noNetworkCloseEndsTheTask() {
        shadowOf(manager).setActiveNetworkInfo(null);
        ChattyLoadingScreen screen = Robolectric.buildActivity(ChattyLoadingScreen.class).setup().get();
        // The positive button is Close, which must finish the screen and open nothing.
        noNetworkDialog(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener runs through the dialog's handler, so the looper is drained before
        // asserting.
        looper.idle();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private AlertDialog noNetworkDialog(ChattyLoadingScreen screen) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancellable, so back or a tap outside cannot dismiss it without a
        // choice.
        assertFalse(shadowOf(dialog).isCancelable());
        // The title is looked up by the appcompat title id because this is the support
        // AlertDialog.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(screen.getString(R.string.chattyNoNetworkTitle), title.getText().toString());
        return dialog;
    }
}
