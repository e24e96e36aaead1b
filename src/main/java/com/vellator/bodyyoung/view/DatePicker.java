/*
 * Dialog with year, month and day wheels. The caller passes year labels and starting indexes. The
 * day wheel is rebuilt from the selected year and month whenever either changes, so it lists that
 * month's days. Done returns the year label with a two-digit month and day; Cancel or backing out
 * calls onCancle. getYearArr and getIndexOfTheYear produce matching labels and indexes that start
 * at 1900.
 */
package com.vellator.bodyyoung.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vellator.bodyyoung.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 年、月、日三个滚轮的日期选择框，月和日都是两位数（01）
 */
public class DatePicker {
    /**
     * Index 0 of getYearArr; getIndexOfTheYear subtracts the same base.
     */
    private static final int START_YEAR = 1900;//最早的年份
    private Dialog dialog;
    private TextView tvTitle;
    private String[] years;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;

    public interface OnDatePickListener {
        void onDone(String year, String month, String day);

        void onCancle();
    }

    public DatePicker(Context context, String[] years, int yearIndex, int monthIndex, int dayIndex,
                      final OnDatePickListener listener) {
        // The labels must be numeric strings, because updateDays parses the selected one.
        this.years = years;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        tvTitle = (TextView) dialog.findViewById(R.id.dialog_date_picker_title);
        wvYear = (WheelView) dialog.findViewById(R.id.dialog_date_picker_year);
        wvMonth = (WheelView) dialog.findViewById(R.id.dialog_date_picker_month);
        wvDay = (WheelView) dialog.findViewById(R.id.dialog_date_picker_day);
        wvYear.setItems(years);
        wvMonth.setItems(numbers(12));
        // Year and month are set before updateDays so the day list matches them, and the day index
        // is applied only after that list exists.
        wvYear.setCurrentItem(yearIndex);
        wvMonth.setCurrentItem(monthIndex);
        updateDays();
        // Zero-based, so dayIndex 0 selects day 01.
        wvDay.setCurrentItem(dayIndex);
        // 年或月变了，日的滚轮换成那个月的天数
        WheelView.OnWheelChangedListener changedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel) {
                updateDays();
            }
        };
        // Added after the initial setCurrentItem calls, so those calls do not trigger updateDays.
        wvYear.setOnChangedListener(changedListener);
        wvMonth.setOnChangedListener(changedListener);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancle();
            }
        });
        dialog.findViewById(R.id.dialog_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so the cancel listener reports onCancle.
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.dialog_date_picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so only onDone is reported.
                dialog.dismiss();
                // Indexes become one-based and padded: month index 1 and day index 8 give 02 and
                // 09.
                listener.onDone(years[wvYear.getCurrentItem()],
                        twoDigits(wvMonth.getCurrentItem() + 1), twoDigits(wvDay.getCurrentItem() + 1));
            }
        });
    }

    /**
     * 1900年到今年
     */
    public static String[] getYearArr() {
        // The range is inclusive, so the count is the current year minus 1900 plus 1.
        int thisYear = new GregorianCalendar().get(Calendar.YEAR);
        String[] arr = new String[thisYear - START_YEAR + 1];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = String.valueOf(START_YEAR + i);
        }
        return arr;
    }

    /**
     * 年份在 getYearArr() 里的位置
     */
    public static int getIndexOfTheYear(String year) {
        // Non-numeric input throws NumberFormatException, and years before 1900 give negative
        // indexes.
        return Integer.parseInt(year) - START_YEAR;
    }

    /**
     * 日的滚轮只放所选年月的天数
     */
    private void updateDays() {
        // Calendar months are zero-based, so the month wheel index is used as is; day 1 avoids
        // rollover into the next month.
        GregorianCalendar calendar = new GregorianCalendar(Integer.parseInt(years[wvYear.getCurrentItem()]),
                wvMonth.getCurrentItem(), 1);
        // February gives 29 labels in a leap year and 28 otherwise.
        wvDay.setItems(numbers(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private static String[] numbers(int count) {
        String[] arr = new String[count];
        // Labels run from 01 up to count.
        for (int i = 0; i < count; i++) {
            arr[i] = twoDigits(i + 1);
        }
        return arr;
    }

    private static String twoDigits(int n) {
        // Pads single digits: 7 becomes 07, and 12 stays 12.
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public WheelView getWvYear() {
        return wvYear;
    }

    public WheelView getWvMonth() {
        return wvMonth;
    }

    public WheelView getWvDay() {
        return wvDay;
    }

    public void show() {
        dialog.show();
    }
}
