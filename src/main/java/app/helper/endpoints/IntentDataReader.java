/*
 * Reads the data1 column of the first row behind an intent's data uri, which for a contact email
 * row picked through IntentHelper.createEmailPickerIntent is the address.
 */
package app.helper.endpoints;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public final class IntentDataReader {
    public static String queryDataColumn(Context context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        String dataUri = null;
        if (uri == null) {
            return dataUri;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) return null;

        // Null comes back when there is no intent, uri, resolver, cursor, row or data1 column; on
        // an exception the cursor is closed and the original error rethrown, with any close
        // failure attached as suppressed.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if(cursor != null) {
            try {
                boolean hasRow = cursor.moveToFirst();
                int column = cursor.getColumnIndex("data1");
                if (hasRow && column != -1) dataUri = cursor.getString(column);
            } catch (Throwable e) {
                try {
                    cursor.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                throw e;
            }
        }
        if(cursor != null) cursor.close();

        return dataUri;
    }
}
