package app.storage;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;

/**
 * Copies one photo into the device's public picture folder, then tells the callback on the main
 * thread.
 */
public final class SaveImageTask extends Thread {

    public final SaveImagesTask task;

    public SaveImageTask(Context context, Uri uri, SaveImagesTask.SaveCallback callback) {
        this.task = new SaveImagesTask(context, Collections.singletonList(uri), callback);
    }

    @Override
    public void run() {
        task.run();
    }
}
