/*
 * A Room insertion adapter for the endpoints table. createQuery supplies an INSERT OR IGNORE
 * statement with eight placeholders, and bind fills them from an EndpointEntity in column order.
 * Because conflicts are ignored, inserting an existing key leaves the row as it is and
 * executeInsert returns -1. EndpointRepository.save uses that -1 to fall back to an update.
 */
package app.database;

import app.model.EndpointEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EndpointInsertAdapter extends EntityInsertionAdapter<Object> {

    public EndpointInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `endpoints` (`id`,`version`,`anonymousLogin`,"
                +
                "`branding`,`forgotPassword`,`multipleDeviceSessions`,`register`,`registerPromotion`) "
                +
                "VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * Nullable Boolean fields are stored as the integer 1 or 0, and null stays SQL NULL, so all
     * three states survive the round trip that fetch decodes. Example: anonymousLogin = true binds
     * 1 at index 3, and null binds NULL. version is a primitive long and is always bound.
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
        // The same Boolean-to-integer step repeats for indexes 3, 5, 6, 7 and 8. it and value are
        // reused across fields, so each block must assign value on both branches.
        Boolean it = config.anonymousLogin;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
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
        it = config.forgotPassword;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, (long) value);
        }
        it = config.multipleDeviceSessions;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, (long) value);
        }
        it = config.register;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, (long) value);
        }
        it = config.registerPromotion;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, (long) value);
        }
    }
}
