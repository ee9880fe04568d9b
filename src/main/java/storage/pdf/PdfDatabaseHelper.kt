/*
 * Base type for storage built on FileStorage with the "pdf" argument fixed.
 */
package storage.pdf

import android.content.Context
import app.storage.FileStorage

abstract class PdfDatabaseHelper(context: Context) : FileStorage(context, "pdf") {

}
