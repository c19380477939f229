/*
 * Robolectric tests for VersionActivity. They cover the app name with its icon, the version text,
 * the up arrow and a banner, finishing on home and clearing views on destroy. Banner loads are
 * retried about a second after a failure, except on a closed screen, and a reset button appears
 * only after a consent update. The static helpers switch the emulated network off and back on for
 * these and the other tests.
 */
package net.velnotra.jp_zcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {
    /**
     * Shadow of the application's ConnectivityManager; what setActiveNetworkInfo stores here is
     * what the ad and consent stubs read as the network.
     */
    static ShadowConnectivityManager network() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
    }

    /** Takes the device offline; returns the network it had, to hand back to setActiveNetworkInfo. */
    static NetworkInfo goOffline() {
        NetworkInfo online = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network().setActiveNetworkInfo(null);
        return online;
    }

    @Test
    public void showsNameIconVersionAndBannerThenCloses() {
        ActivityController<VersionActivity> controller = Robolectric.buildActivity(VersionActivity.class).setup();
        VersionActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.textView_appname);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, where the icon is expected.
        assertNotNull(name.getCompoundDrawables()[0]);
        assertEquals("Version : 1.0.49", ((TextView) activity.findViewById(R.id.textView_version)).getText().toString());
        // Masks DISPLAY_HOME_AS_UP out of the action bar's display flags to check that the up
        // arrow is on.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ViewGroup adView = activity.findViewById(R.id.adView);
        assertEquals(1, adView.getChildCount());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Taken before destroy so the button's background can be checked afterwards; a null
        // background and an empty ad container show that teardown released them.
        View button = activity.findViewById(R.id.btnResetCi);
        controller.pause().stop().destroy();
        assertNull(button.getBackground());
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void failedBannerLoadRetriesAfterOneSecondUnlessClosed() throws InterruptedException {
        NetworkInfo online = goOffline();
        ViewGroup adView = Robolectric.buildActivity(VersionActivity.class).setup().get().findViewById(R.id.adView);
        // A second screen, closed straight away while offline, whose failed load must never be
        // retried.
        ActivityController<VersionActivity> closed = Robolectric.buildActivity(VersionActivity.class).setup();
        ViewGroup closedAdView = closed.get().findViewById(R.id.adView);
        closed.pause().stop().destroy();
        assertEquals(0, adView.getChildCount());

        network().setActiveNetworkInfo(online);
        // Waits past the one-second retry and runs due main-looper work: the open screen's retry
        // finds the network and adds the placeholder, while the closed screen's does not.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adView.getChildCount());
        assertEquals(0, closedAdView.getChildCount());
    }

    @Test
    public void resetButtonShowsAfterConsentUpdateAndClosesScreen() {
        VersionActivity first = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.btnResetCi).getVisibility());
        // f_2 keeps one consent information per application, so this successful update makes
        // privacy options required for every later screen and shows the button.
        new ConsentHelper(first).requestConsentUpdate(error -> { });

        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        View button = activity.findViewById(R.id.btnResetCi);
        assertEquals(View.VISIBLE, button.getVisibility());
        // While online the privacy options form closes with null, so no toast is shown.
        button.performClick();
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        goOffline();
        // The screen opened online, but this click gets the stub's offline error, which is shown
        // as a toast before the screen finishes.
        activity.findViewById(R.id.btnResetCi).performClick();
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
