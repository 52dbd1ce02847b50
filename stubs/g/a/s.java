package g.a;

import g.a.y.b;

/**
 * Stand-in for RxJava's Observer under the obfuscated name the code implements.
 */
public interface s<T> {
    void onSubscribe(b d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
