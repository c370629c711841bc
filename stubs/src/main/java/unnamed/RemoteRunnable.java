// Stand-in for the downloader SDK's binder interface for a runnable (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteRunnable extends IInterface {
    void run() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * run.
     */
    abstract class Stub extends Binder implements RemoteRunnable {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
