/*
 * Hosts a single-image editor: it resolves the image to a local file, then shows a preview
 * fragment and, when asked, an edit fragment for that file. The file comes either from a content
 * Uri, copied into temp storage, or from a file name in the cache directory; createIntent builds
 * the Uri form. Both fragments report back through SelectionCallback. onReset opens the editor,
 * onDone returns from it or shows the preview, and onCancel returns the file as a FileProvider Uri
 * with RESULT_OK. After recreation, existing fragments are found by tag and rebound to this
 * activity.
 */
package com.ixtadex.inspect4all.editor.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.imagepreview.ImagePreviewFragment;
import app.model2.SelectionCallback;
import app.model2.UriItem;
import app.storage.TempStorage;
import imageedit.ImageEditFragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ImageEditorActivity extends ThemedActivity implements SelectionCallback {

    /**
     * Intent extra keys; onCreate requires at least one of the two to be non-null and uses the Uri
     * when both are set.
     */
    private static final String IMAGE_URI = "image_uri";
    private static final String IMAGE_FILE = "image_file";

    /**
     * The file that both fragments work on and that onCancel returns.
     */
    public File imageFile;
    public ImagePreviewFragment previewFragment;
    public ImageEditFragment editFragment;

    /**
     * Creates an intent that opens the editor for a specific Uri
     *
     * @param context the calling context
     * @param data    the uri of the image to edit
     * @return the editor intent
     */
    public static Intent createIntent(Context context, Uri data) {
        Intent i = new Intent(context, ImageEditorActivity.class);
        i.putExtra(IMAGE_URI, data);
        // The null Serializable stored under IMAGE_FILE makes getString in onCreate read null, so
        // intents from here always take the Uri branch.
        Serializable dummy = null;
        i.putExtra(IMAGE_FILE, dummy);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        Uri filePath = bundle.getParcelable(IMAGE_URI);
        String filename = bundle.getString(IMAGE_FILE);

        if (filePath != null) {
            TempStorage localStorage = new TempStorage(this);
            // A temp copy named after the Uri's last path segment is reused if it exists.
            // Otherwise the content is copied into the temp file. If opening fails, the error is
            // logged and the editor finishes with RESULT_CANCELED.
            imageFile = localStorage.resolve(filePath.getLastPathSegment());
            if (!imageFile.exists()) {
                try {
                    InputStream is = localStorage.context.getContentResolver().openInputStream(filePath);
                    // The whole stream is read into memory and then written to the temp file; only
                    // FileNotFoundException from opening the Uri is caught here.
                    localStorage.writeBytes(localStorage.getTempFile(), localStorage.readStreamBytes(is));
                } catch (FileNotFoundException e) {
                    Log.e("TempStorage", "Unable to read from uri " + filePath.toString(), e);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                // After a copy, imageFile points at the temp file rather than at the Uri-named
                // path checked above.
                imageFile = localStorage.getTempFile();
            }

        } else if (filename != null) {
            // A bare file name is resolved against the app cache directory.
            imageFile = new File(new File(getCacheDir(), ""), filename);
        } else {
            throw new IllegalArgumentException("Expected filename or Uri");
        }

        FragmentManager fg = getSupportFragmentManager();
        ImagePreviewFragment pf = (ImagePreviewFragment) fg.findFragmentByTag("preview");
        // First creation: build the preview for imageFile and show it through onDone, which takes
        // the preview branch because editFragment is still null.
        if (pf == null) {
            pf = new ImagePreviewFragment();
            pf.setArguments(ImagePreviewFragment.argsBuilder.buildArguments(null, imageFile, false));
            pf.listener = this;
            previewFragment = pf;
            onDone();
        } else {
            // The fragment manager restored the preview, but not its listener field, so the
            // listener is attached again.
            previewFragment = pf;
            previewFragment.listener = this;
        }

        ImageEditFragment ef = (ImageEditFragment) fg.findFragmentByTag("edit");
        if (ef == null) {
            // Created now but only shown when onReset is called.
            editFragment = ImageEditFragment.newInstance(imageFile, this);
        } else {
            editFragment = ef;
            editFragment.host = this;
        }
    }

    @Override
    public void onCancel() {
        // Return the image as result
        Intent i = new Intent();
        new File(getCacheDir(), "");
        // The file is returned as a Uri under the app's FileProvider authority rather than as a
        // raw path.
        i.putExtra(IMAGE_URI, FileProvider.getUriForFile(this, "com.ixtadex.inspect4all.fileprovider", imageFile));
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onReset() {
        // Called from the preview to start editing imageFile.
        showFragment(editFragment, "edit", true, false);
    }

    @Override
    public void onDone() {
        // When the editor is attached, back returns from it; otherwise the preview is shown
        // directly.
        if (editFragment != null && editFragment.isAdded()) {
            onBackPressed();
        } else {
            showFragment(previewFragment, "preview", false, false);
        }
    }

    @Override
    public void onPathChosen(String path) {

    }

    @Override
    public void onError(String errmsg) {
        // Errors from the fragments are shown in the action bar title.
        setActionBarTitle(errmsg);
    }

    @Override
    public void onItemsLoaded(ArrayList<UriItem> items) {
        // not implemented
    }

}
