// Stand-in for the consent SDK's consent information, which is not served here.
package r3;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    /** The privacy options requirement. */
    public enum c_3 { UNKNOWN, REQUIRED }

    /** The update succeeded. */
    public interface a_3 {
        void a();
    }

    /** The update failed. */
    public interface b_3 {
        void a(e_2 formError);
    }

    final Context app;
    boolean consentGiven;
    private boolean updated;

    c_2(Context app) {
        this.app = app;
    }

    /** Updates the consent information: privacy options, and consent unless given, become required. */
    public void a(Activity activity, d_2 params, a_3 onSuccess, b_3 onFailure) {
        // Contacts no server: it fails only when no network is connected and calls back before
        // returning, whereas the real SDK reports later.
        e_2 error = f_2.offline(activity);
        if (error != null) {
            onFailure.a(error);
            return;
        }
        updated = true;
        onSuccess.a();
    }

    public c_3 b() {
        return updated ? c_3.REQUIRED : c_3.UNKNOWN;
    }

    /** Whether ads may be requested. */
    public boolean c() {
        return consentGiven;
    }
}
