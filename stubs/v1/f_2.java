// Stand-in for the mobile ads SDK's ad request, which is not served here.
package v1;

public class f_2 {
    public static class a_2 {
        /** Builds the request. */
        public f_2 c() {
            return new f_2();
        }
    }
}
