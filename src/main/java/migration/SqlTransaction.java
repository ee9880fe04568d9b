/*
 * Runs database work inside an Android SQLite transaction and offers helpers to create and drop
 * tables and to join column lists. runInTransaction opens the transaction, hands a wrapper to the
 * callback, commits only if the callback returns normally, and logs the text collected in sql.
 */
package migration;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public final class SqlTransaction
{
    public StringBuilder sql;
    public SQLiteDatabase database;

    public SqlTransaction(SQLiteDatabase database)
    {
        this.sql = new StringBuilder();
        this.database = database;
        this.sql.append("BEGIN TRANSACTION\n");
    }

    public static void runInTransaction(SQLiteDatabase db, Consumer<? super SqlTransaction> callback)
    {
        db.beginTransaction();
        // The wrapper's sql text starts with BEGIN TRANSACTION and gets COMMIT or ROLLBACK at the
        // end; statements run by the helpers are not added to it.
        var t = new SqlTransaction(db);

        try
        {
            callback.accept(t);
            t.database.setTransactionSuccessful();
            t.database.endTransaction();
            t.sql.append("COMMIT\n");
            Log.d("Transaction", t.sql.toString());
        }
        catch (Exception e)
        {
            // Ending without setTransactionSuccessful rolls the work back; the exception is logged
            // and not rethrown, so callers cannot tell that the work failed.
            t.database.endTransaction();
            t.sql.append("ROLLBACK\n");
            Log.e("Transaction", "Failed to complete transaction", e);
        }
    }

    public final SqlTransaction createTable(String tableName, List<ColumnDef> columns)
    {
        var string = "CREATE TABLE " + tableName + " (" + joinColumns(columns, column -> ((ColumnDef) column).toString()) + ")";
        database.execSQL(string);
        return this;
    }

    public final SqlTransaction dropTable(final String tableName)
    {
        database.execSQL("DROP TABLE " + tableName);
        return this;
    }

    public final String joinColumns(final Iterable iterable, final Function<Object, Object> mapper)
    {
        final StringBuilder sb = new StringBuilder();
        final Iterator iterator = iterable.iterator();
        // Joins mapped items with commas and no spaces; an empty iterable gives an empty string,
        // and the mapper must return strings.
        if (iterator.hasNext())
        {
            sb.append((String) mapper.apply(iterator.next()));
            while (iterator.hasNext())
            {
                sb.append(",");
                sb.append((String) mapper.apply(iterator.next()));
            }
        }
        return sb.toString();
    }
}
