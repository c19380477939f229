// Stand-in for the consent SDK's entry point, which is not served here. There is no consent or form
// server: a call that needs one fails while the device reports no connected network.
package r3;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class f_2 {
    private static c_2 info;

    /** The app's one consent information, shared by every caller in the same application. */
    public static c_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (info == null || info.app != app) {
            info = new c_2(app);
        }
        return info;
    }

    /** Shows the consent form if consent is required and not yet given; answering it gives it. */
    public static void b(Activity activity, b_2.a_2 listener) {
        c_2 consentInfo = a(activity);
        e_2 error = null;
        // No form is shown: with a connected network consent is given at once, whereas the real
        // SDK waits for the user's answer.
        if (consentInfo.b() == c_2.c_3.REQUIRED && !consentInfo.c()) {
            error = offline(activity);
            if (error == null) {
                consentInfo.consentGiven = true;
            }
        }
        listener.a(error);
    }

    /** Shows the privacy options form, which closes with null or with the error that stopped it. */
    public static void c(Activity activity, b_2.a_2 listener) {
        listener.a(a(activity).b() != c_2.c_3.REQUIRED
                ? new e_2("Privacy options are not required.") : offline(activity));
    }

    static e_2 offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new e_2("No network connection.");
    }
}
