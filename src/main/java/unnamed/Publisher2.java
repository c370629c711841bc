package unnamed;

import org.reactivestreams.Publisher;

/** A Publisher that one operator of this package can hand to another. */
public interface Publisher2<T> extends Publisher<T> {
}
