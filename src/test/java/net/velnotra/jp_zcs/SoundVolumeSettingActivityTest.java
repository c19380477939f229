/*
 * Tests that SoundVolumeSettingActivity's 0-to-10 slider shows and saves its level under
 * iAdsVolume in the "pref" preferences. The slider and every opened screen are expected to pass
 * that level to the mocked MobileAds volume and mute setters. The last test runs a string of
 * failed banner loads while offline, to check that the retry waits longer and that closing the
 * screen drops it.
 */
package net.velnotra.jp_zcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SoundVolumeSettingActivityTest {
    private static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /**
     * Opens a new screen through create, start and resume and returns its slider, so the level it
     * shows is the one loaded from preferences.
     */
    private static SeekBar openSlider() {
        return Robolectric.buildActivity(SoundVolumeSettingActivity.class).setup().get().findViewById(R.id.sbAds);
    }

    @Test
    public void sliderShowsSavedLevelAndSavesMovesThenCloses() {
        ActivityController<SoundVolumeSettingActivity> controller =
                Robolectric.buildActivity(SoundVolumeSettingActivity.class).setup();
        SoundVolumeSettingActivity activity = controller.get();
        SeekBar slider = activity.findViewById(R.id.sbAds);
        // With nothing saved the slider starts at 5, and the banner placeholder is there because
        // the ad stub loads while a network is connected.
        assertEquals(5, slider.getProgress());
        assertEquals(10, slider.getMax());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());

        slider.setProgress(8);
        assertEquals(8, pref().getInt("iAdsVolume", -1));
        assertEquals(8, openSlider().getProgress());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNull(slider.getThumb());
    }

    @Test
    public void movingSliderMutesAtZeroElseSetsVolume() {
        try (MockedStatic<MobileAds> ads = mockStatic(MobileAds.class)) {
            SeekBar slider = openSlider();
            // Drops the MobileAds calls made while the screen opened, so the verifies below see
            // only the slider moves.
            ads.clearInvocations();
            slider.setProgress(0);
            ads.verify(() -> MobileAds.c(0.0f));
            ads.verify(() -> MobileAds.b(true));

            slider.setProgress(3);
            ads.verify(() -> MobileAds.b(false));
            // Level 3 is expected to unmute and set 0.68 to the seventh power, about 0.067, while
            // level 0 gives volume 0 and mute.
            ads.verify(() -> MobileAds.c((float) Math.pow(0.68, 7)));
        }
    }

    @Test
    public void eachScreenAppliesSavedLevelOnOpening() {
        try (MockedStatic<MobileAds> ads = mockStatic(MobileAds.class)) {
            pref().edit().putInt("iAdsVolume", 0).commit();
            openSlider();
            Robolectric.buildActivity(VersionActivity.class).setup();
            // Expected twice because the slider screen and VersionActivity each apply the saved
            // level when created.
            ads.verify(() -> MobileAds.c(0.0f), times(2));
            ads.verify(() -> MobileAds.b(true), times(2));

            pref().edit().putInt("iAdsVolume", 3).commit();
            openSlider();
            Robolectric.buildActivity(VersionActivity.class).setup();
            ads.verify(() -> MobileAds.b(false), times(2));
            ads.verify(() -> MobileAds.c((float) Math.pow(0.68, 7)), times(2));
        }
    }

    @Test
    public void tenthFailedBannerLoadInARowWaitsLongerAndClosingDropsTheRetry() throws InterruptedException {
        NetworkInfo online = VersionActivityTest.goOffline();
        ActivityController<SoundVolumeSettingActivity> controller =
                Robolectric.buildActivity(SoundVolumeSettingActivity.class).setup();
        // Repeated pause and resume while offline piles up consecutive failed banner loads.
        for (int i = 0; i < 8; i++) {
            controller.pause().resume();
        }
        ViewGroup adView = controller.get().findViewById(R.id.adView);
        VersionActivityTest.network().setActiveNetworkInfo(online);
        // Waits past one second and runs due main-looper work; the banner is still empty, so after
        // this many failures the retry waits longer than the one second VersionActivityTest relies
        // on.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adView.getChildCount());

        VersionActivityTest.goOffline();
        // One more offline failure, then the screen closes; with the network back and the wait
        // over no banner appears, so destroy must drop the pending retry.
        controller.pause().resume().pause().stop().destroy();
        VersionActivityTest.network().setActiveNetworkInfo(online);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adView.getChildCount());
    }
}
