package clause;

import app.query.QueryBuilder;
import db.part.QueryPart;

/**
 * Joins the condition before it to the next one: operator 0 = AND, 1 = OR.
 */
public class QueryClause extends QueryPart
{
    public final int operator;

    public QueryClause(QueryPart condition, int operator)
    {
        super(condition, 0);
        this.operator = operator;
    }

    @Override
    public QueryBuilder appendTo(QueryBuilder builder)
    {
        builder.append(operator == 1 ? " OR " : " AND ");
        return builder;
    }
}
