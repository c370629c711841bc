// Stand-in for the downloader SDK's binder interface for a task predicate (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemotePredicate extends IInterface {
    boolean canStart(DownloadTask task) throws RemoteException;
    boolean canPause(DownloadTask task) throws RemoteException;
    boolean canCancel(DownloadTask task) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so remote calls reach none of
     * the three checks.
     */
    abstract class Stub extends Binder implements RemotePredicate {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
