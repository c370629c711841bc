package unnamed;

/** A one-signal source: its observer hears onComplete or onError. */
public abstract class Single<T> {
    public final void subscribe(SingleObserver<? super T> o) {
        subscribeActual(o);
    }

    protected abstract void subscribeActual(SingleObserver<? super T> o);
}
