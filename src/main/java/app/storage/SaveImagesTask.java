package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Copies photos into the device's public picture folder (SdStorage) on a worker thread, then tells
 * the callback on the main thread.
 */
public final class SaveImagesTask extends Thread {

    public interface SaveCallback {
        void onSaved();
    }

    public final Context context;
    public final List<Uri> uris;
    public final SaveCallback callback;

    public SaveImagesTask(Context context, List<Uri> uris) {
        this(context, uris, null);
    }

    public SaveImagesTask(Context context, List<Uri> uris, SaveCallback callback) {
        this.context = context.getApplicationContext();
        this.uris = uris;
        this.callback = callback;
    }

    @Override
    public void run() {
        SdStorage storage = new SdStorage(context);
        for (Uri uri : uris) {
            storage.importImage(uri);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onSaved);
        }
    }
}
