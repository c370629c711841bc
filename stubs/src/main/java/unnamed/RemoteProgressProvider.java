// Stand-in for the downloader SDK's binder interface for a progress provider (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteProgressProvider extends IInterface {
    long getProgress(int id, int index) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * getProgress.
     */
    abstract class Stub extends Binder implements RemoteProgressProvider {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
