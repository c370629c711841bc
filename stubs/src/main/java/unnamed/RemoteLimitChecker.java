// Stand-in for the downloader SDK's binder interface for a limit checker (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteLimitChecker extends IInterface {
    boolean check(long arg0, long arg1, RemoteRunnable checker) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * check.
     */
    abstract class Stub extends Binder implements RemoteLimitChecker {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
