package com.example.pushsoft.pushcon.DateTime;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.pushsoft.pushcon.R;

import java.util.Locale;

/**
 * 日期选择框: opens at the given date; Confirm writes the picked date as yyyy-MM-dd into the
 * TextView, Cancel leaves it as it was.
 */
public class DateTimePickerDialog {
    private Activity activity;
    private int year, month, day;

    /** month is zero-based, as Calendar gives it; hour and minute are not picked here. */
    public DateTimePickerDialog(Activity activity, int year, int month, int day, int hour, int minute) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate, int type) {
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(year, month, day, null);
        return new AlertDialog.Builder(activity)
                .setView(datePicker)
                .setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        inputDate.setText(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                                datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }
}
