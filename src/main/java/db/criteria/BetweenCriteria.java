/*
 * Renders a BETWEEN test with two bound arguments; only the operator and its placeholders are
 * appended here, not the column.
 */
package db.criteria;

import app.query.QueryBuilder;

public final class BetweenCriteria<T> extends db.condition.Condition
{
  public T lower;
  public T upper;

  public BetweenCriteria(db.part.QueryPart column, T lower, T upper)
  {
    super(column, 2);
    this.lower = lower;
    this.upper = upper;
  }

  @Override public final QueryBuilder appendTo(QueryBuilder builder)
  {
    builder.append("BETWEEN ? AND ?");
    // The lower bound is added first to match the first placeholder; String.valueOf turns a null
    // bound into the text "null".
    builder.addArgument(String.valueOf(lower));
    builder.addArgument(String.valueOf(upper));
    return builder;
  }
}
