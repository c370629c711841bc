// Stand-in for the downloader SDK's binder interface for an int-pair callback (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteIntCallback extends IInterface {
    void accept(int arg0, int arg1) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * accept.
     */
    abstract class Stub extends Binder implements RemoteIntCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
