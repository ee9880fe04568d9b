package app.database;

import app.model.EndpointEntity;
import app.dispatch.i_2;
import app.dispatch.u_2;
import f4.e_2;

public final class EndpointInsertAdapter extends i_2 {

    public EndpointInsertAdapter(final u_2 database) {
        super(database);
    }

    /**
     * OR IGNORE skips a row that would break a uniqueness constraint instead of raising an error.
     * EndpointRepository.save relies on this to fall back to the update adapter.
     */
    @Override
    public final String c() {
        return "INSERT OR IGNORE INTO `endpoints` (`id`,`version`,`anonymousLogin`,"
                +
                "`branding`,`forgotPassword`,`multipleDeviceSessions`,`register`,`registerPromotion`) "
                +
                "VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * Parameter numbers 1 to 8 follow the column list in c(). Reordering the columns there means
     * renumbering here.
     */
    public final void e(final e_2 statement, final Object object) {
        final EndpointEntity config = (EndpointEntity) object;
        Integer value;
        int flag;
        if (config.id == null) {
            statement.U(1);
        } else {
            statement.F(1, config.id);
        }
        statement.s0(2, config.version);
        Boolean it = config.anonymousLogin;
        // Booleans are written as 1 or 0. A null Boolean takes its own branch instead of becoming
        // 0, so unset and false stay distinct.
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(3);
        } else {
            statement.s0(3, (long) value);
        }
        if (config.branding == null) {
            statement.U(4);
        } else {
            statement.F(4, config.branding);
        }
        it = config.forgotPassword;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(5);
        } else {
            statement.s0(5, (long) value);
        }
        it = config.multipleDeviceSessions;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(6);
        } else {
            statement.s0(6, (long) value);
        }
        it = config.register;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(7);
        } else {
            statement.s0(7, (long) value);
        }
        it = config.registerPromotion;
        if (it != null) {
            flag = it.booleanValue() ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(8);
        } else {
            statement.s0(8, (long) value);
        }
    }
}
