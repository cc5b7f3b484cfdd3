// Stand-in for RxJava 2's Schedulers under its obfuscated name b.a.h.a_2, handing on to io.reactivex.schedulers.Schedulers.
package b.a.h;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {

    /** io */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
