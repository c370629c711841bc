/*
 * Emits each element of an Iterable to a subscriber, then completes. subscribeActual gets the
 * iterator and probes hasNext before subscribing, so a failure there ends in an immediate error
 * and an empty source ends in an immediate completion. Otherwise an IteratorDisposable is handed
 * to the observer. If the observer asked for synchronous fusion, it pulls elements itself through
 * poll; if not, drain pushes them in a loop. The disposed flag, checked before and after each
 * onNext, stops emission.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.Iterator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicQueueDisposable;

public final class IterableObservable<T> extends Observable<T> {

    /**
     * iterator() is called again on each subscription, so every subscriber gets its own pass over
     * the elements.
     */
    final Iterable<? extends T> iterable;

    public IterableObservable(Iterable<? extends T> iterable) {
        this.iterable = iterable;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Iterator<? extends T> iterator;

        try {
            iterator = iterable.iterator();
        } catch (Throwable e) {
            // Fatal errors are rethrown; any other error reaches the observer as onError, after an
            // onSubscribe with an already empty disposable.
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }

        boolean hasNext;
        try {
            hasNext = iterator.hasNext();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }

        // An empty iterable completes at once, without creating an IteratorDisposable.
        if (!hasNext) {
            EmptyDisposable.complete(observer);
            return;
        }

        IteratorDisposable<T> d = new IteratorDisposable<T>(observer, iterator);
        observer.onSubscribe(d);

        // A fused consumer pulls values through poll, so drain must not also push them.
        if (!d.fused) {
            d.drain();
        }
    }

    static final class IteratorDisposable<T> extends BasicQueueDisposable<T> {

        final Observer<? super T> observer;

        final Iterator<? extends T> iterator;

        /**
         * Declared volatile so that a dispose from another thread is seen by a drain loop that is
         * running.
         */
        volatile boolean disposed;

        /**
         * started lets poll skip the hasNext call for the first element, because subscribeActual
         * has already confirmed that one exists.
         */
        boolean started;
        boolean finished;

        boolean fused;

        IteratorDisposable(Observer<? super T> observer, Iterator<? extends T> iterator) {
            this.observer = observer;
            this.iterator = iterator;
        }

        /**
         * The first next() needs no hasNext check because subscribeActual already saw an element;
         * afterwards the loop repeats only while hasNext is true.
         */
        void drain() {
            boolean hasNext;
            T value;
            do {
                if (isDisposed()) {
                    return;
                }

                try {
                    value = ObjectHelper.requireNonNull(iterator.next(), "The iterator returned a null value");
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    observer.onError(e);
                    return;
                }

                observer.onNext(value);

                // Checked again after onNext because the observer may dispose from inside that
                // call.
                if (isDisposed()) {
                    return;
                }

                try {
                    hasNext = iterator.hasNext();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    observer.onError(e);
                    return;
                }
            } while (hasNext);

            if (!isDisposed()) {
                observer.onComplete();
            }
        }

        // Only synchronous fusion (mode bit 1) is supported.
        @Override
        public int requestFusion(int mode) {
            if ((mode & 1) != 0) {
                fused = true;
                return 1;
            }
            return 0;
        }

        @Nullable
        @Override
        public T poll() {
            // Once finished, poll keeps returning null, which tells the fused consumer the
            // sequence is over.
            if (finished) {
                return null;
            }

            if (!started) {
                started = true;
            } else
            if (!iterator.hasNext()) {
                finished = true;
                return null;
            }

            return ObjectHelper.requireNonNull(iterator.next(), "The iterator returned a null value");
        }

        @Override
        public boolean isEmpty() {
            return finished;
        }

        @Override
        public void clear() {
            finished = true;
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
