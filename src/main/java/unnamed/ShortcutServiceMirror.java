package unnamed;

import android.content.pm.IShortcutService;
import android.os.IBinder;
import android.os.IInterface;

import java.util.function.Function;

/** The system shortcut service's binder interface. */
public class ShortcutServiceMirror {
    public static class ShortcutManagerStub {
        public static final Function<IBinder, IInterface> asInterface = IShortcutService.Stub::asInterface;
    }
}
