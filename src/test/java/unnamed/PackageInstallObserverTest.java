/*
 * Checks that the binder-side observer returned by getObserver passes install results and
 * user-action intents on to the subclass's overrides, in order and with their arguments intact,
 * and that it exposes a binder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallObserverTest {
    @Test
    public void installerCallbacksReachTheSubclass() throws Exception {
        List<String> seen = new ArrayList<>();
        PackageInstallObserver observer = new PackageInstallObserver() {
            @Override
            public void onPackageInstalled(String pkg, int status, String message, Bundle extras) {
                // Joining the arguments gives "pkg1oknull" for ("pkg", 1, "ok", null), so null
                // extras must arrive as null.
                seen.add(pkg + status + message + extras);
            }

            @Override
            public void onUserActionRequired(Intent intent) {
                seen.add(intent.getAction());
            }
        };
        observer.getObserver().onPackageInstalled("pkg", 1, "ok", null);
        observer.getObserver().onUserActionRequired(new Intent("A"));
        assertEquals(List.of("pkg1oknull", "A"), seen);
        // asBinder must return an object, so the observer can be handed across a binder call.
        assertNotNull(observer.getObserver().asBinder());
    }
}
