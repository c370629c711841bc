// Stand-in for the downloader SDK's binder interface for a value source (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteValueSource extends IInterface {
    int compute(long position) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * compute.
     */
    abstract class Stub extends Binder implements RemoteValueSource {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
