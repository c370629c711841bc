/*
 * One-method contract; SingleToFlowable subscribes a fresh observer per downstream subscriber.
 */
package unnamed;

/** A source giving, after onSubscribe, exactly one of: one item (which ends it), onComplete, onError. */
public interface Source<T> {
    void subscribe(SimpleObserver<? super T> observer);
}
