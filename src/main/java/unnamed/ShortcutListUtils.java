/*
 * Unwraps a ParceledListSlice into its ShortcutInfo list; an argument of any other type throws
 * ClassCastException.
 */
package unnamed;

import android.content.pm.ParceledListSlice;
import android.content.pm.ShortcutInfo;

import java.util.List;

public class ShortcutListUtils {
    @SuppressWarnings("unchecked")
    public static List<ShortcutInfo> toShortcutList(Object slice) {
        return ((ParceledListSlice<ShortcutInfo>) slice).getList();
    }
}
