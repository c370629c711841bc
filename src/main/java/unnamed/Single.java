/*
 * subscribe is final and only forwards to subscribeActual, where each subclass signals its
 * observer.
 */
package unnamed;

import io.reactivex.CompletableObserver;

/** A one-signal source: its observer hears onComplete or onError. */
public abstract class Single<T> {
    public final void subscribe(CompletableObserver o) {
        subscribeActual(o);
    }

    protected abstract void subscribeActual(CompletableObserver o);
}
