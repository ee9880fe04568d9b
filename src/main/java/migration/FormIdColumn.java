/*
 * Records a form_id column, by name only, which a rebuild adds only when the table lacks it.
 */
package migration;

import app.chain.ChainNode;

public final class FormIdColumn extends SchemaNode
{
	public String columnName = "form_id";

	public FormIdColumn(ChainNode parent)
	{
		super(parent);
	}

	@Override
	public final MigrationState apply(MigrationState state)
	{
		super.apply(state);
		state.formColumns.add(new ColumnDef(this.columnName));
		return state;
	}
}
