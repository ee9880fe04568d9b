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
            case 2: {
                // The photo editor's done: every held photo, as edited, goes back in one batch;
                // camera photos (picker mode 1) are the ones marked for the external copy.
                app.photos.picker.PhotoPickerViewModel viewModel = (app.photos.picker.PhotoPickerViewModel) this.target;
                java.util.ArrayList<app.model2.UriItem> items = new java.util.ArrayList<>();
                for (app.photos.picker.PickedPhoto photo : viewModel.getImages()) {
                    items.add(new app.model2.UriItem(photo.getDisplayUri(), viewModel.pickerMode == 1));
                }
                viewModel.batchLiveData.postValue(new app.photos.picker.PhotoBatch(items));
                break;
            }
            default:
                break;
        }
    }
}
