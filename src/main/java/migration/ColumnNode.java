/*
 * Starts a column in a chain by recording a definition that holds only its name; later type and
 * modifier nodes fill it in through lastColumn.
 */
package migration;

import app.chain.ChainNode;

public final class ColumnNode extends ChainNode
{
    public String columnName;

    public ColumnNode(ChainNode parent, String columnName)
    {
        super(parent);
        this.columnName = columnName;
    }

    @Override
    public final MigrationState apply(MigrationState state)
    {
        super.apply(state);
        state.primaryKeys.add(new ColumnDef(this.columnName));
        return state;
    }
}
