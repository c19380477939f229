// Stand-in for the consent SDK's consent form, which is not served here.
package r3;

public interface b_2 {
    /** The form was dismissed, with the error that stopped it or null. */
    interface a_2 {
        void a(e_2 formError);
    }
}
