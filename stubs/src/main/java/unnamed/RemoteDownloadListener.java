// Stand-in for the downloader SDK's binder interface for a download listener (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteDownloadListener extends IInterface {
    int getId() throws RemoteException;
    void onStart(DownloadTask task) throws RemoteException;
    void onPause(DownloadTask task) throws RemoteException;
    void onProgress(DownloadTask task) throws RemoteException;
    void onComplete(DownloadTask task) throws RemoteException;
    void onRetry(DownloadTask task) throws RemoteException;
    void onError(DownloadTask task, DownloadException e) throws RemoteException;
    void onCancel(DownloadTask task) throws RemoteException;
    void onWait(DownloadTask task) throws RemoteException;
    void onResume(DownloadTask task) throws RemoteException;
    void onWarning(DownloadTask task, DownloadException e) throws RemoteException;
    void onFailure(DownloadTask task, DownloadException e) throws RemoteException;
    void onRemove(DownloadTask task) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no descriptor, asInterface or onTransact, so
     * calls from another process reach none of these methods.
     */
    abstract class Stub extends Binder implements RemoteDownloadListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
