/*
 * Keeps HTML files in the internal "html" directory, passing every name through
 * StringFormat.withSuffix with ".html".
 */
package app.storage;

import android.content.Context;

import java.io.File;

import strings.StringFormat;

public final class HtmlStorage extends FileStorage {
    public HtmlStorage(Context context) {
        super(context, "html");
    }

    @Override
    public final File resolve(String name) {
        return super.resolve(StringFormat.withSuffix(name, ".html"));
    }
}
