// Stand-in for RxAndroid's AndroidSchedulers under its obfuscated name b.a.a.b.a_2, handing on to io.reactivex.android.schedulers.AndroidSchedulers.
package b.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class a_2 {

    /** mainThread */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
