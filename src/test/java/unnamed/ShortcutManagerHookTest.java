/*
 * Checks, under Robolectric, that the shortcut hook rewrites ShortcutInfo arguments in place
 * before a call goes through. Shortcuts are built as if by a guest package. Two of the hook's
 * proxies receive them the way a call would carry them: once inside a ParceledListSlice and once
 * alone. Each shortcut must then name the host package and point its first intent at the host's
 * proxy activity. The proxies are looked up by simple class name in methodProxies after inject().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.content.pm.ShortcutInfo;
import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutManagerHookTest {
    /**
     * Robolectric's application; its package name is the host package that assertMovedToHost
     * expects.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private ShortcutInfo guestShortcut(String id) {
        // Only getPackageName is overridden, so ShortcutInfo.Builder records guest.pkg as the
        // shortcut's package.
        Context guest = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "guest.pkg";
            }
        };
        // The intent has an action and data but no component, so any component found later was set
        // by the hook.
        return new ShortcutInfo.Builder(guest, id).setShortLabel(id)
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("guest://x"))).build();
    }

    /**
     * Takes the first proxy whose class has this simple name. If none matches, the test fails with
     * the name as its message.
     */
    private static CheckedMethodProxy registered(ShortcutManagerHook hook, String simpleName) {
        for (CheckedMethodProxy proxy : hook.methodProxies) {
            if (proxy.getClass().getSimpleName().equals(simpleName)) {
                return proxy;
            }
        }
        throw new AssertionError(simpleName);
    }

    /**
     * Only the first intent is checked; an empty intent array would fail here with an index error
     * rather than an assertion.
     */
    private void assertMovedToHost(ShortcutInfo info) {
        assertEquals(app.getPackageName(), info.getPackage());
        ComponentName target = info.getIntents()[0].getComponent();
        assertEquals(new ComponentName(app.getPackageName(), ProxyComponents.PROXY_ACTIVITY_CLASS), target);
    }

    @Test
    public void shortcutArgumentsAreRewrittenToTheHostBeforeTheCall() {
        ShortcutManagerHook hook = new ShortcutManagerHook();
        hook.inject();
        ShortcutInfo listed = guestShortcut("a");
        ShortcutInfo single = guestShortcut("b");

        // The first two arguments are null, and the trailing 0 follows the payload; beforeCall
        // must return true for both shapes.
        assertTrue(registered(hook, "ShortcutListHook").beforeCall(null, null,
                "guest.pkg", new ParceledListSlice<>(Collections.singletonList(listed)), 0));
        assertTrue(registered(hook, "SingleShortcutHook").beforeCall(null, null, "guest.pkg", single, 0));

        // The same instances built above are inspected, so the hook must change them in place;
        // replacing the arguments with new objects would fail these checks.
        assertMovedToHost(listed);
        assertMovedToHost(single);
    }
}
