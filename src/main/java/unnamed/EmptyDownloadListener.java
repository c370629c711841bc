/*
 * Supplies a DownloadListener whose every callback returns without doing anything, for use where a
 * listener is required but no reaction is wanted.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A dummy download listener which does nothing
 */

public class EmptyDownloadListener implements DownloadListener {
    /**
     * The class is not final, so a subclass can override just the callbacks it needs while the
     * rest stay no-ops.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStateChanged(@NonNull final StorageTask task, @Nullable final StateChangeInfo extras) {

    }

    @Override
    public void onDownloadStarted(DownloadResponse downloadResponse) {

    }

    @Override
    public void onDownloadProgress(DownloadResponse downloadResponse, int progress) {

    }

    @Override
    public void onDownloadPaused(final DownloadResponse downloadResponse) {

    }

    @Override
    public void onDownloadFailed(final DownloadResponse downloadResponse, int error) {

    }

    @Override
    public void onDownloadCancelled(DownloadResponse downloadResponse) {

    }

}
