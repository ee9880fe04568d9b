/*
 * Query part that sets the builder's orderBy to "DESC ", replacing any earlier value, and returns
 * the same builder.
 */
package app.sort;

import db.part.QueryPart;
import app.query.QueryBuilder;

public final class DescSortOrder extends QueryPart {

	public DescSortOrder(QueryPart column) {
		super(column, 1);
	}

	@Override
	public final QueryBuilder appendTo(QueryBuilder builder) {
		builder.orderBy = "DESC ";
		return builder;
	}

}
