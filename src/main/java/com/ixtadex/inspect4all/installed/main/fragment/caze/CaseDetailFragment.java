/*
 * Shows and edits one case. The fragment restores the case and its pending images from arguments
 * or saved state, builds a CaseNewCaseViewModel over the DAOs and loaders, and binds the layout
 * plus five included item groups. updateCaseViews redraws the sections from viewModel.currentCase
 * and switches between an editable and a locked view depending on whether the case is closed.
 * Edits go straight into the view model through ButterKnife listeners, and saving goes through
 * requestCaseSave, with the observers attached in onResume reporting back through
 * onSavedAndContinue or onStatusFinished. Camera and editor results add new file entries to the
 * view model's pending image list.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ColorScheme;
import app.account.Configuration2;

import base.BaseActivity;

import builder.QueryBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;


import app.callbacks2.FragmentLauncher;
import app.callbacks2.PendingActionRunner;

import caseimage.CaseNewImageAdapter;

import app.casefragment.CaseObserver;

import app.casenew.CaseNewCaseViewModel;

import clause.QueryClause;

import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

import app.common.BrataTraTable;

import app.cursor.Loader;

import app.data.Repository;

import app.database.AttachmentRelationDao;
import app.database.CaseDao;
import app.database.GroupListLoader;
import app.database.ProfileDao;
import app.database.RecordListLoader;
import app.database.SectionListLoader;
import app.database.TaskDao;
import app.database.VariantListingDao;

import ui.datasource.StateObserver;

import ui.decoration.ImageOffsetDecoration;

import app.model.CaseEntity;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;

import issue.Status2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;

import app.loader.LoaderFragment;

import app.model.CaseNoteEntity;
import app.model.FileEntity;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.base.BaseDateTime;

import app.photos.picker.FragmentObserver;

import picker.CaseDateSetListener;
import picker.CaseTimeSetListener;

import settings.PrefUtils;

import query.CursorQuery;
import query.DraftQuery;

import expanded.ExpandedCase;

import androidx.core.content.ContextCompat;

import app.storage.ImageStorage;
import app.storage.TempStorage;

import app.sync.SyncScheduler;

/**
 * Besides its own views, this fragment receives callbacks from the notes child fragment and from
 * the image adapter, and forwards most of them to the host through CaseDetailListener.
 */
public class CaseDetailFragment extends LoaderFragment implements
        BrataTraChildFragment.BrataTraListener,
        CaseNewImageAdapter.ImageClickListener {

    /**
     * Argument key read in onCreate on first creation; the two saved-state keys are written in
     * onSaveInstanceState and read back in onCreate from a different bundle, so sharing the same
     * text does not clash.
     */
    private static final String ARGUMENT_CASE = "case";
    private static final String INSTANCE_STATE_CASE = "case";
    private static final String INSTANCE_STATE_FILES = "files";
    public static final int DEFAULT_VALUE = 0;
    public static final int ANIMATION_DURATION = 0;
    /** Request code of the image editor started for a picked or taken photo. */
    public static final int IMAGE_EDIT_REQUEST = 10002;

    /**
     * Set in onAttach only when the host context implements CaseDetailListener; each forwarding
     * method checks it for null, so without such a host those actions do nothing.
     */
    public CaseDetailListener listener;
    /**
     * Built in onCreate and used by every other method; it owns currentCase and the pending image
     * list that the views display.
     */
    public CaseNewCaseViewModel viewModel;
    /**
     * Created in onCreateView with the application context; this fragment is its click listener,
     * so taps arrive in onImageClick.
     */
    public CaseNewImageAdapter imageAdapter;

    /**
     * Host-side actions that the fragment cannot perform itself, such as opening notes, images or
     * another case.
     */
    public interface CaseDetailListener {
        void selectCase(CaseEntity entity);

        void openCase(CaseEntity entity);

        void openNotes(CaseEntity entity);

        void openDocument(CaseNoteEntity entity);

        void openImage(String documentId, boolean editingEnabled);

        void sendMessage(String mail);
    }

    /**
     * Filled by ButterKnife.bind(this, view) in onCreateView and null before it, so nothing here
     * may be touched earlier in the lifecycle.
     */
    @BindView(R.id.notes_container)
    public LinearLayout notesContainer;
    @BindView(R.id.image_recycler_view)
    public RecyclerView imageRecyclerView;
    @BindView(R.id.case_detail_priority_spinner)
    public Spinner casePrioritySpinner;
    @BindView(R.id.case_detail_priority_label)
    public TextView casePriorityLabel;
    @BindView(R.id.case_detail_status_label)
    public TextView caseStatusLabel;
    @BindView(R.id.case_detail_status_spinner)
    public Spinner caseStatusSpinner;
    @BindView(R.id.case_detail_name_edit_text)
    public EditText caseNameEditText;
    @BindView(R.id.case_detail_description_edit_text)
    public EditText caseDescriptionEditText;
    @BindView(R.id.deadline_container)
    public LinearLayout deadlineContainer;
    @BindView(R.id.case_detail_deadline_add_button)
    public Button caseDeadlineAddButton;
    @BindView(R.id.case_detail_deadline_label)
    public TextView caseDeadlineLabel;
    @BindView(R.id.case_detail_deadline_date)
    public TextView caseDeadlineDatePicker;
    @BindView(R.id.case_detail_deadline_time)
    public TextView caseDeadlineTimePicker;
    @BindView(R.id.case_info_banner)
    public ConstraintLayout infoBanner;
    @BindView(R.id.case_no_text)
    public TextView caseNumberTextView;
    @BindView(R.id.case_time_since_creation_text)
    public TextView caseTimeSinceCreationTextView;
    @BindView(R.id.case_clock_ic)
    public ImageView caseClockIcon;
    @BindView(R.id.case_no_ic)
    public ImageView caseNumberIcon;
    @BindView(R.id.case_detail_assignee_spinner)
    public Spinner caseAssigneeSpinner;
    @BindView(R.id.case_detail_assignee_group)
    public LinearLayout caseAssigneeLayout;

    @BindView(R.id.case_done_container)
    public ConstraintLayout caseDoneContainer;
    @BindView(R.id.case_reopen_button)
    public Button reopenButton;

    @BindView(R.id.case_detail_notes_detail_layout)
    public ConstraintLayout noteDetailLayout;
    @BindView(R.id.comment_counter)
    public TextView commentCounter;
    @BindView(R.id.activity_counter)
    public TextView activityCounter;

    @BindView(R.id.case_save)
    public ThemedFloatingActionButton fab;

    @BindView(R.id.case_detail_priority_indicator)
    public ImageView priorityRectangle;
    @BindView(R.id.case_detail_priority_item_title)
    public TextView priorityLabel;
    @BindView(R.id.case_detail_priority_item_value)
    public TextView priorityValue;

    @BindView(R.id.case_detail_view_switcher)
    public ViewSwitcher viewSwitcher;

    /**
     * The five groups share the same title and value ids, so each is bound separately against its
     * own group view in onCreateView; assigneeItem is bound to ownerDetailGroup.
     */
    public final IncludedDetailItemGroup deadlineItem = new IncludedDetailItemGroup();

    public final IncludedDetailItemGroup descriptionItem = new IncludedDetailItemGroup();

    public final IncludedDetailItemGroup statusItem = new IncludedDetailItemGroup();

    public final IncludedDetailItemGroup ownerItem = new IncludedDetailItemGroup();

    public final IncludedDetailItemGroup assigneeItem = new IncludedDetailItemGroup();

    @BindView(R.id.case_detail_group_deadline)
    public View deadlineGroup;
    @BindView(R.id.case_detail_group_description)
    public View descriptionGroup;
    @BindView(R.id.case_detail_group_status)
    public View statusGroup;
    @BindView(R.id.case_detail_group_owner)
    public View ownerGroup;
    @BindView(R.id.case_detail_group_owner_detail)
    public View ownerDetailGroup;
    @BindView(R.id.image_picker_plus_button)
    public RelativeLayout imagePickerPlusButton;
    @BindView(R.id.image_container)
    public RelativeLayout imageContainer;
    @BindView(R.id.image_empty_info_label)
    public TextView caseImageEmptyTextView;
    /**
     * Set by a reopen: the next finished save keeps the screen open (StateObserver clears it and
     * calls onSavedAndContinue) instead of closing it.
     */
    public boolean continueAfterSave = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface leaves listener null rather than failing.
        if (context instanceof CaseDetailListener) listener = (CaseDetailListener) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // First creation needs arguments carrying the case; without them the fragment fails
        // immediately instead of running with no case.
        if (savedInstanceState == null && getArguments() == null) {
            throw new IllegalStateException("No fragment arguments passed");
        }

        ArrayList<FileEntity> files = null;
        CaseEntity caseEntity = null;

        // On first creation the case comes from the arguments and the file list stays null; after
        // recreation both come from saved state, so pending images taken before a configuration
        // change survive.
        if (savedInstanceState == null) {
            caseEntity = getArguments().getParcelable(ARGUMENT_CASE);
        } else {
            files = savedInstanceState.getParcelableArrayList(INSTANCE_STATE_FILES);
            caseEntity = savedInstanceState.getParcelable(INSTANCE_STATE_CASE);
        }

        viewModel = new CaseNewCaseViewModel(
                new TaskDao(getContext()),
                new ProfileDao(getContext()),
                new AttachmentRelationDao(getContext()),
                new VariantListingDao(getContext(), 1),
                new SectionListLoader(getContext()),
                new RecordListLoader(getContext()),
                new CaseDao(getContext()),
                new GroupListLoader(getContext()),
                new SyncScheduler(requireContext()),
                caseEntity,
                files);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.case_detail_fragment, container, false);
        ButterKnife.bind(this, view);

        // Binding each include against its own group view keeps the repeated title and value ids
        // from resolving to the first match in the whole layout.
        ButterKnife.bind(deadlineItem, deadlineGroup);
        ButterKnife.bind(descriptionItem, descriptionGroup);
        ButterKnife.bind(statusItem, statusGroup);
        ButterKnife.bind(ownerItem, ownerGroup);
        ButterKnife.bind(assigneeItem, ownerDetailGroup);

        fab.applyTheme(getContext());

        // A horizontal grid with one span gives a single row of images that scrolls sideways.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1,
                GridLayoutManager.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(manager);
        imageRecyclerView.setHasFixedSize(true);

        ImageOffsetDecoration decoration =
                new ImageOffsetDecoration(requireContext());
        // Extra offsets are applied before the first and after the last image of the row.
        decoration.applyFirstOffset();
        decoration.applyLastOffset();
        decoration.orientation = 1;
        imageRecyclerView.addItemDecoration(decoration);
        imageAdapter = new CaseNewImageAdapter(requireContext().getApplicationContext());
        imageAdapter.listener = this;
        imageRecyclerView.setAdapter(imageAdapter);

        // Spinner positions follow the order of the view model's label lists, which is why
        // updateCaseViews selects them with getStatusIndex and getPriorityIndex and the selection
        // handlers pass raw positions back.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.case_spinner_dropdown_item, viewModel.getStatusLabels(getContext()));

        caseStatusSpinner.setAdapter(spinnerAdapter);

        ArrayAdapter<String> spinnerAdapterPriority = new ArrayAdapter<>(
                getContext(),
                R.layout.case_spinner_dropdown_item,
                viewModel.getPriorityLabels(getContext()));
        casePrioritySpinner.setAdapter(spinnerAdapterPriority);

        fab.show();

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the current case and the pending images so onCreate can rebuild the view model,
        // then cancels the view model's running jobs.
        outState.putParcelable(INSTANCE_STATE_CASE, viewModel.currentCase);
        outState.putParcelableArrayList(INSTANCE_STATE_FILES,
                viewModel.assigneeSelection.pendingImages);
        viewModel.cancelJobs();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The first full redraw happens only here, once all bound views exist.
        updateCaseViews();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onResume can run many times for the same view lifecycle; removing old observers first
        // keeps exactly one observer of each kind per LiveData.
        viewModel.loadingState.removeObservers(getViewLifecycleOwner());
        viewModel.resultState.removeObservers(getViewLifecycleOwner());
        viewModel.refreshTrigger.removeObservers(getViewLifecycleOwner());
        viewModel.loadingState.observe(getViewLifecycleOwner(), new StateObserver(this, 3));
        viewModel.resultState.observe(getViewLifecycleOwner(), new CaseObserver(this, 3));
        viewModel.refreshTrigger.observe(getViewLifecycleOwner(), new FragmentObserver(this, 2));
        updateImageViews();
    }

    public final void updateImageViews() {
        // With no pending images the empty label is shown and the list hidden; the adapter gets
        // new items only when there are some, but is refreshed either way.
        boolean hasImages = viewModel.assigneeSelection.pendingImages.size() > 0;
        caseImageEmptyTextView.setVisibility(hasImages ? View.GONE : View.VISIBLE);
        imageRecyclerView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) imageAdapter.setItems(viewModel.assigneeSelection.pendingImages);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * A reopened case was saved: the screen stays and shows the case as open again.
     */
    public final void onSavedAndContinue() {
        updateCaseViews();
        updateDeadlineViews();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The view model reported the case operation finished: the detail screen closes.
     */
    public final void onStatusFinished() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @SuppressLint("DefaultLocale")
    public final void updateCaseViews() {
        // Returns early when detached, since colours and strings below need a context.
        if (getContext() == null) return;

        // Banner text and icons are white for a closed case and color1a otherwise, on a banner
        // coloured by the view model's indicator colour.
        int color = ContextCompat.getColor(getContext(),
                viewModel.currentCase.isClosed() ? R.color.colorWhite : R.color.color1a);

        infoBanner.setBackgroundColor(viewModel.getIndicatorColor(getContext()));
        caseDoneContainer.setBackgroundColor(viewModel.getIndicatorColor(getContext()));

        caseNumberTextView.setTextColor(color);
        // A case numbered 42 shows as "#42".
        caseNumberTextView.setText(
                String.format("#%d", viewModel.currentCase.number));

        caseTimeSinceCreationTextView.setTextColor(color);
        Context context = getContext();
        String runTime;
        if (context == null) {
            runTime = "";
        } else {
            // A closed case counts up to its closing time, an open one up to now
            DateTime end;
            if (viewModel.currentCase.isClosed()) {
                end = viewModel.currentCase.closed;
                if (end == null) end = DateTime.now();
            } else {
                end = DateTime.now();
            }
            BaseDateTime createdAt = viewModel.currentCase.created;
            if (createdAt != null) {
                // Whole days come from the total seconds, and hours from the remainder after
                // subtracting those days from the end; for example, created day 1 at 10:00 and
                // ending day 3 at 15:30 gives 2 days, then 15:30 on day 1 minus 10:00 gives 5
                // hours.
                long seconds = (end.getMillis() - createdAt.getMillis()) / 1000;
                long sixty = 60;
                int days = (int) (seconds / sixty / sixty / 24);
                int hours = (int) (end.minusDays(days).getMillis() - createdAt.getMillis()) / 1000 / 60 / 60;
                String duration;
                // Under a day only the hours string is used, so a case opened 40 minutes ago shows
                // 0 hours.
                if (days > 0) {
                    duration = context.getString(R.string.view_main_case_detail_run_time_full,
                            Integer.valueOf(days), Integer.valueOf(hours));
                } else {
                    duration = context.getString(R.string.view_main_case_detail_run_time_hours,
                            Integer.valueOf(hours));
                }
                runTime = context.getString(R.string.view_main_case_detail_run_time, duration);
            } else {
                // Without a creation time the text view is cleared by setting null.
                runTime = null;
            }
        }
        caseTimeSinceCreationTextView.setText(runTime);
        caseClockIcon.setColorFilter(color);
        caseNumberIcon.setColorFilter(color);

        // The done banner with the reopen button shows only for status CLOSED.
        caseDoneContainer.setVisibility(viewModel.currentCase.status == Status2.CLOSED ? View.VISIBLE : View.GONE);
        reopenButton.setTextColor(viewModel.getIndicatorColor(getContext()));

        caseNameEditText.setText(viewModel.getTitle());
        // The title editor is hidden while the case is closed; the locked view shows the case
        // instead.
        caseNameEditText.setVisibility(viewModel.isNotClosed() ? View.VISIBLE : View.GONE);

        statusItem.title.setText(R.string.view_main_case_item_detail_status);

        caseStatusLabel.setText(R.string.view_main_case_item_detail_status);
        caseStatusSpinner.setSelection(viewModel.getStatusIndex());

        // A resource id of 0 means the view model has no label, and the previous text stays.
        if (viewModel.getStatusResId() != 0) {
            statusItem.value.setText(viewModel.getStatusResId());
        }

        priorityLabel.setText(R.string.view_main_case_item_detail_priority);
        casePriorityLabel.setText(R.string.view_main_case_item_detail_priority);

        ColorScheme colorScheme = Configuration2.Companion.getColors(context);
        int priorityColor;
        // The priority colour is chosen by enum ordinal: the first three come from the account
        // colour scheme, anything else is gray.
        switch (viewModel.currentCase.priority.ordinal()) {
            case 0:
                priorityColor = colorScheme.firstPriorityColor;
                break;
            case 1:
                priorityColor = colorScheme.secondPriorityColor;
                break;
            case 2:
                priorityColor = colorScheme.thirdPriorityColor;
                break;
            case 3:
                priorityColor = ContextCompat.getColor(context, R.color.casePriorityGrayColor);
                break;
            default:
                priorityColor = ContextCompat.getColor(context, R.color.casePriorityGrayColor);
                break;
        }
        priorityRectangle.setColorFilter(priorityColor);
        casePrioritySpinner.setSelection(viewModel.getPriorityIndex());
        if (viewModel.getPriorityResId() != 0) {
            priorityValue.setText(viewModel.getPriorityResId());
        }
        // The description item has no title, only its value.
        descriptionItem.title.setText(null);
        descriptionItem.value.setText(viewModel.getDescription());
        caseDescriptionEditText.setText(viewModel.getDescription());


        // The deadline item is hidden without a deadline, but its text is still filled from the
        // view model's date and time texts.
        deadlineItem.title.setVisibility(viewModel.hasDeadline() ? View.VISIBLE : View.GONE);
        deadlineItem.value.setVisibility(viewModel.hasDeadline() ? View.VISIBLE : View.GONE);
        deadlineItem.value.setText(context.getString(R.string.view_main_case_item_detail_deadline_datetime,
                viewModel.getDeadlineDateText(context), viewModel.getDeadlineTimeText()));
        caseDeadlineLabel.setText(R.string.view_main_case_item_detail_deadline);
        deadlineItem.title.setText(R.string.view_main_case_item_detail_deadline);
        updateDeadlineViews();

        String ownerLabel;
        // Case state 3 appends the group-owner wording to the owner label.
        if (viewModel.getCaseState() == 3) {
            ownerLabel = String.format("%s (%s)",
                    context.getString(R.string.view_main_case_item_detail_owner),
                    context.getString(R.string.view_main_case_item_detail_owner_group));
        } else {
            ownerLabel = context.getString(R.string.view_main_case_item_detail_owner);
        }
        ownerItem.title.setText(ownerLabel);

        // Owner type: 1 private, 2 user, 3 group, 4 organization
        String ownerName;
        // Any owner state outside 1 to 4 throws NoWhenBranchMatchedException, so a new state must
        // get its own case here.
        switch (viewModel.getCaseState()) {
            case 1:
                ownerName = context.getString(R.string.view_main_case_item_detail_owner_private);
                break;
            case 2:
                ownerName = context.getString(R.string.view_main_case_item_detail_owner_user);
                break;
            case 3:
                // Group name and assignee name exist only on an ExpandedCase; a plain CaseEntity
                // shows nothing for the group and "-" for the assignee.
                ownerName = viewModel.currentCase instanceof ExpandedCase ? ((ExpandedCase) viewModel.currentCase).groupName : null;
                break;
            case 4:
                ownerName = context.getString(R.string.view_main_case_item_detail_owner_organization);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        ownerItem.value.setText(ownerName);
        assigneeItem.title.setText(R.string.view_main_case_item_detail_assignee);
        assigneeItem.title.setVisibility(viewModel.canEditDetails() ? View.VISIBLE : View.GONE);
        String assigneeName = viewModel.currentCase instanceof ExpandedCase ? ((ExpandedCase) viewModel.currentCase).assigneeName : null;
        assigneeItem.value.setText(!TextUtils.isEmpty(assigneeName)
                ? assigneeName : "-");
        assigneeItem.value.setVisibility(viewModel.canEditDetails() ? View.VISIBLE : View.GONE);

        // The assignee spinner appears only for a group-owned case that is still open; its adapter
        // and selection are rebuilt on each redraw.
        if (viewModel.getCaseState() == 3 && !viewModel.currentCase.isClosed()) {
            caseAssigneeLayout.setVisibility(View.VISIBLE);
            caseAssigneeSpinner.setAdapter(new ArrayAdapter<>(requireContext(),
                    R.layout.case_spinner_dropdown_item, viewModel.getAssigneeNames(requireContext())));
            caseAssigneeSpinner.setSelection(viewModel.getAssigneeIndex());
        } else {
            caseAssigneeLayout.setVisibility(View.GONE);
        }

        // The notes child fragment is found by tag so repeated redraws reuse it instead of adding
        // another; it exists only while the case is closed and is removed once the case is open
        // again.
        FragmentManager manager = getChildFragmentManager();
        BrataTraChildFragment fragment = (BrataTraChildFragment) manager.findFragmentByTag("notes_child_fragment_key");

        if (viewModel.currentCase.isClosed()) {
            notesContainer.setVisibility(View.VISIBLE);

            if (fragment == null) {
                fragment = new BrataTraChildFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("argument_key_case_entity", viewModel.currentCase);
                fragment.setArguments(bundle);

                manager.beginTransaction()
                        .add(R.id.notes_fragment_container, fragment, "notes_child_fragment_key")
                        .commit();
            }

            // The listener is set on both a newly added and an already present fragment.
            fragment.listener = this;
        } else {
            notesContainer.setVisibility(View.GONE);

            if (fragment != null) {
                manager.beginTransaction()
                        .remove(fragment)
                        .commit();
            }
        }

        // The add-image button shows only while the case is not closed.
        imagePickerPlusButton.setVisibility(viewModel.isNotClosed() ? View.VISIBLE : View.GONE);

        // The image area is hidden only when the case is closed and has no pending images;
        // otherwise it stays visible.
        imageContainer.setVisibility((viewModel.currentCase.status != Status2.CLOSED
                || viewModel.assigneeSelection.pendingImages.size() != 0) ? View.VISIBLE : View.GONE);

        int noteCount;
        // Counts the notes of this case that are not deleted and have a user id, through a COUNT
        // query on BrataTraTable; without a repository the counter shows 0.
        Repository repository = viewModel.queryExecutor;
        if (repository != null) {
            String caseUuid = viewModel.currentCase.uuid;
            DraftQuery fromClause = new QueryBuilder().select("COUNT(unique_identifier)").from(BrataTraTable.contentUri);
            QueryClause notDeleted = new CursorQuery(fromClause, "deleted").isEqualTo("0").and();
            QueryClause ofCase = new CursorQuery(notDeleted, "case_uuid").isEqualTo(caseUuid).and();
            CursorQuery userColumn = new CursorQuery(ofCase, "user_id");
            noteCount = repository.readInt(repository.queryCursor(userColumn.isNotNull().build()));
        } else {
            noteCount = 0;
        }
        commentCounter.setText(
                getString(R.string.view_main_case_detail_comment_counter, noteCount)
        );
        // A value of 1 uses the singular activity text, anything else the plural text with the
        // number.
        if (viewModel.nextSequenceNumber() == 1) {
            activityCounter.setText(getString(R.string.view_main_case_detail_activity_counter_one));
        } else {
            activityCounter.setText(
                    getString(R.string.view_main_case_detail_activity_counter_multiple,
                            viewModel.nextSequenceNumber()
                    )
            );
        }
        // The switcher holds the editable and the locked view; showNext flips only when the
        // current view does not match, so an open case showing the locked view moves to the
        // editable one and a matching state is left alone.
        boolean editingEnabled = viewModel.isNotClosed();

        if (editingEnabled && viewSwitcher.getCurrentView().getId() != R.id.case_detail_view_editable) {
            viewSwitcher.showNext();
        } else if (!editingEnabled && viewSwitcher.getCurrentView().getId() != R.id.case_detail_view_locked) {
            viewSwitcher.showNext();
        }

    }

    /**
     * Either the deadline rows or the add button is shown, never both; texts are set even when the
     * rows are hidden.
     */
    public final void updateDeadlineViews() {
        boolean hasDeadline = viewModel.hasDeadline();

        deadlineContainer.setVisibility(hasDeadline ? View.VISIBLE : View.GONE);
        caseDeadlineAddButton.setVisibility(hasDeadline ? View.GONE : View.VISIBLE);
        caseDeadlineDatePicker.setText(viewModel.getDeadlineDateText(getContext()));
        caseDeadlineTimePicker.setText(viewModel.getDeadlineTimeText());
    }

    @Override
    public final void onDocumentSelected(CaseNoteEntity entity) {
        if (listener != null) {
            listener.openDocument(entity);
        }
    }

    @Override
    public final String getTitle() {
        // The screen title follows the case title held in the view model, which onTitleChanged
        // keeps in step with the editor.
        return viewModel.getTitle();
    }

    /**
     * The camera permission is requested first; the camera capture follows once it is granted.
     */
    @OnClick
    public void onAddCaseImageClicked() {
        // The capture result returns with request code 10001 and is handled in onActivityResult.
        PermissionFragment.requestPermission((BaseActivity) getActivity(),
                Manifest.permission.CAMERA,
                () -> startActivityForResult(IntentHelper.createImagePickerIntent(getContext(), "new_case_image_temp"), 10001));
    }

    /**
     * Selection and text handlers pass values straight to the view model; nothing is saved until
     * onSaveClicked or onReopenButtonClicked.
     */
    @OnItemSelected
    public void onPrioritySelected(int position) {
        viewModel.selectPriority(position);
    }

    @OnItemSelected
    public void onStatusSelected(int position) {
        viewModel.selectStatus(position);
    }

    @OnTextChanged
    public void onTitleChanged(Editable editable) {
        viewModel.setTitle(editable.toString());
    }

    @OnTextChanged
    public void onDescriptionChanged(Editable editable) {
        viewModel.setDescription(editable.toString());
    }

    @OnItemSelected
    public void onAssigneeSelected(int position) {
        viewModel.selectAssignee(position);
    }

    @Override
    public final Loader createQuery(LoaderType loader, Bundle args) {
        // No loader query is made for any loader type, and the loader callbacks below do nothing.
        return null;
    }

    @Override
    public final void onLoadFinished(LoaderType loader, Cursor cursor) {

    }

    @Override
    public final void onLoaderReset(LoaderType loader) {

    }

    @OnClick
    public void selectTime() {
        // Returns when detached, because the dialog needs a context.
        if (getContext() == null) return;

        // The picker opens at the existing deadline or, without one, at the current time; the
        // clock format follows the device's 24-hour setting.
        DateTime now = viewModel.currentCase.deadline;
        if (now == null) now = DateTime.now();

        Calendar calendar = now.toCalendar(Locale.getDefault());
        TimePickerDialog dialog = new TimePickerDialog(
                getContext(),
                new CaseTimeSetListener(this, calendar, now),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getContext()));

        dialog.show();
    }

    @OnClick
    public void selectDate() {
        AbstractDateTime now = viewModel.currentCase.deadline;
        if (getContext() == null) return;

        // Without a deadline the dialog opens on today; CaseDatePickerDialog blocks days before
        // today.
        if (now == null) now = DateTime.now();

        Calendar calendar = now.toCalendar(Locale.getDefault());
        CaseDatePickerDialog dialog = new CaseDatePickerDialog(
                getContext(),
                new CaseDateSetListener(this, calendar, 0),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    @OnClick
    public void clearDate() {
        // The delete button removes the deadline before the views are redrawn.
        viewModel.setDeadline(null);
        updateCaseViews();
    }

    @Override
    public final void onImageClick(String documentId) {
        if (listener != null) {
            // A tap on an image of a closed case opens the case through the host instead of the
            // image; for an open case the image opens with editing enabled, since the flag passed
            // is always true in that branch.
            if (viewModel.currentCase.isClosed()) {
                listener.openCase(viewModel.currentCase);
            } else {
                listener.openImage(documentId, !viewModel.currentCase.isClosed());
            }
        }
    }

    @OnClick
    public void onSaveClicked() {
        // The title is trimmed first, so a title of only spaces counts as empty, shows the name
        // error and blocks the save; a valid title clears any earlier error.
        boolean isValidTitle = !TextUtils.isEmpty(caseNameEditText.getText().toString().trim());

        caseNameEditText.setError(isValidTitle ? null : getString(R.string.view_main_case_detail_error_name));

        if (isValidTitle) {
            viewModel.requestCaseSave();
        }
    }

    @OnClick
    public void onNoteButtonClicked() {
        if (listener != null) {
            listener.openNotes(viewModel.currentCase);
        }
    }

    @OnClick
    public void onReopenButtonClicked() {
        // Reopening sets the status and saves at once, without the title check in onSaveClicked.
        // StateObserver resets continueAfterSave once the save has finished.
        viewModel.setStatus(Status2.OPEN);
        continueAfterSave = true;
        viewModel.requestCaseSave();
    }

    @Override
    public final void onCaseSelected(CaseEntity entity) {
        if (listener != null) {
            listener.selectCase(entity);
        }
    }

    @Override
    public final void onMessageSent(String message) {
        if (listener != null) {
            listener.sendMessage(message);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The OCR item is inflated but hidden at once.
        inflater.inflate(R.menu.case_editor_menu, menu);
        menu.findItem(R.id.case_editor_menu_ocr).setVisible(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // OCR first requests the camera permission and then continues through FragmentLauncher,
        // returning true; share sends a plain-text link built from the default locale and the case
        // uuid through a chooser, then falls through to return false like any other item.
        switch (item.getItemId()) {
            case R.id.case_editor_menu_ocr:
                PermissionFragment.requestPermission((BaseActivity) getActivity(),
                        Manifest.permission.CAMERA,
                        new FragmentLauncher(this, 1));
                return true;
            case R.id.case_editor_menu_share: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://portal.example/" + Locale.getDefault() + "/case/details/" + viewModel.currentCase.uuid);
                startActivity(Intent.createChooser(intent, null), null);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Holder for one included title/value pair; its fields are filled by the matching ViewBinding
     * class when onCreateView binds the group.
     */
    public static class IncludedDetailItemGroup {

        @BindView(R.id.case_detail_item_title)
        public TextView title;
        @BindView(R.id.case_detail_item_value)
        public TextView value;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled capture only clears the temp file; a successful one goes to the image
        // editor, after first asking for storage permission when photos are set to be saved to SD,
        // in which case PendingActionRunner continues with the uri.
        if (requestCode == 10001) { // REQUEST_TAKE_PHOTO
            final TempStorage storage = new TempStorage(getContext());

            if (resultCode != Activity.RESULT_OK) {
                storage.clearTempFile();
            } else {
                Uri uri = IntentHelper.getIntentUri(getContext(), data);

                if (PrefUtils.isPhotoSaveToSd(getContext())) {
                    PermissionFragment.requestPermission(
                            (BaseActivity) getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new PendingActionRunner(this, uri, 2));
                } else {
                    startActivityForResult(ImageEditorActivity.createIntent(getContext(), uri), 10002);
                }
            }
        } else if (requestCode == 10002) {
            final TempStorage storage = new TempStorage(getContext());

            // The editor returns its output under the "image_uri" extra, which maps to a temp
            // file; a missing file shows an error and returns before the temp file is cleared.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getParcelableExtra("image_uri");
                File file = storage.getFileForUri(uri);

                if (!file.exists()) {
                    Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                    return;
                }
                // The image is copied under a new random UUID name with a png extension and added
                // to the pending list; notifyStateChanged and updateImageViews then make it appear
                // in the row.
                FileEntity entity = new FileEntity(UUID.randomUUID().toString(), "png", 1);
                ImageStorage imageStorage = new ImageStorage(getContext());
                imageStorage.writeImage(entity.getFileName(), storage.readBytes(file));

                viewModel.assigneeSelection.pendingImages.add(entity);
                viewModel.notifyStateChanged();
                updateImageViews();
            }

            // The temp file is cleared after any editor result that did not return early,
            // including a cancelled one.
            storage.clearTempFile();
        } else if (requestCode == 10003) {
            final TempStorage storage = new TempStorage(getContext());

            // A successful result opens the OCR editor on the returned uri and keeps the temp
            // file; any other result clears it.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = IntentHelper.getIntentUri(getContext(), data);
                if (getContext() != null) {
                    startActivity(OcrEditorActivity.createIntent(getContext(), uri));
                }
            } else {
                storage.clearTempFile();
            }
        } else {
            // Request codes other than the three handled here go to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
