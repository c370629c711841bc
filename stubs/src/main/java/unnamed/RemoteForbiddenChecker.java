// Stand-in for the downloader SDK's binder interface for a forbidden-URL checker (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteForbiddenChecker extends IInterface {
    boolean check(IDownloadForbiddenCallback callback) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * check.
     */
    abstract class Stub extends Binder implements RemoteForbiddenChecker {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
