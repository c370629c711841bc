/*
 * Builds SyncInfo through its constructor from an untyped argument array, via the shared ctor
 * instance.
 */
package unnamed;

import android.accounts.Account;
import android.content.SyncInfo;

/** Builds SyncInfo objects. */
public class SyncInfoRef {
    public static final Ctor ctor = new Ctor();

    public static class Ctor {
        /** Arguments: authority id, account, authority, start time. */
        public SyncInfo newInstance(Object... args) {
            // Arguments must be Integer, Account, String and Long in that order; a null id or
            // start time throws on unboxing.
            return new SyncInfo((Integer) args[0], (Account) args[1], (String) args[2], (Long) args[3]);
        }
    }
}
