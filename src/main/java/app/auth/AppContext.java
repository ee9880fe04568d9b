package app.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;

import account.AccountProvider;
import app.account.Configuration2;
import app.accounts.AccountManagerHelper;
import app.database.VariantListingDao;
import app.model.UserEntity;
import app.helper.endpoints.AppDataManager;

/**
 * Base application: keeps the process-wide instance and context, and restores the stored device
 * account into the configuration at start. The app's data folders are made here, as a new install
 * has none.
 */
public abstract class AppContext extends Application {

    public static AppContext instance;
    public static Context context;

    public AccountProvider accountProvider;

    public static AppContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        AppDataManager.createAppDirectories(context);
        AccountManagerHelper accountManagerHelper = new AccountManagerHelper(context);
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.ixtadex.inspect4all.account");
        accountManagerHelper.selectExistingAccount(accounts, false);
        // An account whose token is refused or gone is still the stored user's: restored too, so
        // the start finds it locked (auth states 3 and 4) rather than absent.
        for (Account account : accounts) {
            UserEntity user = Configuration2.account == null ? new VariantListingDao(context, 1).asCaseItem() : null;
            if (user != null && user.uuid.equals(AccountManager.get(context).getUserData(account, "userId"))) {
                Configuration2.account = account;
            }
        }
    }
}
