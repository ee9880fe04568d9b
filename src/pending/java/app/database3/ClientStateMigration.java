/*
 * Migration that adds a client_state column with default 0 to the document table and drops it
 * again on downgrade. Both directions go through TempTableMigration on that table, and one shared
 * instance is kept.
 */
package app.database3;

import android.database.sqlite.SQLiteDatabase;

import db.migration.DatabaseMigration;
import app.events.o7_2;
import migration.DropColumn;
import migration.TempTableMigration;
import app.measurement.k0_2;
import app.measurement.l0_2;
import app.measurement.m0_2;

public final class ClientStateMigration implements DatabaseMigration, k0_2 {
    public static final ClientStateMigration	instance;

    static {
        instance = new ClientStateMigration();
    }

    public Object 	a() {
        l0_2 <Long> flag = m0_2.c;
        return o7_2.p.a().u();
    }

    public void 	applyDowngrade(SQLiteDatabase database) {
        (new DropColumn(new TempTableMigration("document"), "client_state")).migrate(database);
    }

    /**
     * The default is given as the string "0".
     */
    public void 	applyUpgrade(SQLiteDatabase database) {
        (new TempTableMigration("document")).addColumnWithDefault("client_state", String.valueOf(0)).migrate(database);
    }
}
