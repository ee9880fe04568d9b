/*
 * Wires the new-case form: looks up each view the fragment needs in the inflated layout, stores
 * them in the fragment's fields, and registers this package's listener classes so clicks, text
 * edits and spinner choices call back into CaseNewCaseFragment. The constructor does all the work
 * and must be given a view hierarchy that already contains every id used; a missing id or a view
 * of the wrong type throws at once, with the quoted field or method name in the message. Several
 * views share a handler: the plus button and image container both reach onAddImageClicked, and the
 * deadline date text and add button both reach selectDate.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

/**
 * Keeps the two text watchers it registers; the other listeners are created inline and referenced
 * only by the views they are set on.
 */
public class CaseNewCaseFragment_ViewBinding implements Unbinder {
  public TitleTextWatcher titleWatcher;
  public DescriptionTextWatcher descriptionWatcher;

  /**
   * source is the root of the fragment's inflated layout; findRequiredView searches it by id and
   * castView checks the type, each throwing with the quoted target in the message.
   */
  public CaseNewCaseFragment_ViewBinding(CaseNewCaseFragment target, View source) {
    target.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
    target.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
    // plus_button is both stored as casePlusContainer and made clickable; it opens the same
    // image-add action as image_container further down.
    View imageContainer = Utils.findRequiredView(source, R.id.plus_button, "field 'casePlusContainer' and method 'onAddImageClicked'");
    target.casePlusContainer = imageContainer;
    imageContainer.setOnClickListener(new PlusButtonClickListener(target));
    // The uncast view is held so the watcher can be added to it after the field is set; it and the
    // cast field are the same object.
    View titleEditText = Utils.findRequiredView(source, R.id.case_detail_name_edit_text, "field 'caseNameEditText' and method 'onTitleChanged'");
    target.caseNameEditText = Utils.castView(titleEditText, R.id.case_detail_name_edit_text, "field 'caseNameEditText'", EditText.class);
    this.titleWatcher = new TitleTextWatcher(target);
    ((TextView) titleEditText).addTextChangedListener(this.titleWatcher);
    target.caseStatusLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_status_label, "field 'caseStatusLabel'"), R.id.case_detail_status_label, "field 'caseStatusLabel'", TextView.class);
    View statusSpinner = Utils.findRequiredView(source, R.id.case_detail_status_spinner, "field 'caseStatusSpinner' and method 'onStatusSelected'");
    target.caseStatusSpinner = Utils.castView(statusSpinner, R.id.case_detail_status_spinner, "field 'caseStatusSpinner'", Spinner.class);
    ((AdapterView) statusSpinner).setOnItemSelectedListener(new StatusSelectedListener(target));
    // Owner and assignee spinners get their fields here, but their item listeners only at the end
    // of the constructor, through a second lookup of the same ids.
    target.caseOwnerSpinner = Utils.castView(Utils.findRequiredView(source, R.id.new_case_owner_spinner, "field 'caseOwnerSpinner'"), R.id.new_case_owner_spinner, "field 'caseOwnerSpinner'", Spinner.class);
    target.caseAssigneeSpinner = Utils.castView(Utils.findRequiredView(source, R.id.new_case_assignee_spinner, "field 'caseAssigneeSpinner'"), R.id.new_case_assignee_spinner, "field 'caseAssigneeSpinner'", Spinner.class);
    target.caseAssigneeLayout = Utils.castView(Utils.findRequiredView(source, R.id.new_case_assignee_group, "field 'caseAssigneeLayout'"), R.id.new_case_assignee_group, "field 'caseAssigneeLayout'", LinearLayout.class);
    target.casePriorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_label, "field 'casePriorityLabel'"), R.id.case_detail_priority_label, "field 'casePriorityLabel'", TextView.class);
    View priorityspinner = Utils.findRequiredView(source, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner' and method 'onPrioritySelected'");
    target.casePrioritySpinner = Utils.castView(priorityspinner, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner'", Spinner.class);
    ((AdapterView) priorityspinner).setOnItemSelectedListener(new PrioritySelectedListener(target));
    target.caseDeadlineLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'"), R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'", TextView.class);
    View deadlineDate = Utils.findRequiredView(source, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker' and method 'selectDate'");
    target.caseDeadlineDatePicker = Utils.castView(deadlineDate, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker'", TextView.class);
    // The deadline date text and the add button below both open the date picker through separate
    // listener instances; the time text opens selectTime instead.
    deadlineDate.setOnClickListener(new DeadlineDateClickListener(target));
    View deadlineTime = Utils.findRequiredView(source, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker' and method 'selectTime'");
    target.caseDeadlineTimePicker = Utils.castView(deadlineTime, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker'", TextView.class);
    deadlineTime.setOnClickListener(new DeadlineTimeClickListener(target));
    target.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
    View deadlineButton = Utils.findRequiredView(source, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton' and method 'selectDate'");
    target.caseDeadlineAddButton = Utils.castView(deadlineButton, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton'", Button.class);
    deadlineButton.setOnClickListener(new AddDeadlineClickListener(target));
    View descrignEdit = Utils.findRequiredView(source, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText' and method 'onDescriptionChanged'");
    target.caseDescriptionEditText = Utils.castView(descrignEdit, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText'", EditText.class);
    this.descriptionWatcher = new DescriptionTextWatcher(target);
    ((TextView) descrignEdit).addTextChangedListener(this.descriptionWatcher);
    // The delete button, image container and save button are not stored on the fragment; they are
    // looked up only to attach click handlers.
    Utils.findRequiredView(source, R.id.case_detail_deadline_delete_button, "method 'clearDate'").setOnClickListener(new ClearDateClickListener(target));
    Utils.findRequiredView(source, R.id.image_container, "method 'onAddImageClicked'").setOnClickListener(new AddImageClickListener(target));
    // Save goes through the debouncing base class, so a rapid second tap before clicks are
    // re-enabled does not call saveCase again.
    Utils.findRequiredView(source, R.id.case_save, "method 'saveCase'").setOnClickListener(new SaveCaseClickListener(target));
    ((AdapterView) Utils.findRequiredView(source, R.id.new_case_owner_spinner, "method 'onOwnerSelected'")).setOnItemSelectedListener(new OwnerSelectedListener(target));
    ((AdapterView) Utils.findRequiredView(source, R.id.new_case_assignee_spinner, "method 'onAssigneeSelected'")).setOnItemSelectedListener(new AssigneeSelectedListener(target));
  }

    @Override
    public void unbind() {
    }
}
