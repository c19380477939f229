// Stand-in for the mobile ads SDK's ad listener, which is not served here.
package v1;

public abstract class c_2 {
    /** The ad failed to load. */
    public void e(k_2 loadAdError) {
    }

    /** The ad loaded. */
    public void h() {
    }
}
