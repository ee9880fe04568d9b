/*
 * Appends a ">= ?" comparison and binds its value unchanged as the single argument.
 */
package db.criteria;

import app.query.QueryBuilder;

public final class GreaterOrEqualCriteria<T> extends db.condition.Condition
{
  public String value;

  public GreaterOrEqualCriteria(db.part.QueryPart column, String value)
  {
    super(column, 2);
    this.value = value;
  }

  @Override public final QueryBuilder appendTo(QueryBuilder builder)
  {
    builder.append(" >= ?");
    builder.addArgument(value);
    return builder;
  }
}
