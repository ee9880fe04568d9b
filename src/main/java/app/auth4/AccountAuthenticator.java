/*
 * Registers an account authenticator with Android's account framework that does no account work.
 * Each of its seven overridden operations returns null without reading its arguments, touching the
 * response object or making a network call. The constructor only passes the context to
 * AbstractAccountAuthenticator. The class holds no state, so calls need no particular order.
 */
package app.auth4;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

public final class AccountAuthenticator extends AbstractAccountAuthenticator {
    public AccountAuthenticator(Context context) {
        super(context);
    }

    @Override
    public final Bundle editProperties(
            AccountAuthenticatorResponse response,
            String accountType
    ) {
        // No properties editor is offered, so callers get a null bundle.
        return null;
    }

    @Override
    public final Bundle addAccount(
            AccountAuthenticatorResponse response,
            String accountType,
            String authTokenType,
            String[] requiredFeatures,
            Bundle options
    ) throws NetworkErrorException {
        // No account is created and no sign-in activity intent is returned.
        return null;
    }

    @Override
    public final Bundle confirmCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            Bundle options
    ) throws NetworkErrorException {
        return null;
    }

    @Override
    public final Bundle getAuthToken(
            AccountAuthenticatorResponse response,
            Account account,
            String authTokenType,
            Bundle options
    ) throws NetworkErrorException {
        // No token is issued or cached, and the requested type and options are ignored.
        return null;
    }

    @Override
    public final String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public final Bundle updateCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            String authTokenType,
            Bundle options
    ) throws NetworkErrorException {
        return null;
    }

    @Override
    public final Bundle hasFeatures(
            AccountAuthenticatorResponse response,
            Account account,
            String[] features
    ) throws NetworkErrorException {
        return null;
    }
}
