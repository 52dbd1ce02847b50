package g.a.f0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxJava's Schedulers under the obfuscated name the code calls: b() is the I/O
 * scheduler.
 */
public class a {
    public static Scheduler b() {
        return Schedulers.io();
    }
}
