/*
 * Draws one month as an eight-row grid on a canvas and maps taps on that grid back to the title,
 * weekday or day cells. The shown month lives in `month`, held on its first day, and `marked`
 * records which month the marks list was handed in for, so marks show only while the two agree.
 * onDraw and onTouchEvent share the same geometry: a seventh of the width per column and an eighth
 * of the height per row. Rows 0 and 1 hold the title and weekdays, and rows 2 to 7 hold days.
 */
package com.rennovia.taixinyi.ui.discover.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennovia.taixinyi.ui.bluetooth.HistoryActivity;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A month grid: a title row ("yyyy年MM月" with arrows), the week days, and up to six rows of days.
 * Days given by setRenwu get a coloured disc (by tag) and their text, in the month they were given
 * for. Taps go to the listener; the arrows only report, the owner moves the month with monthChange.
 */
public class CustomCalendar extends View {

    public interface onClickListener {
        void onTitleClick(String title, Date date);

        void onWeekClick(int weekIndex, String weekStr);

        /**
         * label is the month title "yyyy年MM月"; id is the day's measureId, 0 for an unmarked day.
         */
        void onDayClick(int day, String label, int id);

        void onLeftRowClick();

        void onRightRowClick();
    }

    /**
     * Disc colours are picked by tag modulo the array length: tag 5 gives index 1, and tag 4 wraps
     * to index 0.
     */
    private static final int[] TAG_COLORS = {0xff4caf50, 0xffff9800, 0xfff44336, 0xff2196f3};
    private final SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年MM月");
    /**
     * In the default locale, index 1 is Sunday through index 7 Saturday, and index 0 is unused,
     * hence the +1 wherever a column reads it.
     */
    private final String[] weeks = new DateFormatSymbols().getShortWeekdays();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept on day 1, so DAY_OF_WEEK gives the weekday the month starts on and the title names that
     * month.
     */
    private final Calendar month = Calendar.getInstance();
    /** The month the marks belong to. */
    private final Calendar marked = Calendar.getInstance();
    private List<HistoryActivity.DayFinish> marks = new ArrayList<>();
    private onClickListener listener;

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Marks given before any month change belong to the current month.
        marked.setTime(month.getTime());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shifts by whole months, going back for negative values; marks stay tied to `marked`, so they
     * disappear until the grid returns to that month.
     */
    public void monthChange(int change) {
        month.add(Calendar.MONTH, change);
        invalidate();
    }

    public void setRenwu(List<HistoryActivity.DayFinish> list) {
        // Stores its own copy, so later changes to the caller's list don't reach drawing; null
        // becomes an empty list.
        marks = list == null ? new ArrayList<HistoryActivity.DayFinish>() : new ArrayList<>(list);
        invalidate();
    }

    /**
     * If the title doesn't parse, month and marked keep their values, and the list is still stored
     * for whatever month `marked` holds.
     */
    public void setRenwu(String title, List<HistoryActivity.DayFinish> list) {
        try {
            month.setTime(titleFormat.parse(title));
            marked.setTime(month.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setRenwu(list);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 8/7 × 3/4 of the width, so each of the eight rows is three quarters of a
        // column: width 700 gives 700*8/7=800, then 800*3/4=600, i.e. 75 px rows under 100 px
        // columns.
        setMeasuredDimension(width, resolveSize(width * 8 / 7 * 3 / 4, heightMeasureSpec));
    }

    private int firstCell() {
        // Counts the empty cells before day 1 in a Sunday-first row: a month starting on Wednesday
        // (DAY_OF_WEEK 4) gives 3.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private HistoryActivity.DayFinish markOf(int day) {
        // Marks apply only to the month they were given for; if the list repeats a day, the first
        // matching mark wins.
        if (month.get(Calendar.YEAR) != marked.get(Calendar.YEAR) || month.get(Calendar.MONTH) != marked.get(Calendar.MONTH)) {
            return null;
        }
        for (HistoryActivity.DayFinish mark : marks) {
            if (mark.day == day) {
                return mark;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These must match the division by 7 and 8 in onTouchEvent, or taps land on the wrong
        // cell.
        float cw = getWidth() / 7f, rh = getHeight() / 8f;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(rh * 0.4f);
        canvas.drawText("<", cw / 2, rh * 0.65f, paint);
        canvas.drawText(">", getWidth() - cw / 2, rh * 0.65f, paint);
        canvas.drawText(titleFormat.format(month.getTime()), getWidth() / 2f, rh * 0.65f, paint);
        paint.setTextSize(rh * 0.3f);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weeks[i + 1], cw * (i + 0.5f), rh * 1.6f, paint);
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Example: with first cell 3, day 10 gives cell 12, i.e. column 5 of row 2+1=3.
            int cell = firstCell() + day - 1;
            float cx = cw * (cell % 7 + 0.5f), top = rh * (2 + cell / 7);
            HistoryActivity.DayFinish mark = markOf(day);
            if (mark != null) {
                paint.setColor(TAG_COLORS[Math.abs(mark.tag) % TAG_COLORS.length]);
                canvas.drawCircle(cx, top + rh / 2, Math.min(cw, rh) * 0.45f, paint);
            }
            // White text sits on the disc; unmarked days use the title colour.
            paint.setColor(mark != null ? Color.WHITE : Color.DKGRAY);
            paint.setTextSize(rh * 0.35f);
            canvas.drawText(String.valueOf(day), cx, top + rh * 0.5f, paint);
            // The mark's text goes in the lower part of the cell, under the day number.
            if (mark != null && !TextUtils.isEmpty(mark.mText)) {
                paint.setTextSize(rh * 0.2f);
                canvas.drawText(mark.mText, cx, top + rh * 0.8f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // Clamped because a touch at x equal to the width would give column 7.
            int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = (int) (event.getY() * 8 / getHeight());
            String title = titleFormat.format(month.getTime());
            if (row == 0) {
                if (col == 0) {
                    listener.onLeftRowClick();
                } else if (col == 6) {
                    listener.onRightRowClick();
                } else {
                    listener.onTitleClick(title, month.getTime());
                }
            } else if (row == 1) {
                listener.onWeekClick(col, weeks[col + 1]);
            } else {
                // Inverts onDraw's cell formula: row 3, column 5 with first cell 3 gives
                // 7+5-3+1=10. Blank cells before day 1 or after the month's end give out-of-range
                // days and are ignored.
                int day = (row - 2) * 7 + col - firstCell() + 1;
                if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    HistoryActivity.DayFinish mark = markOf(day);
                    listener.onDayClick(day, title, mark == null ? 0 : mark.measureId);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later ACTION_UP arrive
        // here.
        return true;
    }
}
