// Stand-in for the downloader SDK's binder interface for a flag (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteFlag extends IInterface {
    boolean check() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * check.
     */
    abstract class Stub extends Binder implements RemoteFlag {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
