/*
 * Manages a scratch image file at the top level of the app cache directory, recognised by the name
 * prefix _image_. createTempFile and importTempImage make the file, getTempFile and findTempFile
 * find it by scanning the directory, and clearTempFile removes it. Only one such file is expected
 * at a time, but creating a new one does not delete an older one.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class TempStorage extends FileStorage {
    public TempStorage(Context context) {
        // new File(cacheDir, "") denotes the cache directory itself, so temp files sit beside
        // other cached files.
        super(context, new File(context.getCacheDir(), ""));
    }

    @Nullable
    public final File getTempFile() {
        return findTempFile();
    }

    public final File createTempFile(String prefix) {
        File oldFile = findTempFile();
        if (oldFile != null) {
            Log.w("TempStorage", "Existing temp file " + oldFile.getName() +
                    " not cleared, override...");
        }

        // The argument follows the fixed _image_ marker; for example "scan" gives _image_scan.
        // Reusing a name keeps the existing file, and the next write overwrites it.
        File imageFile = resolve("_image_" + prefix);
        createFile(imageFile);
        return imageFile;
    }

    public final File importTempImage(Uri source, String prefix) {
        File temp = createTempFile(prefix);
        try {
            InputStream stream = context.getContentResolver().openInputStream(source);
            // If the URI cannot be opened, the empty temp file is still returned.
            writeBytes(temp, readStreamBytes(stream));
        } catch (FileNotFoundException e) {
            Log.e("TempStorage", "Unable to read from uri " + source.toString(), e);
        }

        return temp;
    }

    public final void clearTempFile() {
        File tempFile = findTempFile();
        if (tempFile == null) {
            Log.w("TempStorage", "No temp file with prefix _image_ was found");
        } else {
            // Only the first match is removed; other files with the marker stay.
            deleteFile(tempFile);
        }
    }

    @Nullable
    public final File findTempFile() {
        // Returns the first file whose name starts with _image_ in listFiles order. File does not
        // guarantee that order, so when several files match, which one is chosen is not fixed.
        File[] files = listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("_image_")) {
                    return file;
                }
            }
        }

        return null;
    }
}
