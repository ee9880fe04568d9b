package app.sort;

import app.clause.Clause;
import app.query.QueryBuilder;
import app.schema.Column;

public final class DescSortOrder extends Clause {

	public DescSortOrder(Column column) {
		super(column, 1);
	}

	@Override
	public final QueryBuilder apply(QueryBuilder builder) {
		// Replaces any direction set earlier; the trailing space separates it from appended text.
		builder.orderBy = "DESC ";
		return builder;
	}

}
