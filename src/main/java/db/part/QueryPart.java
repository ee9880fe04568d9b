package db.part;

import java.util.ArrayList;

import app.cursor.Loader;
import app.query.QueryBuilder;

/**
 * One link of a fluent query: every part knows the part before it, and building walks the chain
 * from the root (the FROM part) to this part, letting each part add its text to a QueryBuilder.
 * kind: 0 = query or column text, 1 = sort order, 2 = condition.
 */
public abstract class QueryPart
{
    public final QueryPart parent;
    public final int kind;

    public QueryPart(QueryPart parent, int kind)
    {
        this.parent = parent;
        this.kind = kind;
    }

    public abstract QueryBuilder appendTo(QueryBuilder builder);

    /**
     * Renders the whole chain into the uri, projection, selection, arguments and sort order of a
     * content provider query.
     */
    public final Loader build()
    {
        ArrayList<QueryPart> chain = new ArrayList<>();
        for (QueryPart part = this; part != null; part = part.parent)
        {
            chain.add(0, part);
        }
        QueryBuilder builder = new QueryBuilder();
        for (QueryPart part : chain)
        {
            part.appendTo(builder);
        }
        String sortOrder = null;
        if (builder.anchorIndex >= 0)
        {
            // The sort column was written into the text only to keep its place; it is cut out
            // here and becomes the ORDER BY part.
            String column = builder.sql.substring(builder.anchorIndex, builder.anchorIndex + builder.anchorLength);
            builder.sql.delete(builder.anchorIndex, builder.anchorIndex + builder.anchorLength);
            sortOrder = builder.orderBy != null ? column + " " + builder.orderBy.trim() : column;
        }
        String selection = builder.sql.toString().trim();
        String[] projection = null;
        if (!builder.columns.isEmpty())
        {
            projection = new String[builder.columns.size()];
            for (int i = 0; i < projection.length; i++)
            {
                projection[i] = String.valueOf(builder.columns.get(i));
            }
        }
        return new Loader(builder.uri, projection, selection.isEmpty() ? null : selection,
                builder.selectionArgs.toArray(new String[0]), sortOrder);
    }

    public final Loader toLoader()
    {
        return build();
    }
}
