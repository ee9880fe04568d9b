package picker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Sets the chosen day as the case deadline; the time of day already in the calendar is kept.
 */
public final class CaseDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final CaseDetailFragment fragment;
    public final Calendar calendar;
    public final int kind;

    public CaseDateSetListener(CaseDetailFragment fragment, Calendar calendar, int kind) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.kind = kind;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based, as Calendar expects.
        calendar.set(year, month, dayOfMonth);
        fragment.viewModel.setDeadline(new DateTime(calendar));
        fragment.updateDeadlineViews();
    }
}
