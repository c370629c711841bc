// Stand-in for the downloader SDK's binder interface for a forbidden-URL callback (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDownloadForbiddenCallback extends IInterface {
    void onForbiddenUrls(List<String> urls) throws RemoteException;
    boolean isForbidden() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadForbiddenCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
