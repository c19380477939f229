// Stand-in for the consent SDK's form error, which is not served here.
package r3;

public class e_2 {
    private final String message;

    e_2(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String b() {
        return message;
    }
}
