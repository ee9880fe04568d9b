/*
 * Represents one column in a chained query. appendTo writes the column name into the builder, and
 * each criteria method wraps this part in a new criteria object that follows it in the chain.
 * equalTo, isEqualTo and where all build the same equality criterion with mode 0, while like
 * builds mode 1. isIn, in and whereIn all build the same IN criterion from the list.
 */
package query;

import java.util.List;

import app.query.QueryBuilder;
import db.criteria.BetweenCriteria;
import db.criteria.GreaterOrEqualCriteria;
import db.criteria.InCriteria;
import db.criteria.IsNotNullCriteria;
import db.criteria.IsNullCriteria;
import db.criteria.IsOrLikeCriteria;
import db.part.QueryPart;

/**
 * A column of the query, to be compared by one of the criteria methods.
 */
public class CursorQuery extends QueryPart
{
    public final String column;

    public CursorQuery(QueryPart parent, String column)
    {
        super(parent, 0);
        this.column = column;
    }

    @Override
    public QueryBuilder appendTo(QueryBuilder builder)
    {
        // The trailing space keeps the column name apart from whatever text the next part appends.
        builder.append(column + " ");
        return builder;
    }

    public final IsOrLikeCriteria equalTo(String value)
    {
        return new IsOrLikeCriteria(this, value, 0);
    }

    public final IsOrLikeCriteria isEqualTo(String value)
    {
        return equalTo(value);
    }

    public final IsOrLikeCriteria where(String value)
    {
        return equalTo(value);
    }

    public final IsOrLikeCriteria like(String pattern)
    {
        return new IsOrLikeCriteria(this, pattern, 1);
    }

    public final <T> BetweenCriteria<T> between(T lower, T upper)
    {
        return new BetweenCriteria<>(this, lower, upper);
    }

    public final GreaterOrEqualCriteria<String> greaterOrEqual(String value)
    {
        return new GreaterOrEqualCriteria<>(this, value);
    }

    public final InCriteria isIn(List<String> values)
    {
        // toArray copies the list into a String array of the list's size; an empty list gives an
        // empty array and a null list throws.
        return new InCriteria(this, values.toArray(new String[0]));
    }

    public final InCriteria in(List<String> values)
    {
        return isIn(values);
    }

    public final InCriteria whereIn(List<String> values)
    {
        return isIn(values);
    }

    public final IsNullCriteria isNull()
    {
        return new IsNullCriteria(this);
    }

    public final IsNotNullCriteria isNotNull()
    {
        return new IsNotNullCriteria(this);
    }
}
