/*
 * Static helpers for the local account lifecycle: making the app's file folders, wiping every
 * table and storage area, checking for a session, computing an auth state code and logging out.
 * logout builds on clearAllData and checkAuthState builds on hasUserSession.
 * Configuration2.instance is the shared state: logout and checkAuthState read its account, and
 * clearAllData resets its colors and org.
 */
package app.helper.endpoints;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixtadex.inspect4all.OnboardingActivity;

import java.io.File;

import account.AuthToken;
import app.account.Configuration2;
import app.accounts.AccountManagerHelper;
import app.database.VariantListingDao;
import app.database.VariantListingDao2;
import app.database2.DatabaseHelper;
import app.model.SetupEntity;
import app.model.UserEntity;
import app.storage.AssetsStorage;
import app.storage.HtmlStorage;
import app.storage.ImageStorage;
import app.storage.JsonStorage;
import app.storage.PdfStorage;
import app.storage.TempStorage;
import app.sync.state.SyncHelper;
import app.task.LogoutTask;

public final class AppDataManager {
    /**
     * Makes the assets, json, html, image and pdf folders under the private files directory;
     * existing folders are left alone and the result of mkdirs is not checked.
     */
    public static void createAppDirectories(Context context) {
        File assetsDir = new File(context.getFilesDir(), "assets");
        if (!assetsDir.exists()) assetsDir.mkdirs();

        File jsonDir = new File(context.getFilesDir(), "json");
        if (!jsonDir.exists()) jsonDir.mkdirs();

        File htmlDir = new File(context.getFilesDir(), "html");
        if (!htmlDir.exists()) htmlDir.mkdirs();

        File imageDir = new File(context.getFilesDir(), "image");
        if (!imageDir.exists()) imageDir.mkdirs();

        File pdfDir = new File(context.getFilesDir(), "pdf");
        if (!pdfDir.exists()) pdfDir.mkdirs();
    }

    /**
     * Wipes local data in three stages: all rows of the twenty listed tables (a null where clause
     * deletes every row but keeps the table), then the contents of six storage areas including
     * temp, then the cached colors and org on Configuration2.
     */
    public static void clearAllData(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.delete("assets", null, null);
        database.delete("colors", null, null);
        database.delete("draft", null, null);
        database.delete("document", null, null);
        database.delete("form", null, null);
        database.delete("form_version", null, null);
        database.delete("last_updated", null, null);
        database.delete("organization", null, null);
        database.delete("user", null, null);
        database.delete("document_share", null, null);
        database.delete("document_copy", null, null);
        database.delete("tasks", null, null);
        database.delete("notifications", null, null);
        database.delete("cases", null, null);
        database.delete("case_notes", null, null);
        database.delete("groups", null, null);
        database.delete("group_relations", null, null);
        database.delete("group_members", null, null);
        database.delete("files", null, null);
        database.delete("file_relations", null, null);
        Log.d("Database", "Cleared all tables");
        databaseHelper.close();

        AssetsStorage assetsStorage = new AssetsStorage(context);
        assetsStorage.clear();

        TempStorage tempStorage = new TempStorage(context);
        tempStorage.clear();

        JsonStorage jsonStorage = new JsonStorage(context);
        jsonStorage.clear();

        HtmlStorage htmlStorage = new HtmlStorage(context);
        htmlStorage.clear();

        ImageStorage imageStorage = new ImageStorage(context);
        imageStorage.clear();

        PdfStorage pdfStorage = new PdfStorage(context);
        pdfStorage.clear();

        // Only colors and org are reset here; configuration.account stays set, which logout relies
        // on because it reads the account after calling this method.
        Configuration2 configuration = Configuration2.instance;
        configuration.initColors(context);
        configuration.org = null;
    }

    /**
     * Deletes the folders of five storage areas rather than only their contents; temp storage is
     * not touched, and createAppDirectories is what makes these folders again.
     */
    public static void resetSyncState(Context context) {
        AssetsStorage assetsStorage = new AssetsStorage(context);
        assetsStorage.deleteDirectory();

        JsonStorage jsonStorage = new JsonStorage(context);
        jsonStorage.deleteDirectory();

        HtmlStorage htmlStorage = new HtmlStorage(context);
        htmlStorage.deleteDirectory();

        ImageStorage imageStorage = new ImageStorage(context);
        imageStorage.deleteDirectory();

        PdfStorage pdfStorage = new PdfStorage(context);
        pdfStorage.deleteDirectory();
    }

    /**
     * True only when a first SetupEntity row exists and its lastUpdated is non-null; an empty
     * table gives false.
     */
    public static boolean hasUserSession(Context context) {
        SetupEntity setupEntity = (SetupEntity) new VariantListingDao2(context, 1).findFirst();
        return (setupEntity == null ? null : setupEntity.lastUpdated) != null;
    }

    public static void logout(Context context, boolean openOnboarding) {
        clearAllData(context);
        AccountManagerHelper accountManagerHelper = new AccountManagerHelper(context);
        Configuration2 configuration = Configuration2.instance;
        Account account = configuration.account;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkAvailable;
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        isNetworkAvailable = ni != null && ni.isConnectedOrConnecting();

        // True when the wifi-only preference is off, or when it is on and the active network is
        // wifi. Example: preference on while on mobile data gives false, so the server logout is
        // skipped but the local logout still completes.
        boolean isWifiAvailable = isNetworkAvailable && (!PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("preference_wifi_only", false)
                || (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI));
        if (isNetworkAvailable && isWifiAvailable && account != null) {
            AuthToken authToken = accountManagerHelper.accountStore.peekAuthToken(account);
            // A locked account has no token left: its sessions already ended on the server.
            if (authToken != null) {
            String refreshToken = authToken.getAccessToken();
            LogoutTask logoutTask = new LogoutTask(context, refreshToken);
            // run() is invoked directly rather than on a new thread, and before the account is
            // removed below.
            logoutTask.run();
            }
        }
        if (account != null) {
            ContentResolver.cancelSync(account, "com.ixtadex.inspect4all.provider");
        }
        accountManagerHelper.logoutAccount(configuration.account);
        if (openOnboarding) {
            Intent intent = new Intent(context, OnboardingActivity.class);
            // NEW_TASK is needed because context need not be an activity; CLEAR_TOP drops
            // activities above an existing onboarding instance, and EXCLUDE_FROM_RECENTS keeps the
            // task out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
        SyncHelper.clearCache();
    }

    /**
     * Checks run in a fixed order and the code of the first failure is returned: 6 no account, 5
     * no user row, 4 no stored token, 3 token equals INVALID_TOKEN, 2 hasUserSession is false, and
     * 1 only when all pass. Example: an account with a user row but no token returns 4 without
     * reaching the session check.
     */
    public static int checkAuthState(Context context) {
        AccountManagerHelper accountManagerHelper = new AccountManagerHelper(context);
        Configuration2 configuration = Configuration2.instance;
        Account account = configuration.account;
        if (account == null)
            return 6;
        UserEntity userEntity = (UserEntity) new VariantListingDao(context, 1).findFirst();
        if (userEntity == null) return 5;
        AuthToken authToken = accountManagerHelper.accountStore.peekAuthToken(account);
        if (authToken == null)
            return 4;
        if (authToken.equals(AccountManagerHelper.INVALID_TOKEN)) {
            return 3;
        }
        if (!hasUserSession(context)) {
            return 2;
        }
        return 1;
    }
}
