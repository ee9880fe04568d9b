/*
 * Date picker dialog for case dates that, once created, sets its picker's minimum date to the
 * current moment, so no earlier day can be chosen.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;

import java.util.Calendar;

public final class CaseDatePickerDialog extends DatePickerDialog {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Arguments pass unchanged to DatePickerDialog; month is zero-based, as Calendar.MONTH
     * supplies it.
     */
    public CaseDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
