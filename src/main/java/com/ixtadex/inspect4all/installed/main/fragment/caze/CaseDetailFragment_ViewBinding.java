/*
 * Binds a CaseDetailFragment to its inflated layout. The constructor finds each view in source by
 * id, casts it to the type of the field it fills, and stores it on the target. It then attaches
 * listener objects that forward clicks, spinner selections and text edits to the fragment's
 * methods. Every lookup is required, so a layout that lacks one of these ids, or has a view of the
 * wrong class, fails with IllegalStateException during construction. The two text watchers are
 * kept as fields so that unbind can release them, while the other listeners are held only by their
 * views.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;

import butterknife.internal.Utils;

public class CaseDetailFragment_ViewBinding implements Unbinder {
  /**
   * Kept as a field, unlike the click and spinner listeners, because it is the same instance that
   * is registered on the name field. unbind sets it to null.
   */
  public CaseDetailFragment_ViewBinding$TitleTextWatcher titleTextWatcher;

  /**
   * Same role as titleTextWatcher, for the instance registered on the description field.
   */
  public CaseDetailFragment_ViewBinding$DescriptionTextWatcher descriptionTextWatcher;

  /**
   * source is searched at once, so the layout must already be inflated. Fields are filled in the
   * order written, so an exception partway through leaves the earlier fields set and the later
   * ones untouched.
   */
  public CaseDetailFragment_ViewBinding(CaseDetailFragment target, View source) {
    // A reused reference for each view that gets both a field and a listener, so the listener is
    // attached to the same object that was stored.
    View view;
    // findRequiredView throws if the id is not found under source, and castView throws if the view
    // is not an ImageView. Both exceptions carry the quoted field description.
    target.caseNumberIcon = Utils.castView(Utils.findRequiredView(source, R.id.case_no_ic, "field 'caseNumberIcon'"), R.id.case_no_ic, "field 'caseNumberIcon'", ImageView.class);
    target.caseClockIcon = Utils.castView(Utils.findRequiredView(source, R.id.case_clock_ic, "field 'caseClockIcon'"), R.id.case_clock_ic, "field 'caseClockIcon'", ImageView.class);
    target.infoBanner = Utils.castView(Utils.findRequiredView(source, R.id.case_info_banner, "field 'infoBanner'"), R.id.case_info_banner, "field 'infoBanner'", ConstraintLayout.class);
    target.caseNumberTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_no_text, "field 'caseNumberTextView'"), R.id.case_no_text, "field 'caseNumberTextView'", TextView.class);
    target.caseTimeSinceCreationTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_time_since_creation_text, "field 'caseTimeSinceCreationTextView'"), R.id.case_time_since_creation_text, "field 'caseTimeSinceCreationTextView'", TextView.class);
    target.caseDoneContainer = Utils.castView(Utils.findRequiredView(source, R.id.case_done_container, "field 'caseDoneContainer'"), R.id.case_done_container, "field 'caseDoneContainer'", ConstraintLayout.class);
    target.viewSwitcher = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_view_switcher, "field 'viewSwitcher'"), R.id.case_detail_view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    // These group views are stored as plain View without a cast, so a widget of any class under
    // these ids is accepted.
    target.deadlineGroup = Utils.findRequiredView(source, R.id.case_detail_group_deadline, "field 'deadlineGroup'");
    target.descriptionGroup = Utils.findRequiredView(source, R.id.case_detail_group_description, "field 'descriptionGroup'");
    target.statusGroup = Utils.findRequiredView(source, R.id.case_detail_group_status, "field 'statusGroup'");
    target.ownerGroup = Utils.findRequiredView(source, R.id.case_detail_group_owner, "field 'ownerGroup'");
    target.ownerDetailGroup = Utils.findRequiredView(source, R.id.case_detail_group_owner_detail, "field 'ownerDetailGroup'");
    // The same id is looked up again near the end only to attach the reopen click listener, so
    // both lookups refer to this one view.
    target.reopenButton = Utils.castView(Utils.findRequiredView(source, R.id.case_reopen_button, "field 'reopenButton'"), R.id.case_reopen_button, "field 'reopenButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.case_detail_name_edit_text, "field 'caseNameEditText' and method 'onTitleChanged'");
    target.caseNameEditText = Utils.castView(view, R.id.case_detail_name_edit_text, "field 'caseNameEditText'", EditText.class);
    // The watcher is created before it is added so the binding keeps a handle to it. Android calls
    // it for every change, including text set from code after binding.
    titleTextWatcher = new CaseDetailFragment_ViewBinding$TitleTextWatcher(target);
    ((TextView) view).addTextChangedListener(titleTextWatcher);
    target.caseStatusLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_status_label, "field 'caseStatusLabel'"), R.id.case_detail_status_label, "field 'caseStatusLabel'", TextView.class);
    // Android also reports selections set from code, and the spinner's first layout, through this
    // listener, so the fragment receives those positions too.
    view = Utils.findRequiredView(source, R.id.case_detail_status_spinner, "field 'caseStatusSpinner' and method 'onStatusSelected'");
    target.caseStatusSpinner = Utils.castView(view, R.id.case_detail_status_spinner, "field 'caseStatusSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new CaseDetailFragment_ViewBinding$StatusSpinnerListener(target));
    target.casePriorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_label, "field 'casePriorityLabel'"), R.id.case_detail_priority_label, "field 'casePriorityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner' and method 'onPrioritySelected'");
    target.casePrioritySpinner = Utils.castView(view, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new CaseDetailFragment_ViewBinding$PrioritySpinnerListener(target));
    target.priorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_item_title, "field 'priorityLabel'"), R.id.case_detail_priority_item_title, "field 'priorityLabel'", TextView.class);
    target.priorityValue = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_item_value, "field 'priorityValue'"), R.id.case_detail_priority_item_value, "field 'priorityValue'", TextView.class);
    target.priorityRectangle = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_indicator, "field 'priorityRectangle'"), R.id.case_detail_priority_indicator, "field 'priorityRectangle'", ImageView.class);
    target.caseDeadlineLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'"), R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'", TextView.class);
    // Tapping the deadline date text calls selectDate. The add button further down is wired to the
    // same method through its own listener.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker' and method 'selectDate'");
    target.caseDeadlineDatePicker = Utils.castView(view, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker'", TextView.class);
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$DeadlineDateClickListener(target));
    // Tapping the deadline time text calls selectTime. This is the only view bound to that method
    // here.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker' and method 'selectTime'");
    target.caseDeadlineTimePicker = Utils.castView(view, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker'", TextView.class);
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$DeadlineTimeClickListener(target));
    target.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
    // A second view that leads to selectDate, so adding a deadline and editing its date both go
    // through one fragment method.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton' and method 'selectDate'");
    target.caseDeadlineAddButton = Utils.castView(view, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton'", Button.class);
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$AddDeadlineClickListener(target));
    view = Utils.findRequiredView(source, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText' and method 'onDescriptionChanged'");
    target.caseDescriptionEditText = Utils.castView(view, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText'", EditText.class);
    descriptionTextWatcher = new CaseDetailFragment_ViewBinding$DescriptionTextWatcher(target);
    ((TextView) view).addTextChangedListener(descriptionTextWatcher);
    // The plus button and the image container are both bound to onAddCaseImageClicked through
    // separate listener objects, so a tap on either one reaches the same handler.
    view = Utils.findRequiredView(source, R.id.image_picker_plus_button, "field 'imagePickerPlusButton' and method 'onAddCaseImageClicked'");
    target.imagePickerPlusButton = Utils.castView(view, R.id.image_picker_plus_button, "field 'imagePickerPlusButton'", RelativeLayout.class);
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$ImagePickerClickListener(target));
    view = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer' and method 'onAddCaseImageClicked'");
    target.imageContainer = Utils.castView(view, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$ImageContainerClickListener(target));
    target.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
    target.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
    target.noteDetailLayout = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_notes_detail_layout, "field 'noteDetailLayout'"), R.id.case_detail_notes_detail_layout, "field 'noteDetailLayout'", ConstraintLayout.class);
    target.activityCounter = Utils.castView(Utils.findRequiredView(source, R.id.activity_counter, "field 'activityCounter'"), R.id.activity_counter, "field 'activityCounter'", TextView.class);
    target.commentCounter = Utils.castView(Utils.findRequiredView(source, R.id.comment_counter, "field 'commentCounter'"), R.id.comment_counter, "field 'commentCounter'", TextView.class);
    // Forwards the assignee spinner's selections by position, with the same timing as the status
    // and priority spinners above.
    view = Utils.findRequiredView(source, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner' and method 'onAssigneeSelected'");
    target.caseAssigneeSpinner = Utils.castView(view, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new CaseDetailFragment_ViewBinding$AssigneeSpinnerListener(target));
    target.caseAssigneeLayout = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'"), R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'", LinearLayout.class);
    target.notesContainer = Utils.castView(Utils.findRequiredView(source, R.id.notes_container, "field 'notesContainer'"), R.id.notes_container, "field 'notesContainer'", LinearLayout.class);
    // The cast requires ThemedFloatingActionButton itself or a subclass, so a plain floating
    // action button under this id fails here.
    view = Utils.findRequiredView(source, R.id.case_save, "field 'fab' and method 'onSaveClicked'");
    target.fab = Utils.castView(view, R.id.case_save, "field 'fab'", ThemedFloatingActionButton.class);
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$SaveClickListener(target));
    // The views from here on get a listener but no field on the target, so their descriptions name
    // only the method for the error message.
    view = Utils.findRequiredView(source, R.id.case_reopen_button, "method 'onReopenButtonClicked'");
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$ReopenClickListener(target));
    // This button is looked up only here. Its clicks call clearDate.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_delete_button, "method 'clearDate'");
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$ClearDateClickListener(target));
    // Clicks on the notes button call onNoteButtonClicked. This is the last binding step, after
    // every field has been set.
    view = Utils.findRequiredView(source, R.id.case_detail_notes_button, "method 'onNoteButtonClicked'");
    view.setOnClickListener(new CaseDetailFragment_ViewBinding$NoteButtonClickListener(target));
  }

  /**
   * Clears only this object's references to the two text watchers. The target's fields, the
   * registered watchers and the other listeners are not touched by this method.
   */
  @Override
  public void unbind() {
    titleTextWatcher = null;
    descriptionTextWatcher = null;
  }
}
