/*
 * View model for the what's-new card: it exposes a visibility LiveData and records in default
 * shared preferences which what's-new version the user has seen, reading that version through a
 * WhatsNewRepository.
 */
package app.forms;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import app.slider.WhatsNewModel;
import app.slider.WhatsNewRepository;

public final class WhatsNewViewModel extends DashboardViewModel {
    public WhatsNewModel currentVersion;
    public final MutableLiveData<Boolean> whatsNewVisible = new MutableLiveData<>();
    public WhatsNewRepository versionStore = new WhatsNewRepository();

    @Override
    public final int getType() {
        // Reports the fixed type 2 to the DashboardViewModel base.
        return 2;
    }

    /**
     * Writes the loaded model's version under preference_whats_new_version. With no model
     * or version 0 nothing is written and the stored value stays. apply writes asynchronously.
     */
    public final void saveWhatsNewVersion(Activity activity) {
        WhatsNewRepository whatsNewRepository = this.versionStore;
        SharedPreferences.Editor edit;
        WhatsNewModel whatsNewModel = whatsNewRepository.loadModel(activity);
        int i = 0;
        int version = whatsNewModel != null ? whatsNewModel.getVersion() : 0;
        if (version != 0) {
            edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            WhatsNewModel whatsNewModel2 = whatsNewRepository.loadModel(activity);
            // The model is loaded a second time for the write; if that load yields null, 0 is
            // written.
            edit.putInt("preference_whats_new_version", whatsNewModel2 != null ? whatsNewModel2.getVersion() : i);
            edit.apply();
        }
    }

    public WhatsNewViewModel(Application application) {
        super(application);
    }
}
