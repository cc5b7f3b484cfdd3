// Stand-in for RxJava 2's Observable under an obfuscated name: the return type of the chain the app builds on b.a.g.b_2,
// handing each step on to io.reactivex.Observable.
package b.a;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class f<T> {

    protected final Observable<T> source;

    protected f(Observable<T> source) {
        this.source = source;
    }

    /** debounce */
    public f<T> a(long timeout, TimeUnit unit) {
        return new f<T>(source.debounce(timeout, unit));
    }

    /** subscribeOn */
    public f<T> b(Scheduler scheduler) {
        return new f<T>(source.subscribeOn(scheduler));
    }

    /** observeOn */
    public f<T> a(Scheduler scheduler) {
        return new f<T>(source.observeOn(scheduler));
    }

    /** subscribe */
    public Disposable a(final b.a.d.d<? super T> onNext) {
        return source.subscribe(new Consumer<T>() {
            @Override
            public void accept(T value) {
                onNext.a(value);
            }
        });
    }
}
