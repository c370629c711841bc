// Stand-in for the downloader SDK's binder interface for an error reporter (in-process Stub only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteErrorReporter extends IInterface {
    void report(DownloadTask task, DownloadException e, int status) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, there is no onTransact here, so a remote report call never
     * reaches report.
     */
    abstract class Stub extends Binder implements RemoteErrorReporter {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
