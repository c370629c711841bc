/*
 * Tests custom RxJava 2 sources and operators through RxJava's test observers and subscribers. The
 * observeOn(Schedulers.single()) cases make the sources feed an asynchronous consumer, which the
 * test names call the fused path. Two small doubles help. A scheduler counts its dispose calls, so
 * the tests can require exactly one. A Recorder turns signals into a list. One test installs a
 * plugin error handler, and the plugins are reset after every test.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subscribers.TestSubscriber;

public class RxOperatorsTest {
    /**
     * The shown Scheduler has a single dispose method, which also lets a test write one as a
     * lambda.
     */
    static class CountingScheduler implements Scheduler {
        int disposed;

        @Override
        public void dispose() {
            disposed++;
        }
    }

    /** Records the signals of a Source or a Single. */
    static class Recorder<T> implements SimpleObserver<T>, CompletableObserver {
        final List<Object> events = new ArrayList<>();
        Disposable d;

        @Override
        public void onSubscribe(Disposable d) {
            // Keeps the disposable so a test can dispose the upstream from outside.
            this.d = d;
            events.add("sub");
        }

        @Override
        public void onNext(T t) {
            events.add(t);
        }

        @Override
        public void onError(Throwable e) {
            events.add("error");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    }

    /**
     * Each subscriber gets its own new Flowable.range emitting 1, 2, 3.
     */
    private final Publisher<Integer> range = s -> Flowable.range(1, 3).subscribe(s);

    @After
    public void tearDown() {
        // Resets every plugin hook, including the error handler set in one test.
        RxJavaPlugins.reset();
    }

    @Test
    public void longRangeEmitsCountValuesPlainAndFused() {
        // With a start of 5 and a count of 3 the source emits 5, 6, 7, and a count of 0 completes
        // at once.
        new LongRangeObservable(5, 3).test().assertResult(5L, 6L, 7L);
        new LongRangeObservable(5, 0).test().assertResult();
        new LongRangeObservable(1, 3).observeOn(Schedulers.single()).test()
                .awaitDone(5, SECONDS).assertResult(1L, 2L, 3L);
    }

    @Test
    public void iterableEmitsElementsAndReportsItsFailures() {
        List<String> abc = Arrays.asList("a", "b", "c");
        new IterableObservable<>(abc).test().assertResult("a", "b", "c");
        new IterableObservable<>(Collections.<String>emptyList()).test().assertResult();
        new IterableObservable<>(abc).observeOn(Schedulers.single()).test()
                .awaitDone(5, SECONDS).assertResult("a", "b", "c");
        // Values before the null are delivered, then a NullPointerException with this exact
        // message ends the stream.
        new IterableObservable<>(Arrays.asList("a", null)).test().assertValues("a")
                .assertError(NullPointerException.class).assertErrorMessage("The iterator returned a null value");
        Iterable<String> broken = () -> {
            throw new IllegalStateException("no iterator");
        };
        // When iterator() itself throws, the error is delivered with no values.
        new IterableObservable<>(broken).test().assertNoValues().assertError(IllegalStateException.class);
    }

    @Test
    public void switchIfEmptyTurnsToOtherOnlyWhenSourceIsEmpty() {
        new ObservableSwitchIfEmpty<>(Observable.just(1, 2), Observable.just(9)).test().assertResult(1, 2);
        new ObservableSwitchIfEmpty<>(Observable.<Integer>empty(), Observable.just(9)).test().assertResult(9);
    }

    @Test
    public void switchIfEmptyPassesErrorsAndDisposal() {
        AtomicInteger otherSubscriptions = new AtomicInteger();
        Observable<Integer> other = Observable.just(9).doOnSubscribe(d -> otherSubscriptions.incrementAndGet());
        // A source error goes straight downstream, and the fallback is never subscribed, as the
        // zero count shows.
        new ObservableSwitchIfEmpty<>(Observable.<Integer>error(new IOException("x")), other).test()
                .assertFailure(IOException.class);
        assertEquals(0, otherSubscriptions.get());

        PublishSubject<Integer> source = PublishSubject.create();
        TestObserver<Integer> to = new ObservableSwitchIfEmpty<>(source, other).test();
        assertTrue(source.hasObservers());
        // Disposing downstream must drop the subscription to the source.
        to.dispose();
        assertFalse(source.hasObservers());
    }

    @Test
    public void flowableRepeatRepeatsSourceHonouringRequests() {
        AtomicInteger subscriptions = new AtomicInteger();
        Publisher<Integer> p = s -> {
            subscriptions.incrementAndGet();
            Flowable.just(1, 2).subscribe(s);
        };
        new FlowableRepeat<>(p, 3).test().assertResult(1, 2, 1, 2, 1, 2);
        // A repeat count of 3 means three subscriptions in total, not one plus three repeats.
        assertEquals(3, subscriptions.get());

        TestSubscriber<Integer> ts = new FlowableRepeat<>(p, 3).test(0);
        // A request for 3 yields 1 and 2 from the first pass and 1 from the second, then waits.
        // The remaining demand carries over the resubscription.
        ts.request(3);
        ts.assertValues(1, 2, 1).assertNotComplete();
        ts.request(10);
        ts.assertResult(1, 2, 1, 2, 1, 2);

        Publisher<Integer> failing = s -> Flowable.<Integer>error(new IOException("x")).subscribe(s);
        // An error ends the repetition at once instead of resubscribing.
        new FlowableRepeat<>(failing, 3).test().assertFailure(IOException.class);
    }

    @Test
    public void subscribeOnDisposesSchedulerOnceAfterTheEnd() {
        CountingScheduler scheduler = new CountingScheduler();
        int[] disposedAtComplete = {-1};
        TestSubscriber<Integer> ts = new TestSubscriber<Integer>() {
            @Override
            public void onComplete() {
                // Recording the count inside onComplete shows it is 0 there, so the scheduler is
                // disposed only after completion has been delivered.
                disposedAtComplete[0] = scheduler.disposed;
                super.onComplete();
            }
        };
        new SubscribeOnOperator<>(range, scheduler).subscribe(ts);
        ts.assertResult(1, 2, 3);
        assertEquals(0, disposedAtComplete[0]);
        assertEquals(1, scheduler.disposed);

        CountingScheduler onError = new CountingScheduler();
        Publisher<Integer> failing = s -> Flowable.<Integer>error(new IOException("x")).subscribe(s);
        new SubscribeOnOperator<>(failing, onError).test().assertFailure(IOException.class);
        assertEquals(1, onError.disposed);

        CountingScheduler cancelled = new CountingScheduler();
        Subscription[] upstream = new Subscription[1];
        new SubscribeOnOperator<>(range, cancelled).subscribe(v -> { }, e -> { }, () -> { }, s -> upstream[0] = s);
        upstream[0].cancel();
        // The second cancel must not dispose again, so the count stays at 1.
        upstream[0].cancel();
        assertEquals(1, cancelled.disposed);
    }

    @Test
    public void subscribeOnKeepsConditionalPathAndReportsFailingDispose() {
        CountingScheduler scheduler = new CountingScheduler();
        // Adding a filter downstream uses the conditional subscriber path, which must still
        // dispose the scheduler exactly once.
        new SubscribeOnOperator<>(range, scheduler).filter(x -> x != 2).test().assertResult(1, 3);
        assertEquals(1, scheduler.disposed);

        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        Scheduler failing = () -> {
            throw new IllegalStateException("dispose failed");
        };
        // A dispose that throws does not disturb the stream, which still completes normally. The
        // exception goes to the plugin error handler instead.
        new SubscribeOnOperator<>(range, failing).test().assertResult(1, 2, 3);
        assertEquals(1, errors.size());
        assertEquals("dispose failed", errors.get(0).getMessage());
    }

    @Test
    public void wrappingObservableRelaysAndDisposesUpstream() {
        Disposable upstream = Disposables.empty();
        Source<String> source = o -> {
            o.onSubscribe(upstream);
            o.onNext("a");
            o.onNext("b");
            o.onComplete();
        };
        Recorder<String> r = new Recorder<>();
        new WrappingObservable<>(source).subscribe(r);
        assertEquals(Arrays.asList("sub", "a", "b", "complete"), r.events);
        // Disposing what the recorder received disposes the upstream disposable that the source
        // passed in.
        r.d.dispose();
        assertTrue(upstream.isDisposed());
    }

    @Test
    public void sourceObservableSignalsOnlyTheEnd() {
        Source<String> item = o -> {
            o.onSubscribe(Disposables.empty());
            o.onNext("a");
        };
        Source<String> empty = o -> {
            o.onSubscribe(Disposables.empty());
            o.onComplete();
        };
        Source<String> error = o -> {
            o.onSubscribe(Disposables.empty());
            o.onError(new IOException("x"));
        };
        Recorder<String> r = new Recorder<>();
        new SourceObservable<>(item).subscribe(r);
        // A single item without onComplete still ends as "complete", and the item itself is not
        // delivered.
        assertEquals(Arrays.asList("sub", "complete"), r.events);
        r = new Recorder<>();
        new SourceObservable<>(empty).subscribe(r);
        assertEquals(Arrays.asList("sub", "complete"), r.events);
        r = new Recorder<>();
        new SourceObservable<>(error).subscribe(r);
        // An error is passed on as an error.
        assertEquals(Arrays.asList("sub", "error"), r.events);

        Disposable upstream = Disposables.empty();
        Source<String> more = o -> {
            o.onSubscribe(upstream);
            o.onNext("a");
            o.onNext("b");
            o.onComplete();
        };
        r = new Recorder<>();
        new SourceObservable<>(more).subscribe(r);
        assertEquals(Arrays.asList("sub", "complete"), r.events);
        // With several items the recorder sees one completion, and the upstream is disposed.
        assertTrue(upstream.isDisposed());
    }

    @Test
    public void sourceObservableToFlowableGivesItemOnRequest() {
        Source<String> item = o -> {
            o.onSubscribe(Disposables.empty());
            o.onNext("a");
        };
        Source<String> empty = o -> {
            o.onSubscribe(Disposables.empty());
            o.onComplete();
        };
        new SourceObservable<>(empty).toFlowable().test().assertResult();
        TestSubscriber<String> ts = new SourceObservable<>(item).toFlowable().test(0);
        // With zero demand nothing arrives: no value and no completion.
        ts.assertNoValues().assertNotComplete();
        ts.request(1);
        // Requesting one delivers the item and completes, while an empty source completes without
        // a value.
        ts.assertResult("a");
    }
}
