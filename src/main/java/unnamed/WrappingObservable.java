/*
 * Passes every signal from a source to one observer unchanged. A WrappingObserver sits between
 * them, so disposal from downstream reaches the upstream Disposable and then marks it DISPOSED.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class WrappingObservable<T> extends AbstractObservableWithUpstream<T, T> {

    public WrappingObservable(Source<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(SimpleObserver<? super T> observer) {
        source.subscribe(new WrappingObserver<T>(observer));
    }

    static final class WrappingObserver<T> implements Disposable, SimpleObserver<T> {
        final SimpleObserver<? super T> downstream;
        /**
         * Set in onSubscribe; dispose and isDisposed dereference it, so they must not be called
         * before subscription.
         */
        Disposable upstream;

        WrappingObserver(SimpleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // The real upstream is disposed first and then replaced with the DISPOSED marker, so
            // isDisposed reports true from then on.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // d is stored and passed on only if validate accepts it. Downstream receives this
            // wrapper, so its dispose calls go through dispose() here.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T v) {
            // Items, errors and completion are forwarded as-is, with no checks of the disposed
            // state.
            downstream.onNext(v);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
