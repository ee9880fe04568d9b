/*
 * Declares the account operations a concrete provider must supply: creating, listing and removing
 * Android accounts, and obtaining, peeking, invalidating and recording auth tokens for them.
 * getAuthToken can report cancellation and fetchAuthToken an invalid token through their checked
 * exceptions.
 */
package account;

import android.accounts.Account;
import android.accounts.OperationCanceledException;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;

public abstract class AccountProvider {

    public abstract AuthToken getAuthToken(Account account) throws OperationCanceledException;

    public abstract AuthToken fetchAuthToken(Account account) throws InvalidTokenException;

    public abstract Account createAccount(String login, String password);

    public abstract AuthToken peekAuthToken(Account account);

    public abstract boolean removeAccount(Account account);

    public abstract void setResult(AuthToken authToken, int sync, Account account);

    public abstract void invalidateAuthToken(AuthToken authToken);

    public abstract Account[] getAccounts() throws SecurityException;
}
