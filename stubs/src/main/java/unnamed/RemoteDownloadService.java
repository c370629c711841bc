// Stand-in for the downloader SDK's binder interface for a download service (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteDownloadService extends IInterface {
    DownloadTask getTask() throws RemoteException;
    RemoteValueSource getValueSource() throws RemoteException;
    RemoteDownloadListener getListener(int type) throws RemoteException;
    int getListenerCount(int type) throws RemoteException;
    RemoteDownloadListener getListenerAt(int type, int index) throws RemoteException;
    RemoteNotifier getNotifier() throws RemoteException;
    RemotePredicate getPredicate() throws RemoteException;
    RemoteFlag getFlag() throws RemoteException;
    RemoteErrorReporter getErrorReporter() throws RemoteException;
    RemoteJsonConfig getJsonConfig() throws RemoteException;
    RemoteForbiddenChecker getForbiddenChecker() throws RemoteException;
    RemoteProgressProvider getProgressProvider() throws RemoteException;
    RemoteLimitChecker getLimitChecker() throws RemoteException;
    RemoteUriProvider getUriProvider() throws RemoteException;
    int getActionCount() throws RemoteException;
    RemoteTaskAction getAction(int index) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no descriptor, asInterface or onTransact, so
     * calls from another process reach none of these methods.
     */
    abstract class Stub extends Binder implements RemoteDownloadService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
