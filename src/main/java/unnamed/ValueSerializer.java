/*
 * canHandle lets a caller pick an implementation by class before calling serialize.
 */
package unnamed;

/** Turns a Java value into a JSON value. */
public interface ValueSerializer {
    Object serialize(Object src);

    boolean canHandle(Class<?> c);
}
