package clause;

import app.query.QueryBuilder;
import db.part.QueryPart;

/**
 * Opens a parenthesised group of conditions; GroupedClause closes it.
 */
public final class WhereClause extends QueryPart
{
    public WhereClause(QueryPart parent)
    {
        super(parent, 0);
    }

    @Override
    public QueryBuilder appendTo(QueryBuilder builder)
    {
        builder.append("(");
        return builder;
    }
}
