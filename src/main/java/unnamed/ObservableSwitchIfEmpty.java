/*
 * RxJava operator that relays the source's items and terminal events. If the source completes
 * without emitting anything, it subscribes to the fallback source and relays that instead. The
 * main observer extends AtomicReference and serves as the downstream's Disposable. It first holds
 * the source's subscription and, after an empty completion, the fallback's, so one dispose cancels
 * whichever is active.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableSwitchIfEmpty<T> extends AbstractObservableOperator<T, T> {
    final ObservableSource<? extends T> other;

    public ObservableSwitchIfEmpty(ObservableSource<T> source,
        ObservableSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SwitchIfEmptyObserver<T>(observer, other));
    }

    static final class SwitchIfEmptyObserver<T>
            extends AtomicReference<Disposable>
            implements Disposable, Observer<T> {

        private static final long serialVersionUID = -2223459372976438024L;

        final Observer<? super T> downstream;

        final ObservableSource<? extends T> other;

        /**
         * The first onNext clears this flag, and only onComplete reads it. This relies on the
         * Observer contract that signals arrive one at a time.
         */
        boolean empty = true;

        SwitchIfEmptyObserver(Observer<? super T> actual, ObservableSource<? extends T> other) {
            this.downstream = actual;
            this.other = other;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            empty = false;
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Errors end the stream as they are; only an empty completion switches to the
            // fallback.
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!empty) {
                downstream.onComplete();
                return;
            }
            Disposable d = get();
            if (d != DisposableHelper.DISPOSED) {
                // Clearing the finished source's disposable lets InnerObserver's setOnce store the
                // fallback's. If dispose ran first, the reference holds DISPOSED and no fallback
                // is subscribed.
                if (compareAndSet(d, null)) {
                    other.subscribe(new InnerObserver<T>(downstream, this));
                }
            }
        }

        static final class InnerObserver<T> implements Observer<T> {
            final Observer<? super T> downstream;

            final AtomicReference<Disposable> parent;

            InnerObserver(Observer<? super T> actual, AtomicReference<Disposable> arbiter) {
                this.downstream = actual;
                this.parent = arbiter;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // downstream already received the outer observer in onSubscribe. So the fallback's
                // Disposable is only stored in the shared reference.
                DisposableHelper.setOnce(parent, d);
            }

            @Override
            public void onNext(T t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable t) {
                downstream.onError(t);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }
    }
}
