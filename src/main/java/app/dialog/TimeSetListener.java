/*
 * Applies an hour and minute chosen in a time picker to the editor's task, then reapplies reminder
 * times and redraws the fields.
 */
package app.dialog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

import org.joda.time.DateTime;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	public final Calendar calendar;
	public final TaskEditorFragment owner;

	public TimeSetListener(Calendar calendar, TaskEditorFragment owner) {
		this.calendar = calendar;
		this.owner = owner;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		var calendar = this.calendar;
		var owner = this.owner;

		// Only hour and minute are set; the date, seconds and milliseconds already in the shared
		// calendar stay as they were.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		owner.task.moveDate(new DateTime(calendar));
		owner.applyReminderTimes();
		owner.populateFields();
	}
}
