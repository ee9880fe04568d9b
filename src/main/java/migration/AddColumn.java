/*
 * Records one new column for a table migration: its name, a type code, an optional default and
 * space-joined constraint words go into the shared state's added list, and addColumn chains
 * another such node under this one.
 */
package migration;

import android.text.TextUtils;

import app.chain.ChainNode;

public final class AddColumn extends SchemaNode
{
    public final String columnName;
    public final int columnType;
    public final String defaultValue;
    public final String constraints;

    public AddColumn(ChainNode parent, String columnName, int columnType, String defaultValue, String... constraints)
    {
        super(parent);
        this.columnName = columnName;
        this.columnType = columnType;
        this.defaultValue = defaultValue;
        // The constraint words are stored as one string, so ("NOT", "NULL") becomes "NOT NULL".
        this.constraints = TextUtils.join(" ", constraints);
    }

    @Override
    public final MigrationState apply(MigrationState state)
    {
         super.apply(state);

        // Without a default the column's default stays null, so its SQL text gets no DEFAULT
        // clause.
        if (this.defaultValue != null)
        {
            var columnDef = ColumnDef.create(this.columnName, this.columnType, this.constraints);
            columnDef.defaultValue = this.defaultValue;
            state.addedColumns.add(columnDef);
        }
        else
        {
            state.addedColumns.add(ColumnDef.create(this.columnName, this.columnType, this.constraints));
        }
        return state;
    }

    @Override
    public final AddColumn addColumn(String columnName, int columnType, String... constraints)
    {
        return new AddColumn(this, columnName, columnType, null, constraints);
    }

}
