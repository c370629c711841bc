/*
 * Intercepts calls on the IShortcutService binder. The constructor hands BinderHookBase a
 * Stub.asInterface converter and a decoded name. onBindMethods then registers one proxy per
 * intercepted method, each named by a StringLookup or StringDecoder string. Most proxies are plain
 * CheckedMethodProxy instances. ShortcutListHook and SingleShortcutHook instead run
 * fixShortcutInfo on ShortcutInfo arguments before the call proceeds. fixShortcutInfo points a
 * shortcut at the host package and icon, and swaps its intents for proxy intents whose extras hold
 * the originals.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.IShortcutService;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.PersistableBundle;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ShortcutManagerHook extends BinderHookBase {
    public ShortcutManagerHook() {
        super(IShortcutService.Stub::asInterface, StringDecoder.decode(""));
    }

    @Override
    public void inject() {
        super.inject();
    }

    @Override
    protected void onBindMethods() {
        super.onBindMethods();
        // Of the seventeen proxies registered here, only the ShortcutListHook and the
        // SingleShortcutHook alter arguments. The rest are plain CheckedMethodProxy entries.
        this.addMethodProxy(new CheckedMethodProxy(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new ShortcutManagerHook.ShortcutListHook(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new CheckedMethodProxy(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new CheckedMethodProxy(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new CheckedMethodProxy(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new CheckedMethodProxy(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new CheckedMethodProxy(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new ShortcutManagerHook.SingleShortcutHook(StringLookup.lookup("")));
        this.addMethodProxy(new CheckedMethodProxy(StringDecoder.decode("")));
        this.addMethodProxy(new CheckedMethodProxy(StringLookup.lookup("")));
    }

    // Points the shortcut at the host package and replaces its intents with proxy intents,
    // keeping each original intent as a URI in the matching persistable extras.
    @TargetApi(Build.VERSION_CODES.M)
    private static void fixShortcutInfo(ShortcutInfo shortcutInfo, String hostPkg, PackageManager pm) {
        // A null shortcut is ignored, so callers can pass a failed lookup straight in.
        if (shortcutInfo != null) {
            ShortcutInfoFields.mPackageName.set(shortcutInfo, hostPkg);

            try {
                // If the host icon is not a BitmapDrawable, the cast throws. The catch then leaves
                // the shortcut's original icon in place.
                Drawable icon = pm.getApplicationIcon(hostPkg);
                ShortcutInfoFields.mIcon.set(shortcutInfo, Icon.createWithBitmap(((BitmapDrawable)icon).getBitmap()));
            } catch (Throwable ignored) {
            }

            Intent[] intents = ShortcutInfoFields.mIntents.get(shortcutInfo);
            if (intents != null) {
                // Proxies are built in a separate array and copied back into the original array,
                // so the ShortcutInfo keeps the same array object.
                Intent[] proxyIntents = new Intent[intents.length];
                PersistableBundle[] extrases = ShortcutInfoFields.mIntentPersistableExtrases.get(shortcutInfo);
                // When the shortcut has no extras array, a new one sized to the intents is created
                // and stored back on the shortcut afterwards.
                if (extrases == null) {
                    extrases = new PersistableBundle[proxyIntents.length];
                }

                for(int i = 0; i < proxyIntents.length; ++i) {
                    Intent intent = intents[i];
                    PersistableBundle extras = extrases[i];
                    // Each missing bundle is created and put into its slot, so every intent index
                    // ends up with extras.
                    if (extras == null) {
                        extras = new PersistableBundle();
                        extrases[i] = extras;
                    }

                    // Every proxy intent targets the same activity. They differ only by the extras
                    // at the same index, which hold the original intent as a toUri(0) string and
                    // an int 0.
                    Intent proxyIntent = new Intent();
                    proxyIntent.setClassName(hostPkg, ProxyComponents.PROXY_ACTIVITY_CLASS);
                    proxyIntent.addCategory(StringDecoder.decode(""));
                    extras.putString(StringLookup.lookup(""), intent.toUri(0));
                    extras.putInt(StringDecoder.decode(""), 0);
                    proxyIntents[i] = proxyIntent;
                }

                System.arraycopy(proxyIntents, 0, intents, 0, proxyIntents.length);
                ShortcutInfoFields.mIntentPersistableExtrases.set(shortcutInfo, extrases);
            }

        }
    }

    private static class SingleShortcutHook extends CheckedMethodProxy {
        SingleShortcutHook(String name) {
            super(name);
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        private ShortcutInfo getShortcutInfo(Object[] args) {
            if (args == null) {
                return null;
            } else {
                Object[] candidates = args;
                int count = args.length;

                for(int i = 0; i < count; ++i) {
                    Object o = candidates[i];
                    if (o.getClass() == ShortcutInfoFields.TYPE) {
                        return (ShortcutInfo)o;
                    }
                }

                return null;
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean beforeCall(Object who, Method method, Object... args) {
            // The shortcut is rewritten before the call is forwarded. When no argument matched, it
            // is null and fixShortcutInfo does nothing.
            ShortcutManagerHook.fixShortcutInfo(this.getShortcutInfo(args), this.getHostPkg(), this.getPM());

            return super.beforeCall(who, method, args);
        }
    }

    private static class ShortcutListHook extends CheckedMethodProxy {
        ShortcutListHook(String name) {
            super(name);
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        private List<ShortcutInfo> getShortcutList(Object... args) {
            if (args == null) {
                return null;
            } else {
                Object[] candidates = args;
                int count = args.length;

                for(int i = 0; i < count; ++i) {
                    Object o = candidates[i];
                    if (o.getClass().isAssignableFrom(ListTypes.TYPE)) {
                        return ShortcutListUtils.toShortcutList(o);
                    }
                }

                return null;
            }
        }

        @Override
        public boolean beforeCall(Object who, Method method, Object... args) {
            List<ShortcutInfo> shortcuts = this.getShortcutList(args);
            if (shortcuts != null) {
                String hostPkg = this.getHostPkg();
                // Each entry is modified in place rather than replaced. hostPkg is read once
                // before the loop, while getPM() is called for each shortcut.
                Iterator<ShortcutInfo> iterator = shortcuts.iterator();

                while(iterator.hasNext()) {
                    ShortcutInfo shortcutInfo = iterator.next();
                    ShortcutManagerHook.fixShortcutInfo(shortcutInfo, hostPkg, this.getPM());
                }
            }

            return super.beforeCall(who, method, args);
        }
    }
}
