// Stand-in for RxJava 2's Consumer (io.reactivex.functions.Consumer) under its obfuscated name b.a.d.d.
package b.a.d;

public interface d<T> {

    /** accept */
    void a(T value);
}
