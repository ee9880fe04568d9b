/*
 * Appends "NOT ". notEqualTo builds a mode-0 IsOrLikeCriteria and passes this criteria as its
 * column part.
 */
package db.criteria;

import app.query.QueryBuilder;

public final class NotCriteria extends db.condition.Condition
{
  public NotCriteria(db.part.QueryPart column)
  {
    super(column, 2);
  }

  @Override public final QueryBuilder appendTo(QueryBuilder builder)
  {
    builder.append("NOT ");
    return builder;
  }

  public final IsOrLikeCriteria notEqualTo(String value)
  {
    return new IsOrLikeCriteria(this, value, 0);
  }
}
