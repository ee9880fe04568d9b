/*
 * Hosts a case's detail screen and the sub-screens opened from it. The detail fragment is added
 * once, on first creation, with the launch extras as its arguments. Listener callbacks then
 * replace it with fragments for a case snippet, notes, attachment image lists or a single image
 * preview. Image lists are built by listing attachment relations for a case (kind 1) or a note
 * (kind 2) and keeping each relation's file id. Back presses show a warning dialog when the detail
 * fragment's refresh trigger reports unsaved changes.
 */
package com.ixtadex.inspect4all.installed.main.activity.caze;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import caseimage.CaseNewImageAdapter;

import app.model.CaseEntity;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseSnippetFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraFragment;

import app.database.AttachmentRelationDao;

import app.model.FileEntity2;
import app.util.consumer.Mapper;

import collection.EntityList;

import events.ConditionalEventParcel;

import app.helper.endpoints.DialogAction;

import app.imagepreview.ImagePreviewFragment;

import app.download.BrataTraImagesFragment;

import app.model.CaseNoteEntity;
import app.model.FileEntity;

import java.util.ArrayList;

/**
 * Shows the details of a case together with its notes and images.
 */
public class CaseDetailActivity extends ThemedActivity implements CaseDetailFragment.CaseDetailListener {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setThemedContentView();

        // On recreation the fragment manager restores the detail fragment, so adding it again here
        // would create a second copy.
        if (savedInstanceState == null) {
            final Fragment fragment = new CaseDetailFragment();
            fragment.setArguments(this.getIntent().getExtras());

            //add the fragment
            this.showFragment(fragment, CaseDetailFragment.class.getName(), false, false);
        }
    }

    @Override
    public final void onBackPressed() {
        // Looked up by class name because that is the tag used when it was added in onCreate.
        final CaseDetailFragment fragment = (CaseDetailFragment) this.getSupportFragmentManager().findFragmentByTag(CaseDetailFragment.class.getName());
        if (fragment != null && fragment.isVisible()) {
            final Boolean changesMade = fragment.viewModel.refreshTrigger.getValue();
            // A null trigger value counts as no changes, so back navigation proceeds at once.
            if (changesMade == null || !changesMade) {
                super.onBackPressed();
                return;
            }
            final ThemedDialog dialog = new ThemedDialog();
            final Bundle args = new Bundle();
            args.putInt("title", R.string.view_main_case_detail_unsaved_changes_title);
            args.putInt("message", R.string.view_main_case_detail_unsaved_changes_message);
            // Confirming dismisses the dialog and then goes back through the base back handling,
            // so this unsaved-changes check is not run a second time.
            ThemedDialog.ThemedDialogListener onOk = themedDialog -> { themedDialog.dismiss(); leaveWithoutSaving(this); };
            args.putInt("positive", R.string.view_main_case_detail_unsaved_changes_confirm);
            dialog.positiveListener = onOk;

            //show the warning dialog
            final DialogAction cancel = DialogAction.CLOSE_ALT;
            args.putInt("negative", R.string.generic_response_cancel);
            dialog.negativeListener = cancel;

            dialog.setArguments(args);
            dialog.show(this.getSupportFragmentManager(), "ThemedDialog");

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void selectCase(final CaseEntity caseEntity) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("argument_key_case_id", caseEntity);
        final Fragment fragment = new CaseSnippetFragment();
        fragment.setArguments(bundle);

        this.replaceFragment(fragment);
    }

    @Override
    public final void openNotes(final CaseEntity caseEntity) {
        final Fragment fragment = new BrataTraFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("argument_key_case_entity", caseEntity);
        fragment.setArguments(bundle);

        this.replaceFragment(fragment);
    }

    @Override
    public final void openDocument(final CaseNoteEntity note) {
        final AttachmentRelationDao attaRelDao = new AttachmentRelationDao(this);

        //navigate to the case note images page
        final EntityList relations = attaRelDao.listRelations(note.uuid, 2);
        // Each relation is mapped to its file id, giving the string list that the images fragment
        // reads under ARGUMENTS_KEY.
        final ArrayList<String> images = new ArrayList<>(relations.ofKind((Mapper<FileEntity2, String>) relation -> relation.fileId));

        final Fragment fragment = new BrataTraImagesFragment();

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ARGUMENTS_KEY", images);
        fragment.setArguments(bundle);

        this.replaceFragment(fragment);
    }


    @Override
    public final void openCase(final CaseEntity caseEntity) {
        final AttachmentRelationDao attaRelDao = new AttachmentRelationDao(this);

        //navigate to the case images page
        final EntityList relations = attaRelDao.listRelations(caseEntity.uuid, 1);
        final ArrayList<String> images = new ArrayList<>(relations.ofKind((Mapper<FileEntity2, String>) relation -> relation.fileId));

        final Fragment fragment = new BrataTraImagesFragment();
        final Bundle args = new Bundle();
        args.putStringArrayList("ARGUMENTS_KEY", images);
        fragment.setArguments(args);

        this.replaceFragment(fragment);
    }

    //called by the unsaved changes dialog to leave without saving
    public static void leaveWithoutSaving(CaseDetailActivity activity) {
        activity.superOnBackPressed();
    }


    @Override
    public final void openImage(final String uri, final boolean taken) {
        //navigate to the image viewing location
        ConditionalEventParcel eventParcel = new ConditionalEventParcel(6) {

            @Override
            public final void onDelete(final String resourceId) {
                final CaseDetailFragment caseDetailFragment = (CaseDetailFragment) getSupportFragmentManager().findFragmentByTag(CaseDetailFragment.class.getName());
                // If the detail fragment cannot be found, the delete is ignored and no back
                // navigation happens.
                if (caseDetailFragment == null) return;

                caseDetailFragment.viewModel.removeFileByUuid(resourceId);

                // Runs after the file has been removed from the view model, so the detail screen
                // it returns to no longer holds that file.
                CaseDetailActivity.this.onBackPressed();
            }

            @Override
            public final void onMessage(final String resourceId) {
                ThemedActivity activity = CaseDetailActivity.this;
                // Message events from the preview are shown through the activity's error handling,
                // with the resource id as their content.
                activity.onError(resourceId);
            }
        };


        final Fragment fragment = ImagePreviewFragment.Companion.newInstance(uri, taken, eventParcel);
        this.replaceFragment(fragment);
    }


    @Override
    public final void sendMessage(final String identifier) {
        //navigate to the note images
        final ConditionalEventParcel eventParcel = new ConditionalEventParcel(6) {
            @Override
            public final void onDelete(final String resourceId) {
                final Fragment notesFragment = (BrataTraFragment) getSupportFragmentManager().findFragmentByTag(BrataTraFragment.class.getName());
                if (notesFragment == null) return;

                //get the child fragment with the item
                final BrataTraChildFragment notesChildFragment = (BrataTraChildFragment) notesFragment.getChildFragmentManager().findFragmentByTag("notes_child_fragment_key");
                if (notesChildFragment != null) {

                    //remove the deleted image from the list
                    for (FileEntity image : notesChildFragment.images) {
                        if (image.uuid.equalsIgnoreCase(resourceId)) {
                            final CaseNewImageAdapter adapter = notesChildFragment.imageAdapter;
                            adapter.items.remove(image);
                            adapter.notifyDataSetChanged();
                            notesChildFragment.images.remove(image);
                            break;
                        }
                    }
                }

                // Goes back even when no child fragment or matching image was found.
                CaseDetailActivity.this.onBackPressed();
            }

            @Override
            public final void onMessage(final String resourceId) {
                ThemedActivity activity = CaseDetailActivity.this;
                activity.onError(resourceId);
            }
        };

        final Fragment fragment = ImagePreviewFragment.Companion.newInstance(identifier, true, eventParcel);
        this.replaceFragment(fragment);
    }

    /**
     * Calls the base back handling directly, bypassing this class's unsaved-changes override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
