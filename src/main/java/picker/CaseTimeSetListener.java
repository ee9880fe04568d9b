/*
 * Handles the time picker's result on the case detail screen. The picked hour and minute are
 * written into the calendar the caller passed, which is changed in place. That calendar's instant
 * becomes the view model's deadline, in the time zone of start, and the fragment then redraws its
 * deadline views from the new value.
 */
package picker;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Sets the chosen time of day on the case deadline, on the day the picker started from.
 */
public final class CaseTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final CaseDetailFragment fragment;
    public final Calendar calendar;
    public final DateTime start;

    public CaseTimeSetListener(CaseDetailFragment fragment, Calendar calendar, DateTime start) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.start = start;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute change; the date, seconds and milliseconds already in the
        // calendar stay as they were.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        fragment.viewModel.setDeadline(new DateTime(calendar, start.getZone()));
        fragment.updateDeadlineViews();
    }
}
