/*
 * Base for nodes that can extend a migration chain with new columns. addColumns turns column
 * definitions into a linked run of nodes, one name node, one type node and optional constraint and
 * default modifiers per column, each parented on the node before, and returns the last so callers
 * can keep chaining.
 */
package migration;

import app.chain.ChainNode;
import app.common.BaseTable;

public abstract class SchemaNode extends TableMigration
{
    public SchemaNode(ChainNode parent)
    {
        super(parent);
    }

    public AddColumn addColumn(String columnName, int columnType, String... constraints)
    {
        return new AddColumn(this, columnName, columnType, null, constraints);
    }

    public final AddColumn addColumnWithDefault(String columnName, final String defaultValue, String... constraints)
    {
        // Passes the fixed type code 1 for every column added this way.
        return new AddColumn(this, columnName, 1, defaultValue, constraints);
    }

    public ColumnNode column(String columnName)
    {
        return new ColumnNode(this, columnName);
    }

    public final SchemaNode addColumns(ColumnDef... columns)
    {
        ColumnType typeNode = null;
        ColumnModifier constraintNode = null;
        ColumnModifier defaultNode = null;
        ColumnNode colNode;
        // The next column hangs off the deepest node left by the previous one: its default node,
        // else its constraint node, else its type node.
        for (int i = 0, l = columns.length; i < l; i++)
        {
            ColumnDef columnDef = columns[i];
            if (defaultNode != null)
            {
                colNode = defaultNode.column(columnDef.name);
            }
            else if (constraintNode != null)
            {
                colNode = constraintNode.column(columnDef.name);
            }
            else if (typeNode != null)
            {
                colNode = new ColumnNode(typeNode, columnDef.name);
            }
            else
            {
                colNode = this.column(columnDef.name);
            }

            // Example: columns a (INTEGER, NOT NULL) and b (TEXT, default 'x') give this, a, type,
            // NOT NULL, b, type, default 'x', and that last node is returned.
            typeNode = new ColumnType(colNode, columnDef.type);
            if (columnDef.constraint != null)
            {
                constraintNode = new ColumnModifier(typeNode, columnDef.constraint, 0);
            }
            else
            {
                constraintNode = null;
            }
            if (columnDef.defaultValue != null)
            {
                if(constraintNode != null)
                {
                    defaultNode = new ColumnModifier(constraintNode, columnDef.defaultValue, 1);
                }
                else
                {
                    defaultNode = new ColumnModifier(typeNode, columnDef.defaultValue, 1);
                }
            }
            else
            {
                defaultNode = null;
            }
        }
        if (defaultNode != null)
        {
            return defaultNode;
        }
        if (constraintNode != null)
        {
            return constraintNode;
        }
        if (typeNode != null)
        {
            return typeNode;
        }
        // An empty array returns this node unchanged.
        return this;
    }


    public final SchemaNode withDefaultColumns()
    {
        // Adds the columns in BaseTable.columns through the same chain building.
        return this.addColumns(BaseTable.columns);
    }
}
