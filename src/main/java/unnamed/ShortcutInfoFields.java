/*
 * Reflective handles on four private ShortcutInfo fields. Each FieldRef looks its field up once,
 * during class initialization, and makes it accessible. After that, get and set read and write the
 * field on a given object. TYPE must stay above the FieldRef constants, because their constructors
 * read it and static initializers run in text order.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;

import java.lang.reflect.Field;

/** ShortcutInfo's private fields the sandbox rewrites. */
public class ShortcutInfoFields {
    public static final Class<?> TYPE = ShortcutInfo.class;
    public static final FieldRef<String> mPackageName = new FieldRef<>("mPackageName");
    public static final FieldRef<Icon> mIcon = new FieldRef<>("mIcon");
    public static final FieldRef<Intent[]> mIntents = new FieldRef<>("mIntents");
    public static final FieldRef<PersistableBundle[]> mIntentPersistableExtrases = new FieldRef<>("mIntentPersistableExtrases");

    public static class FieldRef<T> {
        private final Field field;

        FieldRef(String name) {
            try {
                field = TYPE.getDeclaredField(name);
                // Needed because these fields are private; without it, get and set throw
                // IllegalAccessException.
                field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // A missing field fails class initialization, so the first use of
                // ShortcutInfoFields throws rather than failing later.
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        public T get(Object target) {
            try {
                // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the
                // caller uses the value.
                return (T) field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public void set(Object target, T value) {
            try {
                // Field.set throws IllegalArgumentException when target is not a ShortcutInfo or
                // value has the wrong type.
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
