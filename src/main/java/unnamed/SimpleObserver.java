package unnamed;

import io.reactivex.Observer;

/** Observer of a Source. */
public interface SimpleObserver<T> extends Observer<T> {
}
