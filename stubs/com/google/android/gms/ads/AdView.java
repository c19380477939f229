// Stand-in for the mobile ads SDK's banner view, which is not served here. There is no ad server:
// a load succeeds while the device reports a connected network and shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import v1.c_2;
import v1.f_2;
import v1.k_2;

public class AdView extends FrameLayout {
    private c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads a banner for the request. */
    public void b(f_2 request) {
        // Decides at once from the network state and calls the listener before returning, whereas
        // the real SDK loads from an ad server and reports later.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.e(new k_2());
            return;
        }
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        addView(banner, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listener.h();
    }

    /** Destroys the ad: the banner goes. */
    public void a() {
        removeAllViews();
    }

    /** Pauses the ad: the placeholder has nothing to pause. */
    public void c() {
    }
}
