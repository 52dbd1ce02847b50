package g.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxJava's Observable under the obfuscated name the code calls: it hands on to
 * io.reactivex.Observable.
 */
public class l_2<T> {

    private final Observable<T> observable;

    public l_2(Observable<T> observable) {
        this.observable = observable;
    }

    public l_2<T> subscribeOn(Scheduler scheduler) {
        return new l_2<>(observable.subscribeOn(scheduler));
    }

    public void subscribe(s<T> observer) {
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d::dispose);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
