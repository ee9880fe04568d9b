/*
 * Applies a date chosen in a picker dialog to the editor's task, then reapplies reminder times and
 * redraws the fields.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import org.joda.time.DateTime;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	public final Calendar calendar;
	public final TaskEditorFragment owner;

	public DateSetListener(Calendar calendar, TaskEditorFragment owner) {
		this.calendar = calendar;
		this.owner = owner;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		var owner = this.owner;
		var calendar = this.calendar;

		// Only year, month and day change, so the hour and minute already in the shared calendar
		// carry over into the moved date.
		calendar.set(year, monthOfYear, dayOfMonth);
		owner.task.moveDate(new DateTime(calendar));
		owner.applyReminderTimes();
		owner.populateFields();
	}
}
