/*
 * Turns a picker result Intent into image URIs and hands them to the photo picker view model in
 * posted steps. run takes the single URI in the data string, or else every clip data item, imports
 * each through TempStorage under a random name and keeps the URI of the resulting file. With no
 * Intent it adds the URI of a fresh temp file instead. It caps the batch at the view model's
 * maxImages. Then, on the given handler, it posts one addImage per URI, an extra list update when
 * no URI remains, and finally selectLast.
 */
package app.photos.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import app.concurrent.ImageLimitTask;
import app.storage.TempStorage;

public final class PhotoImportTask implements Runnable {
    public final PhotoPickerViewModel viewModel;
    public final Context activity;
    public final Intent data;
    public final Handler handler;

    public PhotoImportTask(PhotoPickerViewModel viewModel, Context activity, Intent data, Handler handler) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public final void run() {
        PhotoPickerViewModel vm = viewModel;
        Context activity = this.activity;
        Intent data = this.data;
        Handler handler = this.handler;
        Objects.requireNonNull(vm);
        TempStorage storage = new TempStorage(activity);
        ArrayList imgs = new ArrayList();
        if (data != null) {
            if (data.getDataString() != null) {
                // A data string takes precedence, so clip data is read only when the data string
                // is null.
                File file = storage.importTempImage(Uri.parse(data.getDataString()), UUID.randomUUID().toString());
                imgs.add(storage.getUri(file));
            } else if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    File file = storage.importTempImage(data.getClipData().getItemAt(i).getUri(), UUID.randomUUID().toString());
                    imgs.add(storage.getUri(file));
                }
            }
        } else {
            File temp = storage.createTempFile(UUID.randomUUID().toString());
            Uri uri = storage.getUri(temp);
            imgs.add(uri);
        }

        int size = imgs.size();
        int newMax = vm.maxImages;
        if (size + vm.getImages().size() > newMax) {
            // The limit message is posted to the handler, so it shows on the handler's thread
            // while trimming continues here.
            handler.post(new ImageLimitTask(activity, 1));
            newMax = vm.maxImages;
            Object obj = vm.imagesLiveData.getValue();
            if (obj == null) {
                obj = new ArrayList();
            } else {
                obj = vm.imagesLiveData.getValue();
            }
            // The value is the number of imports that can still be kept. Example: maxImages 10
            // with 8 images held and 4 imported gives 10 - 8 = 2, so the last two imports are
            // dropped. With 10 or more held the value is zero or negative, and every import is
            // dropped.
            int toRemove = newMax - ((List) obj).size();
            while (imgs.size() > toRemove) {
                imgs.remove(imgs.size() - 1);
            }
        }

        for (Iterator iterator = imgs.iterator(); iterator.hasNext();) {
            Uri img = (Uri) iterator.next();
            // The view model's LiveData may only be set on the main thread: added there, in order.
            handler.post(() -> vm.addImage(activity, img));
        }
        // With every import trimmed no addImage runs, so the list is set again here (as addImage
        // does when the list is full) and its observers still fire.
        if (imgs.isEmpty()) {
            handler.post(() -> vm.imagesLiveData.setValue(vm.getImages()));
        }

        // Because it is posted last, selectLast runs after every queued addImage, so the selection
        // lands on the newest image.
        handler.post(vm::selectLast);
    }
}
