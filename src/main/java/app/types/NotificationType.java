package app.types;

/**
 * Names of the column type codes that migration.ColumnDef.create takes: 1 INTEGER, 2 TEXT,
 * 3 DATETIME (the three types TableMigration supports).
 */
public final class NotificationType
{
    public static String nameOf(int type)
    {
        switch (type)
        {
            case 1:
                return "INTEGER";
            case 2:
                return "TEXT";
            case 3:
                return "DATETIME";
            default:
                throw new IllegalArgumentException("Unknown column type " + type);
        }
    }
}
