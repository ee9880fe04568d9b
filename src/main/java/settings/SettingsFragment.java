/*
 * Shows the preference screen and fills in summaries: two fixed texts plus three numeric values
 * read from storage. The fragment then registers itself as change listener for the numeric
 * preferences, so their summaries follow each edit. Edited values go through toInt, where
 * Integer.MIN_VALUE marks unparseable input and makes the change be rejected.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ixtadex.inspect4all.R;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener
{
    /**
     * Assigned in onCreate and compared by identity in onPreferenceChange.
     */
    public EditTextPreference pdfRemoveThreshold;
    public EditTextPreference autoSaveInterval;
    public EditTextPreference documentSnippetSync;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // Inflates R.xml.preferences and shows the screen named by rootKey (the whole tree when
        // null); rootKey must name a PreferenceScreen.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // PreferenceFragmentCompat.onCreate calls onCreatePreferences, so the tree exists before
        // the findPreference lookups below.
        super.onCreate(savedInstanceState);

        final androidx.preference.PreferenceManager mgr = getPreferenceManager();
        EditTextPreference version = (EditTextPreference) mgr.findPreference("preference_version");
        EditTextPreference server = (EditTextPreference) mgr.findPreference("preference_server");

        pdfRemoveThreshold = (EditTextPreference) mgr.findPreference(PrefUtils.PREFERENCE_PDF_REMOVE_THRESHOLD);
        autoSaveInterval = (EditTextPreference) mgr.findPreference(PrefUtils.PREFERENCE_AUTO_SAVE_INTERVAL);
        documentSnippetSync = (EditTextPreference) mgr.findPreference(PrefUtils.PREFERENCE_SNIPPET_SYNC_INTERVAL);

        // These two preferences only display fixed text and get no change listener.
        version.setSummary("2.8.1.191");
        server.setSummary("https://portal.example");

        // Defaults to 30 when the key is absent.
        int pdfRemoveInDays = PrefUtils.getIntPreference(
                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                PrefUtils.PREFERENCE_PDF_REMOVE_THRESHOLD,
                30);

        if (pdfRemoveInDays != Integer.MIN_VALUE)
            pdfRemoveThreshold.setSummary(Integer.toString(pdfRemoveInDays));

        int autoSaveIntervalValue = PrefUtils.getIntPreference(
                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                PrefUtils.PREFERENCE_AUTO_SAVE_INTERVAL,
                60);

        // Uses the same display rules as a live edit, so the summary looks the same either way.
        updateAutoSaveSummary(autoSaveIntervalValue);

        int syncByWeeks = PrefUtils.getIntPreference(
                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                PrefUtils.PREFERENCE_SNIPPET_SYNC_INTERVAL,
                14);

        // Only positive values replace the summary; 0 or less keeps whatever the XML declares.
        if (syncByWeeks > 0)
            documentSnippetSync.setSummary(Integer.toString(syncByWeeks));

        // All three report to onPreferenceChange, which tells them apart by reference.
        pdfRemoveThreshold.setOnPreferenceChangeListener(this);
        autoSaveInterval.setOnPreferenceChangeListener(this);
        documentSnippetSync.setOnPreferenceChangeListener(this);
    }

    /**
     * A changed interval is parsed with toInt: the auto-save value goes through
     * updateAutoSaveSummary, the others become the summary unless unparseable.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        int value = toInt(newValue);
        if (preference == autoSaveInterval)
            return updateAutoSaveSummary(value);
        // Returning false rejects the edit, so the previously stored value stays.
        if (value == Integer.MIN_VALUE)
            return false;
        preference.setSummary(Integer.toString(value));
        return true;
    }

    /**
     * Traced examples: 0 or -5 shows the disabled string, 45 shows "60" while 45 is still stored,
     * 120 shows "120"; only MIN_VALUE returns false.
     */
    public final boolean updateAutoSaveSummary(int intervalValue)
    {
        if (intervalValue == Integer.MIN_VALUE)
            return false;

        if (intervalValue <= 0)
        {
            autoSaveInterval.setSummary(autoSaveInterval.getContext()
                    .getString(R.string.view_preference_disable));
        }
        else if (intervalValue < 60)
        {
            autoSaveInterval.setSummary(Integer.toString(60));
        }
        else
        {
            autoSaveInterval.setSummary(Integer.toString(intervalValue));
        }
        return true;
    }

    /**
     * Maps unparseable text such as "", "abc" or an out-of-range "99999999999" to
     * Integer.MIN_VALUE; value must be non-null.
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
