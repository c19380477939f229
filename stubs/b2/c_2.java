// Stand-in for the mobile ads SDK's initialisation listener, which is not served here.
package b2;

public interface c_2 {
    void a(b_2 initializationStatus);
}
