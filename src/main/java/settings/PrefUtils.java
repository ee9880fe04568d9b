/*
 * Holds the preference keys and reads values from the default SharedPreferences. Numeric settings
 * are stored as strings and parsed back into ints.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefUtils
{
    public static final String PREFERENCE_AUTO_SAVE_INTERVAL = "preference_auto_save_interval";
    public static final String PREFERENCE_PHOTO_SAVE_TO_SD = "preference_photo_save_to_sd";
    public static final String PREFERENCE_PDF_REMOVE_THRESHOLD = "preference_pdf_remove_threshold";
    public static final String PREFERENCE_SNIPPET_SYNC_INTERVAL = "preference_document_snippet_sync";

    /**
     * Returns false when the key has never been written.
     */
    public static boolean isPhotoSaveToSd(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREFERENCE_PHOTO_SAVE_TO_SD, false);
    }

    /**
     * The default is converted to a string so that a missing key parses back to it, e.g. 30 yields
     * "30" and then 30; a stored non-numeric string makes parseInt throw.
     */
    public static int getIntPreference(SharedPreferences sharedPreferences,
                                       String key, int defaultValue)
    {
        return Integer.parseInt(sharedPreferences.getString(key,
                Integer.toString(defaultValue)));
    }
}
