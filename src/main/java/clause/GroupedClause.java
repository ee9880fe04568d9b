package clause;

import app.query.QueryBuilder;
import db.part.QueryPart;

/**
 * Closes the group of conditions a WhereClause opened.
 */
public final class GroupedClause extends QueryPart
{
    public GroupedClause(QueryPart condition)
    {
        super(condition, 0);
    }

    @Override
    public QueryBuilder appendTo(QueryBuilder builder)
    {
        builder.append(")");
        return builder;
    }
}
