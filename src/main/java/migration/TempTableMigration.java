/*
 * Root of a migration chain, having no parent: its apply stores the table name and derives the
 * temporary name, e.g. users gives users_temp_, and execute drops the table in a transaction.
 */
package migration;

import android.database.sqlite.SQLiteDatabase;

public final class TempTableMigration extends SchemaNode
{
	public final String tableName;

	public TempTableMigration(String tableName)
	{
		super(null);
		this.tableName = tableName;
	}

	@Override
	public final MigrationState apply(MigrationState state)
	{
		super.apply(state);
		state.tableName = tableName;
		state.tempTableName = state.tableName + "_temp_";
		return state;
	}

	public final void execute(SQLiteDatabase db)
	{
		SqlTransaction.runInTransaction(db, transaction -> transaction.dropTable(tableName));
	}
}
