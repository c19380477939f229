// Stand-in for the mobile ads SDK's initialisation status, which is not served here.
package b2;

public class b_2 {
}
