// Stand-in for the downloader SDK's binder interface for a task action (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteTaskAction extends IInterface {
    void execute(DownloadTask task) throws RemoteException;
    boolean check(DownloadTask task) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so remote calls reach neither
     * method.
     */
    abstract class Stub extends Binder implements RemoteTaskAction {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
