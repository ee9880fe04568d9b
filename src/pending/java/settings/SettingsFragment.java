package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.ixtadex.inspect4all.R;

import prefs.PreferenceXmlInflater;

/**
 * Settings screen inflated from R.xml.preferences, with summaries for three numeric interval
 * preferences.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements Preference.d_2
{
    public EditTextPreference pdfRemoveThreshold;
    public EditTextPreference autoSaveInterval;
    public EditTextPreference documentSnippetSync;

    @Override
    public final void m1(String rootKey)
    {
        final androidx.preference.PreferenceManager preferenceManager = m0;

        // Must run after super.onCreate. Without a manager it throws instead of inflating.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        Context context = Y0();
        final PreferenceScreen prefScreen;

        // The e flag is set only for inflation and the editor apply below, then cleared.
        preferenceManager.e = true;
        final PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);

        try {
            prefScreen = (PreferenceScreen) inflater.inflate(parser);
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }

        prefScreen.D(preferenceManager);

        final SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            editor.apply();
        }

        preferenceManager.e = false;

        PreferenceScreen newRoot = prefScreen;

        if (rootKey != null) {
            final Preference preference = newRoot.S(rootKey);

            // rootKey must name a PreferenceScreen; any other result throws
            // IllegalArgumentException.
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + rootKey
                        + " is not a PreferenceScreen");
            }

            newRoot = (PreferenceScreen) preference;
        }

        final PreferenceGroup oldRoot = preferenceManager.g;
        // Setting the same root again changes nothing, and newRoot becomes null so no bind message
        // is posted.
        if (newRoot != oldRoot) {
            if (oldRoot != null) {
                oldRoot.G();
            }
            preferenceManager.g = newRoot;
        } else {
            newRoot = null;
        }

        // A new root screen was set: post the message that binds it
        if (newRoot != null) {
            o0 = true;
            // A message 1 is posted only while p0 is set and none is pending, so repeated calls
            // never queue duplicates.
            if (p0 && !r0.hasMessages(1)) {
                r0.obtainMessage(1).sendToTarget();
            }
        }
    }

    @Override
    public final void u0(Bundle savedInstanceState)
    {
        super.u0(savedInstanceState);

        final androidx.preference.PreferenceManager mgr = this.m0;
        // These casts throw ClassCastException if the XML declares these keys as another
        // preference type.
        EditTextPreference version = (EditTextPreference) mgr.a("preference_version");
        EditTextPreference server = (EditTextPreference) mgr.a("preference_server");

        pdfRemoveThreshold = (EditTextPreference) mgr.a(PrefUtils.PREFERENCE_PDF_REMOVE_THRESHOLD);
        autoSaveInterval = (EditTextPreference) mgr.a(PrefUtils.PREFERENCE_AUTO_SAVE_INTERVAL);
        documentSnippetSync = (EditTextPreference) mgr.a(PrefUtils.PREFERENCE_SNIPPET_SYNC_INTERVAL);

        version.O("2.8.1.191");
        server.O("https://portal.example");

        // The stored string is parsed as-is, so a non-numeric value throws NumberFormatException
        // here. The default of 30 applies only when the key is absent.
        int pdfRemoveInDays = PrefUtils.getIntPreference(
                PreferenceManager.getDefaultSharedPreferences(T()),
                PrefUtils.PREFERENCE_PDF_REMOVE_THRESHOLD,
                30);

        // Integer.MIN_VALUE is the marker toInt returns for unparseable input, and it leaves the
        // summary unset.
        if (pdfRemoveInDays != Integer.MIN_VALUE)
            pdfRemoveThreshold.O(Integer.toString(pdfRemoveInDays));

        int autoSaveIntervalValue = PrefUtils.getIntPreference(
                PreferenceManager.getDefaultSharedPreferences(T()),
                PrefUtils.PREFERENCE_AUTO_SAVE_INTERVAL,
                60);

        // Unlike the other two, the auto-save value goes through the clamping rules in
        // updateAutoSaveSummary.
        updateAutoSaveSummary(autoSaveIntervalValue);

        int syncByWeeks = PrefUtils.getIntPreference(
                PreferenceManager.getDefaultSharedPreferences(T()),
                PrefUtils.PREFERENCE_SNIPPET_SYNC_INTERVAL,
                14);

        // Zero or negative intervals leave the summary unset.
        if (syncByWeeks > 0)
            documentSnippetSync.O(Integer.toString(syncByWeeks));

        pdfRemoveThreshold.s = (this);
        autoSaveInterval.s = (this);
        documentSnippetSync.s = (this);
    }

    public final boolean updateAutoSaveSummary(int intervalValue)
    {
        // The unparseable marker returns false and leaves the summary unchanged.
        if (intervalValue == Integer.MIN_VALUE)
            return false;

        if (intervalValue <= 0)
        {
            // Zero or negative means disabled, so the localized disable text is shown.
            autoSaveInterval.O(autoSaveInterval.o
                    .getString(R.string.view_preference_disable));
        }
        else if (intervalValue < 60)
        {
            // Intervals below 60 are shown as 60: 45 shows "60", while 90 shows "90".
            autoSaveInterval.O(Integer.toString(60));
        }
        else
        {
            autoSaveInterval.O(Integer.toString(intervalValue));
        }
        return true;
    }

    /**
     * A null value throws at toString. Non-integers and out-of-range numbers such as "3000000000"
     * give Integer.MIN_VALUE, the marker the summary code skips.
     */
    public final int toInt(Object value)
    {
        String stringValue = value.toString();
        int intValue;

        try
        {
            intValue = Integer.parseInt(stringValue);
        }
        catch (NumberFormatException exception)
        {
            intValue = Integer.MIN_VALUE;
        }

        return intValue;
    }
}
