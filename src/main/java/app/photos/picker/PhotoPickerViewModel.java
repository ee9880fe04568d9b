/*
 * Keeps the picked photos, the selected index and the picker settings, shared by the picker's
 * fragment, observers and import task. addImage copies an image into a fresh temp file, scaled to
 * fit 2048 by 2048, and appends it while the count is below maxImages. The other methods read or
 * set the list and the selection, with defaults for unset values.
 */
package app.photos.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.helper.endpoints.BitmapUtils;
import app.storage.TempStorage;

/**
 * Holds the picked photos, the selected index and the picker settings.
 */
public final class PhotoPickerViewModel extends ViewModel {

    // ── State ──────────────────────────────────────────────────────────────────

    public final MutableLiveData<PhotoBatch> batchLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<PickedPhoto>> imagesLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedIndexLiveData = new MutableLiveData<>();

    public int pickerMode;
    public int maxImages = 1000;
    public boolean limitReached = false;
    /** Set once an image of the batch was edited (markImageUsed). */
    public boolean modified = false;

    public final void addImage(Context c, Uri uri) {
        TempStorage storage = new TempStorage(c);
        File tempFile = storage.createTempFile(UUID.randomUUID().toString());

        Bitmap bitmap = BitmapUtils.loadOrientedBitmap(c, uri);
        // An unreadable image adds nothing and leaves the LiveData untouched.
        if (bitmap == null) return;
        bitmap = BitmapUtils.fitBitmap(bitmap, 2048, 2048, 0);

        storage.writeBitmap(tempFile, bitmap);
        Uri tempUri = storage.getUri(tempFile);

        List<PickedPhoto> images = imagesLiveData.getValue() == null ? new ArrayList<>() : imagesLiveData.getValue();
        if (!(getImages().size() >= maxImages)) {
            images.add(new PickedPhoto(tempUri));
        }
        // setValue runs even when the limit blocked the add, so observers fire either way; it must
        // be called on the main thread.
        imagesLiveData.setValue(images);
    }

    public final List<PickedPhoto> getImages() {
        // With no value yet, a new empty list is returned but not stored, so items added to it are
        // lost.
        return imagesLiveData.getValue() == null ? new ArrayList<PickedPhoto>() : imagesLiveData.getValue();
    }

    public final int getSelectedIndex() {
        return selectedIndexLiveData.getValue() == null ? 0 : selectedIndexLiveData.getValue();
    }

    public final void setSelectedIndex(Integer i) {
        selectedIndexLiveData.setValue(i == null ? 0 : i);
    }

    public final void markImageUsed(int index) {
        if (index < getImages().size()) {
            // A new addedTime changes the cache signature that the preview and thumbnail adapters
            // use, so the image is loaded again instead of being taken from the cache.
            getImages().get(index).addedTime = System.currentTimeMillis();
            modified = true;
        }
    }

    public final void selectLast() {
        // With no images this selects index -1.
        setSelectedIndex(getImages().size() - 1);
    }
}
