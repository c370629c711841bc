package unnamed;

import io.reactivex.CompletableObserver;

/** Observer of a Single here: onSubscribe, then onComplete or onError. */
public interface SingleObserver<T> extends CompletableObserver {
}
