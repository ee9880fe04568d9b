/*
 * Keeps JSON files in the internal "json" directory, passing every name through
 * StringFormat.withSuffix with ".json".
 */
package app.storage;

import android.content.Context;

import java.io.File;

import strings.StringFormat;

public final class JsonStorage extends FileStorage {
    public JsonStorage(Context context) {
        super(context, "json");
    }

    @Override
    public final File resolve(String name) {
        return super.resolve(StringFormat.withSuffix(name, ".json"));
    }
}
