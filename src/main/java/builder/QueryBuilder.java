package builder;

import java.util.Arrays;

import query.DraftQuery;

/**
 * Starts a query: select(columns) or build() for all columns, then from(uri) on the result.
 */
public final class QueryBuilder
{
    public DraftQuery select(String... columns)
    {
        return new DraftQuery(Arrays.asList(columns));
    }

    public DraftQuery selectAll()
    {
        return new DraftQuery(null);
    }

    public DraftQuery build()
    {
        return selectAll();
    }
}
