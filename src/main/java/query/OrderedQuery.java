package query;

import app.query.QueryBuilder;
import db.part.QueryPart;

/**
 * Names the column the rows are sorted by; AscSortOrder or DescSortOrder after it sets the
 * direction.
 */
public final class OrderedQuery extends QueryPart
{
    public final String column;

    public OrderedQuery(QueryPart parent, String column)
    {
        super(parent, 1);
        this.column = column;
    }

    @Override
    public QueryBuilder appendTo(QueryBuilder builder)
    {
        // Marks where the column text sits, so build() can move it into the sort order.
        builder.anchorIndex = builder.sql.length();
        builder.anchorLength = column.length();
        builder.append(column);
        return builder;
    }
}
