/*
 * Copies images from content URIs into a folder under the public Pictures directory. Each copy is
 * then handed to the media scanner so other apps can index it.
 */
package app.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.joda.time.DateTime;

public final class SdStorage extends FileStorage {
    /**
     * Computed once, when the class loads, from external public Pictures storage. SdStorage and
     * ScanListener share this value.
     */
    public static final String storageDirectory = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getPath() + File.separator + "incontrol";

    public SdStorage(Context context) {
        super(context, new File(storageDirectory));
    }

    public final void importImage(Uri path) {
        ensureDirectory();
        try {
            // With a null context, nothing is copied or scanned and nothing is logged.
            if (context != null) {
                InputStream stream = context.getContentResolver().openInputStream(path);
                // The name uses a millisecond timestamp, a 17-digit stamp between img_ and .jpg,
                // so successive imports get distinct files.
                File newFile = resolve("img_" + DateTime.now().toString("yyyyMMddHHmmssSSS") + ".jpg");
                byte[] data = readStreamBytes(stream);
                writeBytes(newFile, data);
                MediaScannerConnection.scanFile(context, new String[]{newFile.toString()}, null, ScanListener.INSTANCE);
            }
        } catch (FileNotFoundException e) {
            Log.e("SdStorage", "Unable to read from uri " + path.toString(), e);
        }
    }
}
