/*
 * Checks that PackageVersionManager's versions outlast an instance: each new manager sees earlier
 * saves and removals, a later save for a name replaces the earlier one, and an unknown name reads
 * as -1.
 */
package com.jalsavel.lib.inface;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageVersionManagerTest {
    @Test
    public void versionsOutliveTheInstance() {
        assertEquals(-1, new PackageVersionManager().getVersion("a"));
        PackageVersionManager manager = new PackageVersionManager();
        manager.saveVersion("a", 3);
        manager.saveVersion("b", 7);
        // Replaces 3 with 4 for "a".
        manager.saveVersion("a", 4);
        PackageVersionManager reread = new PackageVersionManager();
        assertEquals(4, reread.getVersion("a"));
        assertEquals(7, reread.getVersion("b"));
        reread.removeVersion("a");
        // Removing "a" leaves "b" at 7.
        assertEquals(-1, new PackageVersionManager().getVersion("a"));
        assertEquals(7, new PackageVersionManager().getVersion("b"));
    }
}
