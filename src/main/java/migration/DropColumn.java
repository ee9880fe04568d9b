/*
 * Marks one column, by name only, for removal; migrate drops it by rebuilding the table without
 * it.
 */
package migration;

import app.chain.ChainNode;

public final class DropColumn extends TableMigration
{
	public DropColumn(ChainNode parent, String columnName)
	{
		super(parent);
		this.columnName = columnName;
	}

	public String columnName;

	@Override
	public final MigrationState apply(MigrationState state)
	{
		super.apply(state);
		state.removedColumns.add(new ColumnDef(this.columnName));
		return state;
	}
}
