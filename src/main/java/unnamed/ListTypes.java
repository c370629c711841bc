/*
 * Holds ParceledListSlice's Class object in one shared constant.
 */
package unnamed;

import android.content.pm.ParceledListSlice;

/** The list type binder calls carry their Parcelable lists in. */
public class ListTypes {
    public static final Class<?> TYPE = ParceledListSlice.class;
}
