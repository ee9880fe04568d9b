package app.sort;

import app.clause.Clause;
import app.query.QueryBuilder;
import app.schema.Column;

public final class AscSortOrder extends Clause {

	public AscSortOrder(Column column) {
		super(column, 1);
	}

	@Override
	public final QueryBuilder apply(QueryBuilder builder) {
		// Replaces any direction set earlier; the trailing space separates it from appended text.
		builder.orderBy = "ASC ";
		return builder;
	}

}
