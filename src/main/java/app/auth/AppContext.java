package app.auth;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;

import account.AccountProvider;
import app.accounts.AccountManagerHelper;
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
        accountManagerHelper.selectExistingAccount(AccountManager.get(context).getAccountsByType("com.ixtadex.inspect4all.account"), false);
    }
}
