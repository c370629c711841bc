// Stand-in for the downloader SDK's binder interface for a URI provider (in-process Stub only).
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteUriProvider extends IInterface {
    Uri getUri(String url, String checker) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote call never reaches
     * getUri.
     */
    abstract class Stub extends Binder implements RemoteUriProvider {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
