/*
 * Emits consecutive long values to each subscriber, then completes. The second constructor
 * argument acts as a count: subscribeActual passes start + end as the exclusive bound, so (5, 3)
 * emits 5, 6, 7. LongRangeDisposable either pushes the values in drain or, after synchronous
 * fusion, hands them out through pollNext. Its inherited state is 0 while active and becomes 1 on
 * dispose, clear or exhaustion.
 */
package unnamed;

import android.support.annotation.Nullable;
import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Emits a range with increasing long values.
 *
 */
public final class LongRangeObservable extends Observable<Long> {

    private final long start;
    private final long end;

    public LongRangeObservable(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected void subscribeActual(Observer<? super Long> observer) {
        LongRangeDisposable disposable = new LongRangeDisposable(observer, start, start + end);
        observer.onSubscribe(disposable);
        disposable.drain();
    }

    static final class LongRangeDisposable
            extends BaseLongQueueDisposable {

        private static final long serialVersionUID = 396518478098735504L;

        final Observer<? super Long> observer;

        final long end;

        long index;

        boolean fused;

        LongRangeDisposable(Observer<? super Long> downstream, long start, long end) {
            this.observer = downstream;
            this.index = start;
            this.end = end;
        }

        @Nullable
        @Override
        public Object poll() {
            return pollNext();
        }

        void drain() {
            if (fused) {
                return;
            }

            Observer<? super Long> observer = this.observer;
            long e = end;
            // The loop stops early once the state becomes non-zero. drain keeps its position in
            // the local i rather than in index, so index is advanced only when values are polled.
            for (long i = index; i != e && get() == 0; i++) {
                observer.onNext(i);
            }
            // lazySet(1) marks the range finished; if the state was already set during the loop,
            // completion is skipped.
            if (get() == 0) {
                lazySet(1);
                observer.onComplete();
            }
        }

        @Nullable
        public Long pollNext() {
            long i = index;
            if (i != end) {
                index = i + 1;
                return i;
            }

            // Exhaustion also sets the state, so isDisposed turns true once null has been
            // returned.
            lazySet(1);
            return null;
        }

        @Override
        public boolean isEmpty() {
            return index == end;
        }

        @Override
        public void clear() {
            index = end;
            lazySet(1);
        }

        @Override
        public void dispose() {
            set(1);
        }

        @Override
        public boolean isDisposed() {
            return get() != 0;
        }

        // Only synchronous fusion (mode bit 1) is supported.
        @Override
        public int requestFusion(int requestedMode) {
            if ((requestedMode & 1) != 0) {
                fused = true;
                return 1;
            }
            return 0;
        }
    }
}
