/*
 * Holds one column's name, SQL type, constraint text and default value, and renders them as the
 * column-definition text used in CREATE TABLE and ALTER TABLE statements.
 */
package migration;

import android.text.TextUtils;

import app.types.NotificationType;

public final class ColumnDef
{
    /**
     * Copy constructor, so later edits to the copy leave the source untouched.
     */
    public ColumnDef(ColumnDef columnDef)
    {
        this.name = columnDef.name;
        this.type = columnDef.type;
        this.constraint = columnDef.constraint;
        this.defaultValue = columnDef.defaultValue;
    }

    public String name;
    public String type;
    public String constraint;
    public String defaultValue;

    public ColumnDef(String name)
    {
        this.name = name;
    }

    public ColumnDef(String name, String type, String constraint, String defaultValue)
    {
        this.name = name;
        this.type = type;
        this.constraint = constraint;
        this.defaultValue = defaultValue;
    }

    public static ColumnDef create(String name, int type, String... constraints)
    {
        // The int type code is turned into a type name here, and the default always starts null.
        return new ColumnDef(name, NotificationType.nameOf(type), TextUtils.join(" ", constraints), null);
    }

    @Override
    public final String toString()
    {
        // Example: name age, type INTEGER, constraint NOT NULL, default 0 gives "age INTEGER NOT
        // NULL DEFAULT 0"; a null constraint or default is left out.
        String val = this.name + " " + this.type;
        if (this.constraint != null)
        {
            val += " " + this.constraint;
        }
        if (this.defaultValue != null)
        {
            val += " DEFAULT " + this.defaultValue;
        }
        return val;
    }


}
