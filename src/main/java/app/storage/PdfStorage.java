/*
 * Maps names to ".pdf" files via StringFormat.withSuffix, then defers to the resolve of its
 * parent, PdfDatabaseHelper.
 */
package app.storage;

import android.content.Context;

import java.io.File;

import strings.StringFormat;
import storage.pdf.PdfDatabaseHelper;

public final class PdfStorage extends PdfDatabaseHelper {
    public PdfStorage(Context context) {
        super(context);
    }

    @Override
    public final File resolve(String name) {
        return super.resolve(StringFormat.withSuffix(name, ".pdf"));
    }
}
