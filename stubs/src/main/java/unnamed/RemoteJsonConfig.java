// Stand-in for the downloader SDK's binder interface for a JSON config (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteJsonConfig extends IInterface {
    void update(String json) throws RemoteException;
    String getJson() throws RemoteException;
    int[] getKeys() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so remote calls reach none of
     * the methods.
     */
    abstract class Stub extends Binder implements RemoteJsonConfig {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
