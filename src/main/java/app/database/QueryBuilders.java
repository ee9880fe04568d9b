/*
 * Provides the empty starting query that the DAOs extend with from() and criteria.
 */
package app.database;

import builder.QueryBuilder;
import query.DraftQuery;

public final class QueryBuilders {

    public static DraftQuery newBaseQuery() {
        return new QueryBuilder().build();
    }
}
