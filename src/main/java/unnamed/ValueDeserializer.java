/*
 * canHandle lets a caller choose among implementations by class before calling deserialize with a
 * JSON value and a target type.
 */
package unnamed;

import java.lang.reflect.Type;

/** Turns a JSON value into a Java value of the given type. */
public interface ValueDeserializer {
    Object deserialize(Object json, Type type);

    boolean canHandle(Class<?> c);
}
