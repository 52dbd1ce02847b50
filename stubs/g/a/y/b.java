package g.a.y;

/**
 * Stand-in for RxJava's Disposable under the obfuscated name the code receives.
 */
public interface b {
    void dispose();
}
