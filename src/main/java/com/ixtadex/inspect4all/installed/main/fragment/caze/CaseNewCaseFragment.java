/*
 * Lets the user fill in a new case (name, description, status, priority, owner, assignee, deadline
 * and images), pushing each edit into a CaseNewCaseViewModel held as presenter. The presenter is
 * built in onCreateView, either empty or from the case and pending files saved in
 * onSaveInstanceState, and the update methods read it back to redraw the views. Images arrive
 * through chained activity results: a pick result (10001) goes to the image editor unless photos
 * are saved to SD, the editor result (10002) is copied from temp storage into image storage and
 * added to the pending images, and 10003 sends a picked image to the OCR editor. Date and time
 * pickers start from the current deadline or from now, and saving is requested only when the
 * trimmed name is not empty.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import app.callbacks2.FragmentLauncher;
import app.callbacks2.ListActionRunner;

import caseimage.CaseNewImageAdapter;

import app.casenew.CaseNewCaseViewModel;

import collection.EntityList;

import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;

import app.database.AttachmentRelationDao;
import app.database.CaseDao;
import app.database.GroupListLoader;
import app.database.ProfileDao;
import app.database.RecordListLoader;
import app.database.SectionListLoader;
import app.database.TaskDao;
import app.database.VariantListingDao;

import ui.decoration.ImageOffsetDecoration;

import app.model.FileEntity;
import app.model.GroupEntity;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;

import app.imagepreview.ImagePreviewFragment;

import app.loader.LoaderFragment;

import app.model.CaseEntity;
import app.util.consumer.Mapper;

import ui.datasource.StateObserver;

import picker.DateSetListener;
import picker.TimeSetListener;

import preview.ImagePreviewCallback;

import app.cursor.Loader;

import settings.PrefUtils;

import app.storage.ImageStorage;
import app.storage.TempStorage;

import app.sync.SyncScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

/**
 * Implements the image click listener so that taps in the image strip reach onImageClick.
 */
public class CaseNewCaseFragment extends LoaderFragment implements CaseNewImageAdapter.ImageClickListener {

    public static final int EMPTY_INDEX = 0;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before it
     * runs.
     */
    @BindView(R.id.new_case_owner_spinner)
    public Spinner caseOwnerSpinner;
    @BindView(R.id.new_case_assignee_group)
    public LinearLayout caseAssigneeLayout;
    @BindView(R.id.new_case_assignee_spinner)
    public Spinner caseAssigneeSpinner;
    @BindView(R.id.case_detail_name_edit_text)
    public EditText caseNameEditText;
    @BindView(R.id.case_detail_description_edit_text)
    public EditText caseDescriptionEditText;
    @BindView(R.id.case_detail_status_label)
    public TextView caseStatusLabel;
    @BindView(R.id.case_detail_priority_label)
    public TextView casePriorityLabel;
    @BindView(R.id.case_detail_status_spinner)
    public Spinner caseStatusSpinner;
    @BindView(R.id.case_detail_priority_spinner)
    public Spinner casePrioritySpinner;
    @BindView(R.id.case_detail_deadline_label)
    public TextView caseDeadlineLabel;
    @BindView(R.id.case_detail_deadline_date)
    public TextView caseDeadlineDatePicker;
    @BindView(R.id.case_detail_deadline_time)
    public TextView caseDeadlineTimePicker;
    @BindView(R.id.deadline_container)
    public LinearLayout deadlineContainer;
    @BindView(R.id.case_detail_deadline_add_button)
    public Button caseDeadlineAddButton;
    @BindView(R.id.image_empty_info_label)
    public TextView caseImageEmptyTextView;
    @BindView(R.id.image_recycler_view)
    public RecyclerView imageRecyclerView;
    @BindView(R.id.plus_button)
    public View casePlusContainer;

    /**
     * Holds the case being edited and the pending images; every handler and update method reads or
     * changes it, so all of them depend on onCreateView having built it.
     */
    public CaseNewCaseViewModel presenter;
    /**
     * onImageClick casts this to CaseNewCaseActivity and does nothing while it is null.
     */
    public ActivityHost activityHost;

    public CaseNewImageAdapter imageAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.case_new_case_fragment, container, false);
        // Binding has to happen before any bound field is used below.
        ButterKnife.bind(this, view);

        // With no saved state the presenter gets null for both the case and the file list;
        // otherwise both come from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            presenter = new CaseNewCaseViewModel(new TaskDao(getContext()),
                    new ProfileDao(getContext()),
                    new AttachmentRelationDao(getContext()),
                    new VariantListingDao(getContext(), 1),
                    new SectionListLoader(getContext()),
                    new RecordListLoader(getContext()),
                    new CaseDao(getContext()),
                    new GroupListLoader(getContext()),
                    new SyncScheduler(requireContext()),
                    null,
                    null
            );
        } else {
            // requireNonNull throws if the bundle lacks "case" or "files", the keys
            // onSaveInstanceState writes.
            CaseEntity currentCase = Objects.requireNonNull(savedInstanceState.getParcelable("case"));
            ArrayList<FileEntity> fileEntities = Objects.requireNonNull(savedInstanceState.getParcelableArrayList("files"));

            presenter = new CaseNewCaseViewModel(new TaskDao(getContext()),
                    new ProfileDao(getContext()),
                    new AttachmentRelationDao(getContext()),
                    new VariantListingDao(getContext(), 1),
                    new SectionListLoader(getContext()),
                    new RecordListLoader(getContext()),
                    new CaseDao(getContext()),
                    new GroupListLoader(getContext()),
                    new SyncScheduler(requireContext()),
                    currentCase,
                    fileEntities
            );
        }

        // The spinner positions match the indexes that selectStatus and selectPriority receive
        // from the item-selected handlers.
        ArrayAdapter<String> caseStatusAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.case_spinner_dropdown_item,
                presenter.getStatusLabels(getContext()));
        caseStatusSpinner.setAdapter(caseStatusAdapter);

        ArrayAdapter<String> casePriorityAdapter = new ArrayAdapter<>(getContext(),
                R.layout.case_spinner_dropdown_item,
                presenter.getPriorityLabels(getContext()));
        casePrioritySpinner.setAdapter(casePriorityAdapter);

        // The first owner entry stands for a private case, the others for the groups.
        Context context = getContext();
        // If there is no context the list stays empty and the owner spinner has no entries.
        ArrayList<String> groupNames = new ArrayList<>();
        if (context != null) {
            groupNames.add(context.getString(R.string.view_main_case_item_detail_owner_private));
            // A group at sorted index k lands at spinner position k + 1; for example the third
            // group (index 2) is position 3, which onOwnerSelected maps back with position - 1.
            groupNames.addAll(presenter.getSortedEntities().ofKind((Mapper<GroupEntity, String>) group -> group.name));
        }
        ArrayAdapter<String> caseOwnerAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.case_spinner_dropdown_item,
                groupNames);

        caseOwnerSpinner.setAdapter(caseOwnerAdapter);

        // The assignee spinner starts empty and is refilled with presenter names each time an
        // owner is selected.
        caseAssigneeSpinner.setAdapter(new ArrayAdapter<>(getContext(),
                R.layout.case_spinner_dropdown_item,
                new ArrayList<>()));

        // A grid with a span count of one laid out horizontally gives a single row of images that
        // scrolls sideways.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setHasFixedSize(true);

        ImageOffsetDecoration itemDecoration = new ImageOffsetDecoration(getContext());
        itemDecoration.applyFirstOffset();
        itemDecoration.applyLastOffset();
        itemDecoration.orientation = 1;
        imageRecyclerView.addItemDecoration(itemDecoration);
        // The adapter gets the application context, and setting the listener to this routes image
        // taps to onImageClick.
        imageAdapter = new CaseNewImageAdapter(getContext().getApplicationContext());
        imageAdapter.listener = this;
        imageRecyclerView.setAdapter(imageAdapter);

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Define the options menu in the action bar
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.new_case_editor_menu, menu);
        menu.findItem(R.id.case_editor_menu_ocr).setVisible(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for other items lets the host activity or other fragments handle them.
        if (item.getItemId() != R.id.case_editor_menu_ocr) {
            return false;
        }
        // The camera permission is requested first, and the OCR capture starts once it is
        // granted.
        PermissionFragment.requestPermission((BaseActivity) getActivity(), Manifest.permission.CAMERA,
                () -> startActivityForResult(IntentHelper.createImagePickerIntent(getContext(), "new_case_image_temp"), 10003));
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        presenter.loadingState.observe(this, new StateObserver(this, 4));

        // The image strip is redrawn on every start so it matches the pending image list.
        updateImages();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so the bound views and the presenter both exist
        // when their values are pushed in.
        updateViews();
    }

    @Override
    public final Loader createQuery(LoaderType type, Bundle bundle) {
        return null;
    }

    @Override
    public final void onLoadFinished(LoaderType type, Cursor cursor) {

    }

    @Override
    public final void onLoaderReset(LoaderType type) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request codes form a chain: 10001 is a picked photo, 10002 the image editor's
        // result and 10003 an image for OCR.
        if (requestCode == 10001) {
            TempStorage tempStorage = new TempStorage(getContext());

            // Get a photo.
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = IntentHelper.getIntentUri(getContext(), data);

                // When photos go to SD storage, write permission is requested first and ListActionRunner
                // carries the image on from there. Otherwise the image goes straight to the
                // editor, whose result comes back as 10002.
                if (PrefUtils.isPhotoSaveToSd(getContext())) {
                    PermissionFragment.requestPermission((BaseActivity) getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new ListActionRunner(this, imageUri, 1));
                } else {
                    Intent intent = ImageEditorActivity.createIntent(getContext(), imageUri);
                    startActivityForResult(intent, 10002);
                }
            } else {
                // A cancelled or failed pick clears the temp file so nothing is left behind.
                tempStorage.clearTempFile();
            }
        } else if (requestCode == 10002) {
            TempStorage tempStorage = new TempStorage(getContext());

            // Add the image to the image recycler views.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri imageUri = data.getParcelableExtra("image_uri");
                File file = tempStorage.getFileForUri(imageUri);

                // If the edited file is missing, an error toast is shown and no image is added.
                if (!file.exists()) {
                    Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                    return;
                }

                // Each image gets a random UUID as its name with type png, so repeated edits never
                // share a file name.
                FileEntity entity = new FileEntity(UUID.randomUUID().toString(), "png", 1);
                ImageStorage imageStorage = new ImageStorage(getContext());
                // The bytes are copied from the temp file into image storage under the entity's
                // file name before the temp file is cleared.
                imageStorage.writeImage(entity.getFileName(), tempStorage.readBytes(file));

                // The entity joins the pending images that onSaveInstanceState stores and the
                // image strip shows.
                presenter.assigneeSelection.pendingImages.add(entity);
                presenter.notifyStateChanged();
                updateImages();
            }

            // Runs after every editor result, whether the image was added or not.
            tempStorage.clearTempFile();
        } else if (requestCode == 10003) {
            TempStorage tempStorage = new TempStorage(getContext());

            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = IntentHelper.getIntentUri(getContext(), data);
                // Guards the intent creation, since the context can be null once the fragment is
                // detached.
                if (getContext() != null) {
                    startActivity(OcrEditorActivity.createIntent(getContext(), imageUri));
                }
            } else {
                tempStorage.clearTempFile();
            }
        } else {
            // Unknown request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the case and pending images under the keys onCreateView reads back, before the
        // presenter's jobs are cancelled.
        savedInstanceState.putParcelable("case", presenter.currentCase);
        savedInstanceState.putParcelableArrayList("files", presenter.assigneeSelection.pendingImages);

        presenter.cancelJobs();
    }

    @Override
    public final String getTitle() {
        return getString(R.string.view_main_case_new_case_title);
    }

    /**
     * Pushes presenter state into every view; setText here fires the text-changed handlers, which
     * return early because the text already equals the presenter value.
     */
    public final void updateViews() {
        caseNameEditText.setText(presenter.getTitle());
        caseDescriptionEditText.setText(presenter.getDescription());
        caseStatusSpinner.setSelection(presenter.getStatusIndex());
        casePrioritySpinner.setSelection(presenter.getPriorityIndex());
        caseOwnerSpinner.setSelection(presenter.getGroupIndex());
        updateImages();
        updateDeadlineViews();
    }

    public final void updateImages() {
        // The empty label and the recycler are mutually exclusive: with zero pending images only
        // the label shows.
        boolean visible = presenter.assigneeSelection.pendingImages.size() > 0;
        caseImageEmptyTextView.setVisibility(visible ? View.GONE : View.VISIBLE);
        imageRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Items are replaced only when there is at least one image, but the adapter is
            // notified in both cases.
            imageAdapter.setItems(presenter.assigneeSelection.pendingImages);
        }
        imageAdapter.notifyDataSetChanged();
    }

    public final void updateDeadlineViews() {
            // Exactly one of the deadline container and the add button is visible: the container
            // when a deadline exists, the button otherwise.
            boolean visible = presenter.hasDeadline();
            deadlineContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            caseDeadlineAddButton.setVisibility(visible ? View.GONE : View.VISIBLE);

            caseDeadlineDatePicker.setText(presenter.getDeadlineDateText(getContext()));
            caseDeadlineTimePicker.setText(presenter.getDeadlineTimeText());

    }

    public interface ActivityHost {

    }

    @OnClick
    public void onAddImageClicked() {
        // The camera permission is requested first, and FragmentLauncher runs once it is granted.
        PermissionFragment.requestPermission((BaseActivity) getActivity(), Manifest.permission.CAMERA,
                new FragmentLauncher(this, 2));
    }

    @Override
    public final void onImageClick(String filePath) {
        if (activityHost == null) {
            return;
        }
        // The cast throws a ClassCastException if the host is not a CaseNewCaseActivity.
        CaseNewCaseActivity activity = (CaseNewCaseActivity) activityHost;
        activity.replaceFragment(ImagePreviewFragment.Companion.newInstance(filePath, true,
                new ImagePreviewCallback(activity)));
    }

    @OnTextChanged
    public void onTitleChanged(Editable editable) {
        // Skipping unchanged text stops updateViews' setText from writing the same title back into
        // the presenter.
        if (editable.toString().equals(presenter.getTitle())) {
            return;
        }
        presenter.setTitle(editable.toString());
    }

    @OnTextChanged
    public void onDescriptionChanged(Editable editable) {
        if (editable.toString().equals(presenter.getDescription())) {
            return;
        }
        presenter.setDescription(editable.toString());
    }

    @OnItemSelected
    public void onStatusSelected(int position) {
        // The spinner position is passed as-is, relying on the spinner listing the presenter's
        // status labels in order.
        presenter.selectStatus(position);
    }

    @OnItemSelected
    public void onPrioritySelected(int position) {
        presenter.selectPriority(position);
    }

    @OnItemSelected
    public void onOwnerSelected(int position) {
        // Changes the owner only when the position differs from the current one, so the
        // setSelection call in updateViews does not reassign it.
        if (position != presenter.getGroupIndex()) {
            if (position == 0) {
                // The private owner: the case belongs to the current profile.
                CaseEntity currentCase = presenter.currentCase;
                currentCase.userId = presenter.activeUser.uuid;
                currentCase.groupId = null;
                presenter.notifyStateChanged();
            } else {
                // Converts from spinner position to group index: with groups [A, B], position 2
                // gives index 1, so the case drops its user and takes B's uuid as its group.
                int groupIndex = position - 1;
                EntityList<GroupEntity> groups = presenter.getSortedEntities();
                // Positions past the end of the group list are ignored and leave the owner
                // unchanged.
                if (groupIndex < groups.size()) {
                    CaseEntity currentCase = presenter.currentCase;
                    currentCase.userId = null;
                    currentCase.groupId = groups.get(groupIndex).uuid;
                    presenter.notifyStateChanged();
                }
            }
        }
        // Views and the assignee list are refreshed even when the owner did not change, so the
        // assignee names always follow the presenter's current state.
        updateViews();
        caseAssigneeSpinner.setAdapter(new ArrayAdapter<String>(requireContext(),
                R.layout.case_spinner_dropdown_item,
                presenter.getAssigneeNames(getContext())));
        // The assignee row shows only when the presenter's case state is 3 and the case is not
        // closed.
        caseAssigneeLayout.setVisibility(presenter.getCaseState() == 3 && !presenter.currentCase.isClosed()
                ? View.VISIBLE : View.GONE);
    }

    @OnItemSelected
    public void onAssigneeSelected(int position) {
        // Forwards the chosen position, then redraws so every view reflects the presenter after
        // the change.
        presenter.selectAssignee(position);
        updateViews();
    }

    @OnClick
    public void saveCase() {
        // The name is trimmed first, so a name of only spaces counts as empty and blocks saving.
        boolean isDone = !TextUtils.isEmpty(caseNameEditText.getText().toString().trim());

        // Passing null clears an earlier error once a valid name is entered.
        caseNameEditText.setError(isDone ? null : getString(R.string.view_main_case_detail_error_name));
        if (!isDone) {
            return;
        }

        presenter.requestCaseSave();
    }

    @OnClick
    public void clearDate() {
        // The delete button removes the deadline before the views are redrawn.
        presenter.setDeadline(null);
        updateViews();
    }

    @OnClick
    public void selectDate() {
        // Without a deadline the dialog opens at the current date.
        AbstractDateTime abstractDateTime = presenter.currentCase.deadline;
        if (getContext() == null) {
            return;
        }

        if (abstractDateTime == null) {
            abstractDateTime = DateTime.now();
        }

        // Calendar months are zero-based, which is the form DatePickerDialog expects, so the value
        // is passed through unchanged.
        Calendar calendar = abstractDateTime.toCalendar(Locale.getDefault());

        // The listener gets the same calendar, so the picked date is applied to the deadline's own
        // time of day.
        MinDateDatePickerDialog datePickerDialog = new MinDateDatePickerDialog(getContext(), new DateSetListener(this, calendar, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick
    public void selectTime() {
        if (getContext() == null) {
            return;
        }

        // The context check comes first here, so the deadline is read only when a dialog can be
        // shown.
        DateTime abstractDateTime = presenter.currentCase.deadline;
        if (abstractDateTime == null) {
            abstractDateTime = DateTime.now();
        }
        Calendar calendar = abstractDateTime.toCalendar(Locale.getDefault());
        // The clock shows 24-hour or 12-hour time according to the device setting, while the hour
        // is always read as HOUR_OF_DAY (0 to 23).
        TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimeSetListener(this, calendar, abstractDateTime),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getContext()));

        dialog.show();
    }
}
