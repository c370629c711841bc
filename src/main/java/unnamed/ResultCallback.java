package unnamed;

/** Marker of a result callback. */
public interface ResultCallback {
}
