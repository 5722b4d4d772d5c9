// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (no registry serves it),
// written from the app's calls: setDate(Calendar) and show(). show() opens the platform's
// DatePickerDialog limited to the builder's range; confirming calls onTimeSelect(Date, View),
// cancelling calls nothing.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final String titleText;
    private final Integer titleColor;
    private final int titleSize;
    private final int buttonTextSize;
    private final Integer buttonColor;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, String titleText,
                          Integer titleColor, int titleSize, int buttonTextSize, Integer buttonColor,
                          Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.buttonTextSize = buttonTextSize;
        this.buttonColor = buttonColor;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /** The date the picker opens on (moved into the range if it lies outside). */
    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
    }

    public void show() {
        final Calendar min = startDate != null ? startOfDay(startDate) : ymd(1900, Calendar.JANUARY, 1);
        final Calendar max = endDate != null ? endOfDay(endDate) : endOfDay(ymd(2100, Calendar.DECEMBER, 31));
        Calendar initial = (Calendar) date.clone();
        if (initial.before(min)) initial = (Calendar) min.clone();
        if (initial.after(max)) initial = (Calendar) max.clone();
        final Calendar time = (Calendar) date.clone();

        // The platform DatePickerDialog picks only year, month and day. The time of day in the
        // result is kept from the date given to setDate, or from the moment of construction. The
        // library's TimePickerView shows its own wheel picker instead.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = (Calendar) time.clone();
                picked.set(year, month, dayOfMonth);
                if (listener != null) listener.onTimeSelect(picked.getTime(), view);
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());

        if (titleText != null) {
            TextView title = new TextView(context);
            title.setText(titleText);
            title.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            if (titleColor != null) title.setTextColor(titleColor);
            if (titleSize > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            dialog.setCustomTitle(title);
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        dialog.show();
        styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    private void styleButton(Button button) {
        if (button == null) return;
        if (buttonTextSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        if (buttonColor != null) button.setTextColor(buttonColor);
    }

    private static Calendar ymd(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private static Calendar startOfDay(Calendar c) {
        return ymd(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar endOfDay(Calendar c) {
        Calendar e = startOfDay(c);
        e.add(Calendar.DAY_OF_MONTH, 1);
        e.add(Calendar.MILLISECOND, -1);
        return e;
    }
}
