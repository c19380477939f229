// Stand-in for the mobile ads SDK's load error, which is not served here.
package v1;

public class k_2 {
}
