package query;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import app.common.BaseTable;
import app.query.QueryBuilder;
import db.part.QueryPart;

/**
 * The root of a query: the selected columns (none = all) and the content URI they are read from.
 */
public final class DraftQuery extends QueryPart
{
    public final List<String> columns;
    public Uri uri;

    public DraftQuery(List<String> columns)
    {
        super(null, 0);
        this.columns = columns != null ? columns : Collections.<String>emptyList();
    }

    public DraftQuery from(Uri uri)
    {
        this.uri = uri;
        return this;
    }

    /**
     * A table name is read through the provider URI of that table.
     */
    public DraftQuery from(String tableName)
    {
        return from(BaseTable.buildUri(tableName));
    }

    public DraftQuery forUri(Uri uri)
    {
        return from(uri);
    }

    @Override
    public QueryBuilder appendTo(QueryBuilder builder)
    {
        builder.uri = uri;
        builder.tableName = uri != null ? uri.getLastPathSegment() : null;
        builder.columns.addAll(columns);
        return builder;
    }
}
