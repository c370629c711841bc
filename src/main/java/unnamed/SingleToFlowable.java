/*
 * Adapts a Source to a backpressured Flowable: each subscriber gets its own SourceSubscriber,
 * which subscribes to the Source and forwards its signals. DeferredScalarSubscription holds the
 * single item until the downstream requests, then emits it with completion. Cancelling also
 * disposes the Source's side.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

/** A Flowable over a Source: its item on request, then completion; or its completion or error. */
public final class SingleToFlowable<T> extends Flowable<T> {
    final Source<T> source;

    public SingleToFlowable(Source<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        // A fresh subscription is made for each downstream subscriber, so the Source runs once per
        // subscriber.
        source.subscribe(new SourceSubscriber<T>(s));
    }

    static final class SourceSubscriber<T> extends DeferredScalarSubscription<T> implements SimpleObserver<T> {
        private static final long serialVersionUID = 1L;
        Disposable upstream;

        SourceSubscriber(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second Disposable, so downstream.onSubscribe runs only once per
            // subscription.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // complete emits t followed by onComplete if demand already exists, or stores it until
            // request; this is why one item ends the stream.
            complete(t);
        }

        @Override
        public void onError(Throwable e) {
            // Errors pass straight through, since no item is pending.
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void cancel() {
            super.cancel();
            // upstream is set in onSubscribe, so cancel relies on the Source having called
            // onSubscribe first.
            upstream.dispose();
        }
    }
}
