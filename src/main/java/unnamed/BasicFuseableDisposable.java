package unnamed;

import io.reactivex.internal.observers.BasicQueueDisposable;

/** A fuseable Disposable whose offer methods are refused. */
public abstract class BasicFuseableDisposable<T> extends BasicQueueDisposable<T> {
}
