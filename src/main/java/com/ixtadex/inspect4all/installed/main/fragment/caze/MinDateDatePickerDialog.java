/*
 * A date picker dialog that stops earlier dates from being chosen.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;

import java.util.Calendar;

public final class MinDateDatePickerDialog extends DatePickerDialog {
    public MinDateDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dates in the past cannot be picked.
        getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
    }
}
