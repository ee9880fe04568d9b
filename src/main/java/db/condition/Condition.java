package db.condition;

import clause.QueryClause;
import db.part.QueryPart;

/**
 * A comparison on the column part before it (IS, LIKE, IN, BETWEEN...), which can be joined to
 * the next one with and() or or().
 */
public abstract class Condition extends QueryPart
{
    public Condition(QueryPart column, int kind)
    {
        super(column, kind);
    }

    public final QueryClause and()
    {
        return new QueryClause(this, 0);
    }

    public final QueryClause or()
    {
        return new QueryClause(this, 1);
    }

    public final QueryClause toClause()
    {
        return and();
    }
}
