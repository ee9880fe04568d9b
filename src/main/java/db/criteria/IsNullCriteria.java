/*
 * Appends "IS NULL " after the column and binds no arguments.
 */
package db.criteria;

import app.query.QueryBuilder;

/**
 * Checks for a null value
 */
public final class IsNullCriteria extends db.condition.Condition
{

  public IsNullCriteria(db.part.QueryPart column)
  {
    super(column, 2);
  }

  @Override public final QueryBuilder appendTo(QueryBuilder builder)
  {
    builder.append("IS NULL ");
    return builder;
  }
}
