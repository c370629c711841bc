package unnamed;

import android.accounts.Account;
import android.content.SyncInfo;

/** Builds SyncInfo objects. */
public class SyncInfoRef {
    public static final Ctor ctor = new Ctor();

    public static class Ctor {
        /** Arguments: authority id, account, authority, start time. */
        public SyncInfo newInstance(Object... a) {
            return new SyncInfo((Integer) a[0], (Account) a[1], (String) a[2], (Long) a[3]);
        }
    }
}
