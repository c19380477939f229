// Stand-in for the mobile ads SDK's entry point, which is not served here. It keeps the app's ads
// volume and mute setting.
package com.google.android.gms.ads;

import android.content.Context;

import b2.b_2;
import b2.c_2;

public class MobileAds {
    private static boolean muted;
    private static float volume = 1.0f;

    /** Initialises the SDK and tells the listener when done. */
    public static void a(Context context, c_2 listener) {
        // Calls the listener at once, before returning, whereas the real SDK reports completion
        // later.
        listener.a(new b_2());
    }

    /** Sets whether the app's ads are muted. */
    public static void b(boolean muted) {
        MobileAds.muted = muted;
    }

    /** Sets the app's ads volume, from 0 to 1. */
    public static void c(float volume) {
        MobileAds.volume = volume;
    }
}
