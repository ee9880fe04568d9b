/*
 * Gathers the parts of a SQL query: its text accumulates in sql, while selectionArgs collects, in
 * order, the values for its "?" placeholders. The other fields carry the target, the columns, the
 * ordering and an anchor for the caller.
 */
package app.query;

import android.net.Uri;

import java.util.ArrayList;

public final class QueryBuilder {
    public Uri uri;
    public String tableName;
    public final StringBuilder sql = new StringBuilder();
    public final ArrayList<Object> columns = new ArrayList<>();
    public final ArrayList<String> selectionArgs = new ArrayList<>();
    public String orderBy;
    public int anchorIndex = -1;
    public int anchorLength = -1;

    public final void replaceLastNot() {
        // If sql holds no "NOT ", idx is -1 and replace throws StringIndexOutOfBoundsException, so
        // one must be appended before this is called.
        int idx = sql.lastIndexOf("NOT ");
        // Turns the last "NOT " (4 characters) into "IS NOT ?".
        sql.replace(idx, idx + 4, "IS NOT ?");
    }

    public final void addArgument(String argument) {
        selectionArgs.add(argument);
    }

    public final void append(String text) {
        sql.append(text);
    }
}
