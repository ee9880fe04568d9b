/*
 * Renders an IN list with one placeholder per value, binding each value as an argument in the same
 * order.
 */
package db.criteria;

import java.util.Arrays;

import app.query.QueryBuilder;

public final class InCriteria extends db.condition.Condition
{
  public final String[] values;

  public InCriteria(db.part.QueryPart column, String... items)
  {
    super(column, 2);
    // The copy keeps later changes to the caller's array out of the query.
    values = Arrays.copyOf(items, items.length);
  }

  @Override public final QueryBuilder appendTo(QueryBuilder builder)
  {
    builder.append("IN (");
    for (int i = 0; i < values.length; i++)
    {
      // Only the last placeholder omits the comma; e.g. three values give "IN (?,?,?) ", and no
      // values give "IN () ".
      if (i >= values.length - 1)
      {
        builder.append("?");
      }
      else
      {
        builder.append("?,");
      }
      builder.addArgument(values[i]);
    }
    builder.append(") ");
    return builder;
  }
}
