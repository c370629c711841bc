package unnamed;

import io.reactivex.Observable;

/** Base of the Observables here that make their items themselves. */
public abstract class CreateObservable<T> extends Observable<T> {
}
