package tasks;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import app.forms.WhatsNewViewModel;
import app.slider.WhatsNewModel;

/**
 * Background work started on a new Thread; kind picks what is done for the target, with the
 * context the caller passed.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Context context;
    public final int kind;

    public TaskRunnable(Object target, Context context, int kind) {
        this.target = target;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // Reads the what's new resource off the main thread and shows the entry only
                // when its version is newer than the one saved by saveWhatsNewVersion.
                WhatsNewViewModel viewModel = (WhatsNewViewModel) this.target;
                WhatsNewModel model = viewModel.versionStore.loadModel((Activity) this.context);
                int seenVersion = this.context == null ? 0
                        : PreferenceManager.getDefaultSharedPreferences(this.context).getInt("preference_whats_new_version", 0);
                viewModel.whatsNewVisible.postValue(model != null && model.getVersion() > seenVersion);
                break;
            }
            default:
                break;
        }
    }
}
