/*
 * Wraps a source Publisher so that each subscriber gets a pass-through wrapper that forwards
 * items, requests and cancellation unchanged and disposes the scheduler once the stream ends.
 * subscribeActual picks the conditional wrapper when the subscriber supports tryOnNext, and the
 * plain one otherwise. Both wrappers also act as queue subscriptions: when the upstream offers
 * queue fusion, they relay fusion requests and poll calls to it and record whether synchronous
 * fusion was granted, so that an empty poll can end the stream. A compareAndSet on the wrapper's
 * own state keeps disposal to one call across termination, cancellation and a synchronous drain.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import android.support.annotation.Nullable;

public final class SubscribeOnOperator<T> extends AbstractFlowableOperator<T, T> {
        /**
         * Handed to every wrapper this operator creates, and disposed by a wrapper when its stream
         * ends or is cancelled.
         */
        final Scheduler scheduler;

    /**
     * Constructs an SubscribeOnOperator with the given source and scheduler.
     * @param source the source Publisher
     * @param scheduler the scheduler to use
     */
    public SubscribeOnOperator(Publisher<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T>  s) {
        // A subscriber that implements tryOnNext gets the conditional wrapper, so its per-item
        // accept or reject answer still reaches the source.
        if (s instanceof ConditionalSubscriber) {
            source.subscribe(new ConditionalSubscribeOnSubscriber<T>((ConditionalSubscriber<? super T>)s, scheduler));
        } else {
            source.subscribe(new SubscribeOnSubscriber<T>(s, scheduler));
        }
    }

    static final class ConditionalSubscribeOnSubscriber<T>
            extends AtomicQueueSubscription<T>
            implements ConditionalSubscriber<T> {

        private static final long serialVersionUID = 4109457741734051389L;

        final ConditionalSubscriber<? super T> downstream;

        final Scheduler worker;

        Subscription upstream;

        /**
         * Set only when the upstream is a QueueSubscription. clear, isEmpty and poll dereference
         * it, so they may be called only after requestFusion has granted a mode, which it never
         * does while this is null.
         */
        QueueSubscription<T> queueSubscription;

        /**
         * True only when the upstream granted synchronous fusion; poll then treats a null item as
         * the end of the stream.
         */
        boolean syncFused;

        ConditionalSubscribeOnSubscriber(ConditionalSubscriber<? super T> downstream, Scheduler worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a null subscription and a second one, cancelling the newcomer, so
            // upstream is set only once.
            if (SubscriptionHelper.validate(upstream, s)) {
                this.upstream = s; //拿到上游的upstream
                if (s instanceof QueueSubscription) {
                    queueSubscription = (QueueSubscription<T>)s;
                }

                // Passing this wrapper rather than the upstream routes downstream requests,
                // cancellation and fusion through it.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public boolean tryOnNext(T t) {
            return downstream.tryOnNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // The downstream is signalled before the worker is disposed, in both terminal methods.
            downstream.onError(t);
            disposeWorker();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
            disposeWorker();
        }

        @Override
        public void cancel() {
            // Cancels upstream first so no more items are produced, then disposes.
            upstream.cancel();
            disposeWorker();
        }

        @Override
        public void request(final long n) {
            upstream.request(n);
        }

        @Override
        public int requestFusion(int mode) {
            QueueSubscription<T> qs = queueSubscription;
            // 模式带有标志位4时不做融合
            if (qs != null && (mode & QueueFuseable.BOUNDARY) == 0) {
                // For example, mode ANY without BOUNDARY reaches the upstream: an answer of SYNC
                // sets syncFused and ASYNC clears it, while ANY|BOUNDARY returns NONE without
                // asking.
                int m = qs.requestFusion(mode);
                // 上游同意融合时记录是否为同步模式(1)
                if (m != QueueFuseable.NONE) {
                    syncFused = m == QueueFuseable.SYNC;
                }
                return m;
            }
            return QueueFuseable.NONE;
        }

        @Override
        public void clear() {
            queueSubscription.clear();
        }

        @Override
        public boolean isEmpty() {
            return queueSubscription.isEmpty();
        }

        @Nullable
        @Override
        public T poll() throws InterruptedException, ExecutionException {
            T v = queueSubscription.poll();
            // In synchronous fusion a null from poll stands in for onComplete, so the worker is
            // disposed here; in asynchronous fusion null only means nothing is ready yet.
            if (v == null && syncFused) {
                disposeWorker();
            }
            return v;
        }

        void disposeWorker() {
            // Only a call that finds the state at 0 disposes, and it leaves 1 behind, so
            // termination, cancellation and a drain together dispose the worker at most once.
            if (compareAndSet(0, 1)) {
                try {
                    worker.dispose();
                } catch (Throwable ex) {
                    // Fatal errors are rethrown; others go to the global RxJavaPlugins handler
                    // instead of the downstream, which has already been signalled or has
                    // cancelled.
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
            }
        }
    }


    /**
     * Follows the same forwarding, fusion and disposal rules as the conditional wrapper, for
     * subscribers without tryOnNext.
     */
    static final class SubscribeOnSubscriber<T>
            extends AtomicQueueSubscription<T>
            implements FlowableSubscriber<T> {

        private static final long serialVersionUID = 4109457741734051389L;

        final Subscriber<? super T> downstream;

        final Scheduler worker;

        Subscription upstream;

        QueueSubscription<T> queueSubscription;

        boolean syncFused;

        SubscribeOnSubscriber(Subscriber<? super T> downstream, Scheduler worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                this.upstream = s;
                if (s instanceof QueueSubscription) {
                    queueSubscription = (QueueSubscription<T>)s;
                }

                // As above, downstream requests and fusion go through this wrapper and not
                // straight to the upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
            disposeWorker();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
            disposeWorker();
        }

        @Override
        public void cancel() {
            upstream.cancel();
            disposeWorker();
        }

        @Override
        public void request(final long n) {
            upstream.request(n);
        }

        @Override
        public int requestFusion(int mode) {
            QueueSubscription<T> qs = queueSubscription;
            // 模式带有标志位4时不做融合
            if (qs != null && (mode & QueueFuseable.BOUNDARY) == 0) {
                int m = qs.requestFusion(mode);
                // 上游同意融合时记录是否为同步模式(1)
                if (m != QueueFuseable.NONE) {
                    syncFused = m == QueueFuseable.SYNC;
                }
                return m;
            }
            return QueueFuseable.NONE;
        }

        @Override
        public void clear() {
            queueSubscription.clear();
        }

        @Override
        public boolean isEmpty() {
            return queueSubscription.isEmpty();
        }

        @Nullable
        @Override
        public T poll() throws InterruptedException, ExecutionException {
            T v = queueSubscription.poll();
            // A null here ends the stream only under synchronous fusion, exactly as in the
            // conditional wrapper.
            if (v == null && syncFused) {
                disposeWorker();
            }
            return v;
        }

        void disposeWorker() {
            if (compareAndSet(0, 1)) {
                try {
                    worker.dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
            }
        }
    }
}
