package app.dispatch;

import android.app.Activity;

import java.util.Collections;

import app.slider.WhatsNewModel;
import app.slider.WhatsNewViewModel;

/**
 * Runnable whose work is chosen by {@code kind}: it either notifies a loader state box
 * or loads the what's-new model for an activity and publishes it.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * The fields are cast by kind only in run(), so a first or second of the wrong type fails with
     * ClassCastException when run, not when constructed.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object first, Object second, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kind 0 needs a StateHolder as first; every other kind needs the view model as first and
        // the activity as second.
        switch (this.kind) {
            case 0: {
                LoaderHost.StateBox state = ((StateHolder) this.first).state;
                Collections.emptyList();
                state.a();
                return;
            }
            default: {
                WhatsNewViewModel viewModel = (WhatsNewViewModel) this.first;
                Activity activity = (Activity) this.second;
                WhatsNewModel whatsNewModel = viewModel.getRepository().loadModel(activity);
                // A null model from the repository leaves liveModel untouched.
                if (whatsNewModel != null) {
                    // This runs on a worker thread, so the value is posted to the main thread.
                    viewModel.liveModel.postValue(whatsNewModel);
                }
                return;
            }
        }
    }
}
