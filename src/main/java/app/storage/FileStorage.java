/*
 * Base for the app's file stores. Each instance owns one directory: a named folder under internal
 * files storage, or any File passed in. Subclasses mostly change how a bare name maps to a file by
 * overriding resolve. Every name-based method, such as readTextByName, writeText, exists,
 * deleteByName and getFileForUri, goes through resolve, so a subclass suffix applies to all of
 * them. I/O failures are logged and turn into partial or empty results or false, while deletion
 * and clearing walk directories recursively.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ixtadex.inspect4all.common.storage.Exception.NotADirectoryException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public abstract class FileStorage {
    /**
     * Used for FileProvider URIs here and for content resolver access in subclasses.
     */
    public Context context;
    /**
     * Root that resolve builds on. It may not exist yet, and createNewFile fails when the parent
     * is missing, so writers may need ensureDirectory first.
     */
    public File directory;

    public FileStorage(Context context, String directory) {
        // A relative name lands under context.getFilesDir(); for example "json" becomes the json
        // folder in the app's internal files directory.
        this(context, new File(context.getFilesDir(), directory));
    }

    public FileStorage(Context context, File directory) {
        this.context = context;
        this.directory = directory;
    }

    public final void clear() {
        // A missing directory is a no-op here. clearFiles itself throws IllegalStateException for
        // a path that is neither a file nor a directory.
        if (!(directory.isDirectory())) return;

        // A null filter deletes every file, assets.zip included. The subdirectories themselves are
        // kept.
        clearFiles(directory, null);
    }

    public final void clearFiles(File path, SkipFilter filter) {
        if (path.isDirectory()) {
            for (File file : path.listFiles()) {
                clearFiles(file, filter);
            }
        } else if (path.isFile()) {
            // Any non-null SkipFilter spares files named assets.zip at any depth. Only the
            // filter's presence is checked, never its content.
            if (filter == null || !path.getName().equals("assets.zip")) {
                deleteFile(path);
            }
        } else {
            // Reached, for example, when the path does not exist.
            throw new IllegalStateException("File " + path.getPath() + " is neither a file nor directory");
        }
    }

    public final boolean ensureDirectory() {
        // An existing path counts as success. Otherwise mkdirs creates the directory and any
        // missing parents, and its result is returned.
        if (directory.exists()) {
            return true;
        }

        return directory.mkdirs();
    }

    public final void createFile(File file) {
        // An existing file is left untouched, so a later writeBytes replaces its content instead
        // of this call emptying it.
        if (file.exists()) {
            Log.e("Storage", "file " + file.getPath() + " already exists");
            return;
        }

        try {
            // The boolean from createNewFile is ignored. A failure shows up only through the
            // logged IOException, for example when the parent directory is missing.
            file.createNewFile();
        } catch (IOException e) {
            Log.e("Storage", "Could not create file " + file.getPath(), e);
        }
    }

    public final boolean deleteFile(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File can not be null");
        }

        // This log is only a warning. Deletion is still attempted, and File.delete also removes an
        // empty directory, so callers should check the returned value.
        if (!file.isFile()) {
            Log.e("Storage","Can not delete file " + file.getPath() + ": not a file");
        }

        return file.delete();
    }

    public final void deleteDirectory() {
        // Unlike clear, this removes the root directory itself as well as everything under it.
        if (!directory.isDirectory()) {
            return;
        }

        deleteRecursively(directory);
    }

    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            // Children are removed first because File.delete only removes a directory once it is
            // empty.
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }

            try {
                if (!file.isDirectory()) {
                    throw new NotADirectoryException("file " + file.getPath() + " is not a directory");
                }
                file.delete();
            } catch (NotADirectoryException e) {
                Log.e("Storage", "Unable to delete file", e);
            }
        } else if (file.isFile()) {
            deleteFile(file);
        } else {
            throw new IllegalStateException("File " + file.getPath() + " is neither a file nor directory");
        }
    }

    public File resolve(String filename) {
        // Base mapping: the name is taken relative to directory with no suffix added. Subclasses
        // override this to add extensions.
        return new File(directory, filename);
    }

    public final void deleteByName(String filename) {
        deleteFile(resolve(filename));
    }

    public final boolean exists(String filename) {
        // A null name answers false before resolve is called, so subclass overrides never receive
        // null from here.
        if (filename == null) return false;
        return resolve(filename).exists();
    }

    @Nullable
    public final Bitmap readBitmap(File file) {
        byte[] data = readBytes(file);
        // BitmapFactory returns null for bytes it cannot decode, including the empty array
        // returned for a null file.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Nullable
    public final Bitmap readBitmapByName(String filename) {
        return readBitmap(resolve(filename));
    }

    public final File getFileForUri(Uri uri) {
        // Only the last path segment is kept, so the URI maps to a file directly inside this
        // directory, with the subclass suffix rules of resolve applied.
        return resolve(uri.getLastPathSegment());
    }

    public final Uri getUri(File file) {
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // this authority.
        return FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.fileprovider", file);
    }

    @NonNull
    public final String readText(File file) {
        StringBuilder text = new StringBuilder();

        // Lines are joined with a newline between them and none at the end, so "a\nb\n" on disk
        // reads back as "a\nb". An I/O error returns whatever was read before it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {

            String line = reader.readLine();
            while (line != null) {
                text.append(line);
                line = reader.readLine();
                if (line != null) {
                    text.append('\n');
                }
            }

            reader.close();
        } catch (IOException e) {
            Log.e("Storage", "Could not read from file", e);
        }

        return text.toString();
    }

    @NonNull
    public final String readTextByName(String filename) {
        return readText(resolve(filename));
    }

    @NonNull
    public final byte[] readBytes(File file) {
        // A null file yields an empty array instead of an exception.
        if (file == null) return new byte[0];

        long fileSize = file.length();
        // Java arrays are indexed by int, so a file over Integer.MAX_VALUE bytes cannot be held in
        // one.
        if (fileSize > Integer.MAX_VALUE) {
            throw new OutOfMemoryError("File " + file.getPath() + " is too large to fit in byte array");
        }

        byte[] bytes = new byte[(int) fileSize];

        try (FileInputStream stream = new FileInputStream(file)) {
            stream.read(bytes);
            stream.close();
        } catch (IOException e) {
            Log.e("Storage", "Could not read bytes from " + file.getPath(), e);
        }

        return bytes;
    }

    @NonNull
    public final byte[] readStreamBytes(InputStream stream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1. On an IOException, the bytes copied so
        // far are returned.
        byte[] buffer = new byte[1024];

        int read;
        try {
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("Storage", "Could not read bytes from stream", e);        }

        return output.toByteArray();
    }

    public final File[] listFiles() {
        return directory.listFiles();
    }

    public final void writeBitmap(File file, Bitmap data) {
        // Defaults to JPEG at quality 90. JPEG carries no alpha channel.
        writeBitmapCompressed(file, data, Bitmap.CompressFormat.JPEG, 90);
    }

    public final void writeBitmapCompressed(File file, Bitmap data, Bitmap.CompressFormat format, int quality) {
        // A null file or a null bitmap logs a warning and writes nothing.
        if (file == null) {
            Log.w("Storage", "Cached image file is null. Stopping write");
            return;
        }

        if (data == null) {
            Log.w("Storage", "Bitmap image is null. Stopping write");
            return;
        }

        data.getByteCount();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The whole compressed image is built in memory first and then written with a single
        // writeBytes call.
        data.compress(format, quality, stream);
        byte[] array = stream.toByteArray();

        writeBytes(file, array);
    }

    public final void writeText(String filename, String text) {
        // Goes through resolve, so a subclass suffix applies to the name.
        File file = resolve(filename);
        try {
            writeBytes(file, text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e("Storage", "Could not convert data to bytes", e);
        }
    }

    public final boolean writeBytes(File file, byte[] data) {
        // The file is created before the null check, so a null payload still leaves an empty file
        // behind when none existed before.
        if (!(file.exists())) {
            createFile(file);
        }

        if (data == null) {
            Log.e("Storage", "Unable to write data for " + file.getPath() + ": data is null");
            return false;
        }

        // FileOutputStream replaces any existing content. True is returned only after the whole
        // array has been written.
        try (OutputStream stream = new FileOutputStream(file)) {
            stream.write(data);
            stream.close();
            return true;
        } catch (IOException e) {
            Log.e("Storage", "Could not write to file", e);
        }

        return false;
    }

    /**
     * Has no methods; clearFiles only tests whether a filter was passed.
     */
    public interface SkipFilter {}
}
