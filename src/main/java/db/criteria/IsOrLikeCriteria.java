/*
 * Renders either an IS or a LIKE comparison with one bound argument, chosen by mode: 0 gives IS,
 * and any other value gives LIKE.
 */
package db.criteria;

import app.query.QueryBuilder;

public final class IsOrLikeCriteria extends db.condition.Condition
{
  public final String value;
  public final int mode;

  public IsOrLikeCriteria(db.part.QueryPart column, String value, int mode)
  {
    super(column, 2);
    this.mode = mode;
    // Only LIKE accepts a null selector
    switch (mode)
    {
      // Mode 1 accepts a null value; every other mode, including 0, throws on null.
      case 1:
        // like

        break;
      default:
        if (value == null) throw new IllegalArgumentException("Selector can not be null");
    }
    this.value = value;
  }

  @Override public final QueryBuilder appendTo(QueryBuilder builder)
  {
    switch (mode)
    {
      case 0:
        // Under a NotCriteria parent the builder's replaceLastNot is called instead of appending
        // "IS ?"; the value is bound in both cases.
        if (parent instanceof NotCriteria)
        {
          builder.replaceLastNot();
        }
        else
        {
          builder.append("IS ?");
        }
        builder.addArgument(value);
        break;
      default:
        builder.append("LIKE ?");
        builder.addArgument(value);
        break;
    }
    return builder;
  }
}
