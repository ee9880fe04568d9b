/*
 * Sets the SQL type of the column most recently recorded in the state, which must already exist or
 * lastColumn's null return makes this throw.
 */
package migration;

import app.chain.ChainNode;

public final class ColumnType extends SchemaNode
{
    public String columnType;
	public ColumnType(ChainNode parent, String columnType)
	{
		super(parent);
		this.columnType = columnType;
	}

	@Override
	public final MigrationState apply(MigrationState state)
	{
		 super.apply(state);
		state.lastColumn().type = this.columnType;
		return state;
	}
}
