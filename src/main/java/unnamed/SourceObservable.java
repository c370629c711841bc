/*
 * Turns a Source into a completion-only signal: the subscriber learns that the source produced an
 * item or finished, but never what the item was. ForwardingObserver sits between the source and
 * the CompletableObserver. The first onNext disposes the upstream and completes, and later items
 * or completions are ignored once upstream holds DISPOSED. toFlowable instead wraps the same
 * source in SingleToFlowable.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Signals completion as soon as the source emits its first item or completes,
 * and forwards errors to the downstream.
 */
public final class SourceObservable<T> extends Single<T> implements FlowableConverter<T> {

    final Source<T> source;

    public SourceObservable(Source<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(new ForwardingObserver<T>(observer));
    }

    @Override
    public Flowable<T> toFlowable() {
        return RxJavaPlugins.onAssembly(new SingleToFlowable<T>(source));
    }

    static final class ForwardingObserver<T> implements Disposable, SimpleObserver<T> {
        final CompletableObserver downstream;
        /**
         * Null until onSubscribe; DISPOSED afterwards means the stream has ended or was disposed.
         */
        Disposable upstream;

        ForwardingObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so only the first Disposable is kept and
            // downstream is notified once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T v) {
            // The item itself is dropped; only the fact that one arrived is signalled, once, and
            // the source is cancelled.
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            dispose();
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // Marks the stream ended before forwarding the error, so a later onNext or onComplete
            // is dropped.
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            // Marked before signalling, so a repeated onComplete is dropped.
            upstream = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }
    }
}
