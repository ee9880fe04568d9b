/*
 * Keeps rating prompt timing in default shared preferences: the first-visit time, written once,
 * and the time until which the prompt is postponed. One lazily created instance is shared through
 * getInstance, and postponeRating logs the user's answer through the session's DraftKey and then
 * moves the postponement date forward.
 */
package app.helper.endpoints;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;


import app.keys.DraftKey;
import app.auth.AppContext;
import session.SessionManager;

import java.util.Objects;

import org.joda.time.DateTime;

public final class RatingPrompt {
    public DraftKey analytics = null;
    public DateTime postponedUntil;
    public SharedPreferences prefs;

    public static RatingPrompt instance;
    public RatingPrompt(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        analytics = SessionManager.getDraftKey();

        if (!prefs.contains("ratingFirstVisitDatetime")) {
            prefs.edit().putString("ratingFirstVisitDatetime", DateTime.now().toString()).apply();
        }
        String firstVisit = prefs.getString("ratingFirstVisitDatetime", DateTime.now().toString());
        // A stored first-visit string that does not parse makes parseOrNull return null, so this
        // throws NullPointerException and construction fails.
        Objects.requireNonNull(firstVisit != null ? parseOrNull(firstVisit) : null);

        String postponed = prefs.getString("ratingPostponedDatetime", null);
        postponedUntil = postponed != null ? parseOrNull(postponed) : null;

        prefs.getBoolean("ratingCompleted", false);
    }

    public static RatingPrompt getInstance(Context context) {
        if (instance == null) {
            instance = new RatingPrompt(context);
        }

        return instance;
    }

    private static DateTime parseOrNull(String datetime) {
        try {
            return DateTime.parse(datetime);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The reason name is looked up before the switch, so a reason outside 1 to 7 throws in
     * toReasonName. Days: reasons 1, 2 and 5 give 120, 3 gives 90, 4 gives 180, 6 gives 14 and 7
     * gives 30; reason 6 sets now plus 14 days, stored as an ISO string that parseOrNull reads
     * back.
     */
    public final void postponeRating(int ratingPrompt, int ratingReason) {
        DraftKey draftKey = analytics;
        Context applicationContext = AppContext.instance.getApplicationContext();
        draftKey.logEvent(applicationContext, String.valueOf(ratingPrompt), RatingReasonNames.toReasonName(ratingReason));

        int pV = 0;
        switch(ratingReason - 1) {
            case 0:
            case 1:
                pV = 120;
                break;
            case 2:
                pV = 90;
                break;
            case 3:
                pV = 180;
                break;
            case 4:
                pV = 120;
                break;
            case 5:
                pV = 14;
                break;
            case 6:
                pV = 30;
                break;
            default:
                throw new IllegalStateException("Unexpected value: "+RatingReasonNames.toReasonNameOrNull(ratingReason));
        }
        postponedUntil = DateTime.now().plusDays(pV);
        prefs.edit().putString("ratingPostponedDatetime", postponedUntil.toString()).apply();
    }
}
