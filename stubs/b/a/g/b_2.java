// Stand-in for RxJava 2's PublishSubject under its obfuscated name b.a.g.b_2, handing on to io.reactivex.subjects.PublishSubject.
package b.a.g;

import io.reactivex.subjects.PublishSubject;

public class b_2<T> extends b.a.f<T> {

    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** create */
    public static <T> b_2<T> b() {
        return new b_2<T>(PublishSubject.<T>create());
    }

    /** onNext */
    public void b_(T value) {
        subject.onNext(value);
    }
}
