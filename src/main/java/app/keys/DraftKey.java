package app.keys;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Analytics and error logger handed out by {@link session.SessionManager}. */
public final class DraftKey {
    private static final String TAG = "Inspect4All";

    /** Logs a user action of a screen or feature category. */
    public void logEvent(Context context, String category, String action) {
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("action", action);
        FirebaseAnalytics.getInstance(context).logEvent(category, params);
    }

    /** Logs that a feature was used. */
    public void logFeature(Context context, String feature) {
        logEvent(context, "Feature", feature);
    }

    /** Logs that a screen came to the front. */
    public void onResume(Context context) {
        logEvent(context, "Screen", "Resume");
    }

    /** Reports a non-fatal error. */
    public void report(Throwable error) {
        Log.e(TAG, error.getMessage() == null ? error.toString() : error.getMessage(), error);
    }

    public void logError(Throwable error) {
        report(error);
    }
}
