/*
 * Hosts a multi-image picker preview with a per-image editor, sharing selection state through
 * PhotoPickerViewModel. onCreate copies the image limit and picker mode from the extras and adds
 * an optional first image to the model. It then shows a new preview fragment or rebinds a restored
 * one. onReset opens the editor on the cached file for the selected image, onDone returns from it,
 * and onItemsLoaded sends the chosen Uris back with RESULT_OK. Back from the preview asks for
 * confirmation when more than one image is picked or the model is marked modified.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import dialogs.DialogDismissAction;
import app.photos.picker.MultiImagePreviewFragment;
import app.photos.picker.PhotoPickerViewModel;
import app.photos.picker.PickedPhoto;
import app.model2.SelectionCallback;
import app.model2.UriItem;
import imageedit.ImageEditFragment;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import java.io.File;
import java.util.ArrayList;

public class MultiImageEditorActivity extends ThemedActivity implements SelectionCallback {

    public static final int REQUEST_CODE = 0;

    /**
     * Scoped to this activity, so the picked images survive recreation.
     */
    public PhotoPickerViewModel viewModel;
    public ImageEditFragment editFragment;
    public MultiImagePreviewFragment previewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(PhotoPickerViewModel.class);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getInt returns a primitive, so the boxed value is never null; a missing extra gives
            // 1000.
            Integer maxImages = b.getInt("image_count", 1000);
            viewModel.maxImages = maxImages == null ? 1000 : maxImages;
            // The picker mode defaults to 2 and is passed back unchanged in onItemsLoaded.
            viewModel.pickerMode = b.getInt("picker_type", 2);
            Uri imageUri = b.getParcelable("image_uri");
            if (imageUri != null) {
                viewModel.addImage(this, imageUri);
                // Removing the extra keeps the image from being added again when the activity is
                // recreated with the same intent.
                getIntent().removeExtra("image_uri");
            }
        }

        FragmentManager fg = getSupportFragmentManager();
        MultiImagePreviewFragment pf = (MultiImagePreviewFragment) fg.findFragmentByTag("preview");
        if (pf == null) {
            pf = new MultiImagePreviewFragment();
            pf.callbacks = this;
            previewFragment = pf;

            // Shows the preview, because editFragment is still null on first creation.
            onDone();
        } else {
            previewFragment = pf;
            previewFragment.callbacks = this;
        }
    }

    @Override
    public void onDone() {
        Fragment current = editFragment;
        if (current != null && current.isAdded()) {
            // Uses the superclass handler directly, so leaving the editor skips this class's
            // discard dialog.
            super.onBackPressed();
        } else {
            showFragment(previewFragment, "preview", false, false);
        }
    }

    @Override
    public void onPathChosen(String path) {

    }

    @Override
    public void onError(String errmsg) {
        setActionBarTitle(errmsg);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onReset() {
        // The edited file is the cache file named after the last path segment of the selected
        // photo's display Uri; the selected index must lie within the image list.
        File f = new File(getCacheDir(), "");
        f = new File(f, (viewModel.getSelectedIndex() < viewModel.getImages().size()
                ? ((PickedPhoto) viewModel.getImages().get(viewModel.getSelectedIndex())).getDisplayUri()
                : null).getLastPathSegment());
        editFragment = ImageEditFragment.newInstance(f, this);
        editFragment.host = this;

        showFragment(editFragment, "edit", true, false);
    }

    @Override
    public void onItemsLoaded(ArrayList<UriItem> items) {
        Intent i = new Intent();
        // The chosen items go back as an ArrayList extra together with the picker mode.
        i.putExtra("image_uris", items);
        i.putExtra("picker_type", viewModel.pickerMode);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        MultiImagePreviewFragment fg =
                (MultiImagePreviewFragment) getSupportFragmentManager().findFragmentByTag("preview");

        // One unmodified image leaves at once, while two images or a modified model open the
        // dialog. If the preview is not visible, such as while the editor is showing, back is
        // handled normally.
        if ((viewModel.getImages().size() > 1 || viewModel.modified)
                && fg != null && fg.isVisible()) {
            ThemedDialog themedDialog = new ThemedDialog();

            Bundle b0 = new Bundle();
            b0.putInt("title", R.string.image_editor_discard_alert_title);
            b0.putInt("message", R.string.image_editor_discard_alert_message);

            themedDialog.negativeListener = DialogDismissAction.DISMISS;
            b0.putInt("negative", R.string.generic_response_cancel);

            themedDialog.positiveListener = dialog -> {
                // Calls the superclass handler, so confirming does not open this dialog again.
                super.onBackPressed();
                dialog.dismiss();
            };
            b0.putInt("positive", R.string.generic_response_continue);
            themedDialog.setArguments(b0);
            themedDialog.show(getSupportFragmentManager(), ThemedDialog.class.getSimpleName());

        } else {
            super.onBackPressed();
        }
    }
}
