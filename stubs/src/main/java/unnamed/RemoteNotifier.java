// Stand-in for the downloader SDK's binder interface for a notifier (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteNotifier extends IInterface {
    void onEvent(int event, DownloadTask task, String location, String error) throws RemoteException;
    boolean confirm(boolean onWifi) throws RemoteException;
    String getLabel() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so remote calls reach none of
     * the methods.
     */
    abstract class Stub extends Binder implements RemoteNotifier {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
