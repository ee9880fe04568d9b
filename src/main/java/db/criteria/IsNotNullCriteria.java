/*
 * Appends "IS NOT NULL " after the column and binds no arguments.
 */
package db.criteria;

import app.query.QueryBuilder;

/**
 * Checks for a non-null value
 */
public final class IsNotNullCriteria extends db.condition.Condition
{
  public IsNotNullCriteria(db.part.QueryPart column)
  {
    super(column, 2);
  }

  @Override public final QueryBuilder appendTo(QueryBuilder builder)
  {
    builder.append("IS NOT NULL ");
    return builder;
  }
}
