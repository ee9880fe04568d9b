package app.database;

import app.model.EndpointEntity;
import app.dispatch.i_2;
import app.dispatch.u_2;
import f4.e_2;

public final class EndpointUpdateAdapter extends i_2 {

    public EndpointUpdateAdapter(final u_2 database) {
        super(database);
    }

    /**
     * @return The UPDATE query for the endpoints table.
     */
    @Override
    public final String c() {
        // id appears both in the SET list and in WHERE, and both come from the same field, so the
        // row keeps its id. OR ABORT makes a constraint violation fail the statement and undo its
        // changes.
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
     * Parameters 1 to 8 use the same positions and boolean encoding as EndpointInsertAdapter.
     * Parameter 9 is the WHERE key.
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
        Boolean bool = config.anonymousLogin;
        // A set flag is written as 1 or 0, and null takes a separate branch, so false and unset
        // are stored differently.
        if (bool != null) {
            flag = bool ? 1 : 0;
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

        bool = config.forgotPassword;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(5);
        } else {
            statement.s0(5, (long) value);
        }
        bool = config.multipleDeviceSessions;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(6);
        } else {
            statement.s0(6, (long) value);
        }
        bool = config.register;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(7);
        } else {
            statement.s0(7, (long) value);
        }
        bool = config.registerPromotion;
        if (bool != null) {
            flag = bool ? 1 : 0;
            value = flag;
        } else {
            value = null;
        }
        if (value == null) {
            statement.U(8);
        } else {
            statement.s0(8, (long) value);
        }

        // Must carry the same value as parameter 1. If they differed, the SET would change the id
        // of the row that WHERE found.
        if (config.id == null) {
            statement.U(9);
        } else {
            statement.F(9, config.id);
        }
    }
}
