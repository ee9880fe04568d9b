/*
 * Keeps image files in the internal "image" directory. Bare names go through
 * StringFormat.withSuffix with ".png", while names that already contain a dot pass unchanged.
 */
package app.storage;

import android.content.Context;

import java.io.File;

import strings.StringFormat;

public final class ImageStorage extends FileStorage {
    public ImageStorage(Context context) {
        super(context, "image");
    }

    @Override
    public final File resolve(String name) {
        // Names that already carry an extension are used as they are
        if (name.split("\\.").length > 1) {
            // String.split drops trailing empty parts. So "photo.jpg" and ".nomedia" are kept as
            // given, while "photo." splits into one part and takes the suffix path.
            return super.resolve(name);
        }
        return super.resolve(StringFormat.withSuffix(name, ".png"));
    }

    public final void writeImage(String name, byte[] data) {
        // Stores the bytes exactly as given, with no re-encoding.
        writeBytes(resolve(name), data);
    }
}
