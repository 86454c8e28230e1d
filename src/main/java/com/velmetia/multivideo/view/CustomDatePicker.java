/*
 * Bottom dialog of number pickers that picks a date, optionally with hour and minute, limited to
 * start and end times given as pattern strings. The constructor parses the bounds, sets the year
 * range from them and hides hour and minute. show fills the pickers from a time string and opens
 * the dialog. A year or month change recomputes the last day. Select clamps the choice to the
 * bounds before passing the formatted string to the callback.
 */
package com.velmetia.multivideo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.velmetia.multivideo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 在开始时间和结束时间之间选择日期（及时分）的底部对话框，时间格式为"yyyy-MM-dd HH:mm"
 */
public class CustomDatePicker implements NumberPicker.OnValueChangeListener {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private Dialog dialog;
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    private DateSelectCallback callback;
    /**
     * Bounds set from the constructor's strings; a string that fails to parse becomes the current
     * time.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private boolean loop = true;
    /**
     * When false, hour and minute are hidden, ignored on select and left out of the result string.
     */
    private boolean specificTime = false;

    public CustomDatePicker(Context context, DateSelectCallback callback, String startTime, String endTime) {
        this.callback = callback;
        startCalendar.setTime(parse(startTime));
        endCalendar.setTime(parse(endTime));

        dialog = new Dialog(context, R.style.my_dialog_styles);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_date_picker_layout, null, false);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only years between the two bounds can be scrolled to; the other wheels get full ranges,
        // and the exact bounds are enforced in select.
        yearPicker = initPicker(view, R.id.np_year, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
        monthPicker = initPicker(view, R.id.np_month, 1, 12);
        dayPicker = initPicker(view, R.id.np_day, 1, 31);
        hourPicker = initPicker(view, R.id.np_hour, 0, 23);
        minutePicker = initPicker(view, R.id.np_minute, 0, 59);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });
        showSpecificTime(false);
    }

    private NumberPicker initPicker(View view, int id, int min, int max) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocks focus on the inner text field, so values can only be scrolled, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        return picker;
    }

    private Date parse(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // A malformed time falls back to the current time instead of failing.
            return new Date();
        }
    }

    /**
     * 年或月变化后，日的最大值随之变化
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == yearPicker || picker == monthPicker) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // The month picker is 1-based while Calendar months are 0-based, hence the minus one;
            // day 1 keeps the date valid. In a leap year month 2 gives a maximum of 29, and month
            // 4 gives 30.
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            // Re-applies the stored wrap setting after the range change.
            dayPicker.setWrapSelectorWheel(loop);
        }
    }

    /**
     * 选中的时间超出范围时取开始或结束时间
     */
    private void select() {
        // clear() zeroes seconds and milliseconds, so comparisons with the bounds see only the
        // picked fields.
        Calendar selected = Calendar.getInstance();
        selected.clear();
        selected.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                specificTime ? hourPicker.getValue() : 0, specificTime ? minutePicker.getValue() : 0);
        if (selected.before(startCalendar)) {
            // Out-of-range picks snap to the nearest bound; only its formatted text leaves this
            // method.
            selected = startCalendar;
        } else if (selected.after(endCalendar)) {
            selected = endCalendar;
        }
        // With specific time the result uses the full pattern; otherwise only the date part.
        String pattern = specificTime ? PATTERN : "yyyy-MM-dd";
        callback.onDateSelected(new SimpleDateFormat(pattern, Locale.CHINA).format(selected.getTime()));
        dialog.dismiss();
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
        yearPicker.setWrapSelectorWheel(loop);
        monthPicker.setWrapSelectorWheel(loop);
        dayPicker.setWrapSelectorWheel(loop);
        hourPicker.setWrapSelectorWheel(loop);
        minutePicker.setWrapSelectorWheel(loop);
    }

    /**
     * 是否选择时分
     */
    public void showSpecificTime(boolean show) {
        specificTime = show;
        hourPicker.setVisibility(show ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 以time为当前选中时间显示
     */
    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(time));
        // NumberPicker.setValue clamps to the year range, so a time outside the bounds shows the
        // nearest bound year.
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // Called directly so the day maximum matches the shown month before the day is set;
        // otherwise a day like 31 would be clamped to the previous month's maximum.
        onValueChange(monthPicker, 0, monthPicker.getValue());
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        dialog.show();
    }

    public interface DateSelectCallback {
        void onDateSelected(String time);
    }
}
