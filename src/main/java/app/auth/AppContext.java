package app.auth;

import android.accounts.AccountManager;
import app.helper.endpoints.AppDataManager;
import android.app.Application;
import android.content.Context;

import account.AccountProvider;
import app.accounts.AccountManagerHelper;

/**
 * Base application: keeps the process-wide instance and context, and restores the stored device
 * account into the configuration at start.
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
        accountManagerHelper.selectExistingAccount(AccountManager.get(context).getAccountsByType("com.ixtadex.inspect4all.account"), false);
    }
}
