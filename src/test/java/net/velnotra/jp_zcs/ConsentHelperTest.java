/*
 * Checks that each requestConsentUpdate call hands its callback exactly one result. While offline
 * the result is a non-null error and canRequestAds stays false. Once the saved network is put back
 * the result is null and canRequestAds becomes true. Connectivity is switched with
 * VersionActivityTest's static helpers.
 */
package net.velnotra.jp_zcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import r3.e_2;

@RunWith(RobolectricTestRunner.class)
public class ConsentHelperTest {
    @Test
    public void consentUpdateGathersConsentOrReportsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentHelper helper = new ConsentHelper(activity);
        List<e_2> results = new ArrayList<>();

        NetworkInfo online = VersionActivityTest.goOffline();
        helper.requestConsentUpdate(results::add);
        assertEquals(1, results.size());
        assertNotNull(results.get(0));
        assertFalse(helper.canRequestAds());

        // Restores the network that goOffline saved; the consent stubs fail only while no network
        // is connected.
        VersionActivityTest.network().setActiveNetworkInfo(online);
        helper.requestConsentUpdate(results::add);
        assertEquals(2, results.size());
        assertNull(results.get(1));
        assertTrue(helper.canRequestAds());
    }
}
