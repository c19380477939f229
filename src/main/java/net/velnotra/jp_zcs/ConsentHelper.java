/*
 * Wraps the consent information object that f_2.a returns for one Activity. It offers two status
 * checks and a two-stage request flow. requestConsentUpdate hands a default d_2 to consentInfo.a,
 * whose success lambda goes on to f_2.b. The e_2 that ends either stage reaches the one
 * ConsentCallback.
 */
package net.velnotra.jp_zcs;

import android.app.Activity;

import r3.b_2;
import r3.c_2;
import r3.d_2;
import r3.e_2;
import r3.f_2;

public class ConsentHelper {
    /**
     * Both stages report through this single method, so the caller cannot tell an update-stage
     * error from a form-stage one.
     */
    public interface ConsentCallback {
        void onResult(e_2 error);
    }

    private final Activity activity;
    private final c_2 consentInfo;

    public ConsentHelper(Activity activity) {
        this.activity = activity;

        this.consentInfo = f_2.a(activity);
    }

    public boolean canRequestAds() {
        return consentInfo.c();
    }

    /**
     * The no-argument success lambda chains into loadConsentForm, so the callback fires from
     * f_2.b's listener. The error lambda reports straight away and skips the form.
     */
    public void requestConsentUpdate(ConsentCallback callback) {
        d_2 params = new d_2.a_2().a();
        consentInfo.a(
                activity,
                params,
                () -> loadConsentForm(callback),
                formError -> deliverUpdateResult(callback, formError)
        );
    }

    private void loadConsentForm(ConsentCallback callback) {
        f_2.b(
                activity,
                formError -> deliverFormResult(callback, formError)
        );
    }

    private static void deliverUpdateResult(ConsentCallback callback, e_2 formError) {
        callback.onResult(formError);
    }

    private static void deliverFormResult(ConsentCallback callback, e_2 formError) {
        callback.onResult(formError);
    }

    // プライバシーオプションが必要か判定（リセットボタン出す用）
    public boolean isConsentRequired() {
        // True only for the REQUIRED status; every other value of consentInfo.b() gives false.
        return consentInfo.b()
                == c_2.c_3.REQUIRED;
    }

    /**
     * Uses the activity argument rather than the stored field, so the caller picks the host
     * screen.
     */
    public void showPrivacyOptions(Activity activity, b_2.a_2 listener) {
        f_2.c(activity, listener);
    }

}
