/*
 * A Room update adapter for the endpoints table. createQuery gives an UPDATE OR ABORT statement
 * that rewrites all eight columns of the row matched by id. bind fills the eight SET placeholders
 * from an EndpointEntity, plus a ninth placeholder for the WHERE id.
 * EndpointRepository.updateEntity uses it after an insert was ignored.
 */
package app.database;

import app.model.EndpointEntity;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EndpointUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {

    public EndpointUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    /**
     * @return The UPDATE query for the endpoints table.
     */
    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and undo its changes. Because
        // id is both set and matched with the same value, an entity can only overwrite the row
        // that already has its id.
        return "UPDATE OR ABORT `endpoints` SET "
                + "`id` = ?,"
                + "`version` = ?,"
                + "`anonymousLogin` = ?,"
                + "`branding` = ?,"
                + "`forgotPassword` = ?,"
                + "`multipleDeviceSessions` = ?,"
                + "`register` = ?,"
                + "`registerPromotion` = ? "
                + "WHERE `id` = ?";
    }

    /**
     * Booleans are bound as 1 or 0 and null as SQL NULL, the same encoding as the insert adapter,
     * so both paths store identical values. version is a primitive long and is always bound.
     */
    public final void bind(final SupportSQLiteStatement statement, final Object object) {
        final EndpointEntity config = (EndpointEntity) object;
        Integer value;
        int flag;
        if (config.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, config.id);
        }

        statement.bindLong(2, config.version);
        // bool and value are reused field by field, so each block writes value on both branches
        // before reading it.
        Boolean bool = config.anonymousLogin;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, (long) value);
        }

        if (config.branding == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, config.branding);
        }

        bool = config.forgotPassword;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, (long) value);
        }
        bool = config.multipleDeviceSessions;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, (long) value);
        }
        bool = config.register;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, (long) value);
        }
        bool = config.registerPromotion;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, (long) value);
        }

        // Index 9 is the WHERE id and repeats index 1. With a null id, the comparison id = NULL is
        // never true and no row changes.
        if (config.id == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, config.id);
        }
    }
}
