/*
 * Changes the column most recently recorded in the state: mode 0 adds constraint text to it, and
 * other modes store the text as its default value.
 */
package migration;

import app.chain.ChainNode;

public final class ColumnModifier extends SchemaNode
{
    public String constraint;
	public ColumnModifier(ChainNode parent, String constraint, int type)
	{
		super(parent);
		this.type = type;
		this.constraint = constraint;
	}

	// 0 appends to the column's constraint, anything else sets its default value
	public final int type;

	@Override
	public final MigrationState apply(MigrationState state)
	{
		// Both branches need an earlier column entry; with none, lastColumn returns null and the
		// field access throws.
		switch (this.type)
		{
			case 0:
				super.apply(state);
				ColumnDef column = state.lastColumn();
				if (column.constraint == null)
				{
					column.constraint = this.constraint;
				}
				else
				{
					// Existing text is kept, e.g. "NOT NULL" plus "UNIQUE" gives "NOT NULL
					// UNIQUE".
					column.constraint = column.constraint + " " + this.constraint;
				}
				return state;
			default:
				super.apply(state);
				state.lastColumn().defaultValue = this.constraint;
				return state;
		}
	}

	@Override
	public final ColumnNode column(String columnName)
	{
		// Either mode starts the next column with this modifier as its parent.
		switch (this.type)
		{
			case 0:
				return new ColumnNode(this, columnName);
			default:
				return new ColumnNode(this, columnName);
		}
	}
}
