package app.auth;

import android.app.Application;
import android.content.Context;


/**
 * Base application: keeps the process-wide instance and context, for the code that has no context
 * at hand.
 */
public abstract class AppContext extends Application {

    public static AppContext instance;
    public static Context context;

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
    }
}
