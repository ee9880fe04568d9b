/*
 * Shared completion callback for SdStorage's media scans. It reads SdStorage.storageDirectory into
 * a local and otherwise ignores the path and URI.
 */
package app.storage;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final ScanListener INSTANCE = new ScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        String directory = SdStorage.storageDirectory;
    }
}
