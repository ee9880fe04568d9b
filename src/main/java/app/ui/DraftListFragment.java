package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixtadex.inspect4all.R;

import java.io.File;

import app.dispatch.DispatchingCallback;
import app.dispatch.ForwardingListener;
import app.model.DraftEntity;
import app.model.FormEntity;
import app.storage.ImageStorage;

/**
 * Draft settings dialog opened from the editor menu: shows the draft's cover image, lets the user
 * take or pick a new one (through the image editor) or go back to the form's picture, and saves
 * the draft through the editor. The "draft" argument is the editor's own draft object, so cover
 * changes made here are what the editor saves.
 */
public class DraftListFragment extends DialogFragment {
    /**
     * Class constant that R8 left read (and unused) in ForwardingListener's image-result case.
     */
    public static final int H0 = 0;

    /**
     * Set by the editor before show; its presence enables the save on the save button.
     */
    public Callbacks callbacks;
    public DraftEntity draft;
    public FormEntity form;
    public ImageView coverView;
    /**
     * Camera/gallery chooser; its result goes to the image editor (ForwardingListener kind 6).
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * Image editor; its result becomes the custom cover (DispatchingCallback default branch).
     */
    public ActivityResultLauncher<Intent> editorImageLauncher;

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        form = arguments.getParcelable("form");
        draft = arguments.getParcelable("draft");
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ForwardingListener(this, 6));
        editorImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback) new DispatchingCallback(this, 14));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draft_settings_dialog, container, false);
        ((TextView) view.findViewById(R.id.draft_settings_title)).setText(draft != null ? draft.name : null);
        coverView = view.findViewById(R.id.draft_settings_cover);
        // Kind 1 asks for the camera permission and then opens the image chooser.
        view.findViewById(R.id.draft_settings_change_cover).setOnClickListener(new ActionClickListener(this, 1));
        // Kind 1 goes back to the form's picture.
        view.findViewById(R.id.draft_settings_reset_cover).setOnClickListener(new SaveClickListener(this, 1));
        view.findViewById(R.id.draft_settings_cancel).setOnClickListener(new ActionClickListener(this, 0));
        view.findViewById(R.id.draft_settings_save).setOnClickListener(new app.endpoint.ActionClickListener(this, 4));
        if (draft != null) {
            showCoverImage(draft.coverImageUuid);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        coverView = null;
    }

    /**
     * Shows the stored image named uuid; no image (null uuid or no file) clears the view.
     */
    public void showCoverImage(String uuid) {
        Bitmap bitmap = null;
        if (uuid != null && getContext() != null) {
            ImageStorage storage = new ImageStorage(getContext());
            File file = storage.resolve(uuid);
            if (file.exists()) {
                bitmap = storage.readBitmap(file);
            }
        }
        setCover(uuid, bitmap);
    }

    /**
     * Shows bitmap, just stored under uuid, as the cover.
     */
    public void setCover(String uuid, Bitmap bitmap) {
        if (coverView != null) {
            coverView.setImageBitmap(bitmap);
        }
    }

    /**
     * The editor's side of the dialog (DraftStateCallback), which gives the save access to the
     * editor.
     */
    public interface Callbacks {
    }
}
