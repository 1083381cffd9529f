/*
 * Draws the chart body: a grey plot area with a shaded band, 20 rows and 100 columns of grid,
 * minute labels, two curves and marker dots. onMeasure sets a fixed width from the column count
 * and spacing and derives the row height from the given height, and onDraw uses that row height
 * for every vertical position. Data comes in through the set and add methods, each posting a
 * redraw; Y1 and the markers scale against Config.heightMaxValue, Y2 against
 * Config.heightRightMaxValue. Touches are consumed, and a release inside the view reports to the
 * click listener and the drag-offset callback.
 */
package com.rennovia.taixinyi.ui.bluetooth.lineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GridLineView extends View {
    private static final String TAG = "GridLineView";
    private Paint mPaint_bg;
    private Paint mPaint_gridline;
    private Paint mPaint_boldline;
    private Paint mPaint_brokenline_Y1;
    private Paint mPaint_brokenline_Y2;
    private Paint mPaint_point_bg;
    private Paint mPaint_point_sur;
    private Paint mPaint_highlight;
    private Paint mPaint_text;
    private int heigh;
    private int width;
    /**
     * Copied from Config once when the class loads and shared by all instances; a Y1 or marker
     * value equal to it lands on the top grid line.
     */
    private static int height = Config.heightMaxValue;
    /**
     * Static inner offsets of the plot area, both zero, so the grid spans x 0 to the measured
     * width.
     */
    private static int left = 0;
    private static int right = 0;
    private int gridspace_width = Config.gridspace_width;
    private int gridspace_heigh;
    private int brokenline_bottom;
    private int brokenline_top;
    private Path mpath = new Path();
    /**
     * Read only in onDraw; the set methods adopt the caller's list, so later add calls append to
     * that same list.
     */
    private List<GridLineData> Y1 = new ArrayList<GridLineData>();
    private List<GridLineData> Y2 = new ArrayList<GridLineData>();
    private List<GridLineData> Points = new ArrayList<GridLineData>();
    /**
     * Raw screen position of the last ACTION_DOWN, subtracted on ACTION_UP to give the drag
     * offset.
     */
    private int startRawX;
    private int startRawY;
    private OnClickListener mListener;
    private onViewClick mViewClick;

    public GridLineView(Context context) {
        super(context);
        inite(context);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inite(context);

    }

    private void inite(Context context) {
        mPaint_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_bg.setColor(Color.argb(0xff, 0xef, 0xef, 0xef));

        mPaint_gridline = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_gridline.setColor(Color.argb(0xff, 0xce, 0xcb, 0xce));

        mPaint_brokenline_Y1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_brokenline_Y1.setColor(Color.parseColor("#FFE20C55"));
        mPaint_brokenline_Y1.setStyle(Paint.Style.STROKE);
        mPaint_brokenline_Y1.setStrokeWidth(1.5f);
        mPaint_brokenline_Y1.setTextSize(18);
        mPaint_brokenline_Y1.setTextAlign(Paint.Align.CENTER);

        mPaint_brokenline_Y2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_brokenline_Y2.setColor(Color.parseColor("#FF32CC5B"));
        mPaint_brokenline_Y2.setStyle(Paint.Style.STROKE);
        mPaint_brokenline_Y2.setStrokeWidth(1.5f);
        mPaint_brokenline_Y2.setTextSize(18);
        mPaint_brokenline_Y2.setTextAlign(Paint.Align.CENTER);

        mPaint_point_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_point_bg.setColor(Color.parseColor("#64ca74"));
        mPaint_point_bg.setStyle(Paint.Style.FILL);
        mPaint_point_bg.setStrokeCap(Paint.Cap.ROUND);
        // With FILL style, a round cap and a 20 px stroke, drawPoint renders each marker as a dot
        // about 20 px across.
        mPaint_point_bg.setStrokeWidth(20);

        mPaint_highlight = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_highlight.setColor(Color.parseColor("#E2BFE798"));

        mPaint_point_sur = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_point_sur.setColor(Color.WHITE);

        mPaint_text = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_text.setColor(Color.BLACK);
        mPaint_text.setTextAlign(Paint.Align.CENTER);
        mPaint_text.setTextSize(18);

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        /*
         * 绘制图表背景大小
         * * */
        canvas.drawRect(left, brokenline_top, width - right, heigh - brokenline_bottom, mPaint_bg);
        // Rows 4 to 9 are shaded; on the left scale of 10 per row from 200 that is the band from
        // 160 down to 110.
        canvas.drawRect(left, brokenline_top + 4 * gridspace_heigh, width - right, brokenline_top + 9 * gridspace_heigh, mPaint_highlight);

        /*
         * 绘制水平线
         * * */
        String text;
        for (int i = 0; i < 21; i++) {
            // Reset on each pass because rows 4, 8, 12 and 16 switch the paint to a 2 px black
            // stroke.
            mPaint_gridline.setColor(Color.argb(0xff, 0xce, 0xcb, 0xce));
            mPaint_gridline.setStrokeWidth(1f);

            // Every fourth inner row gets a label (160, 120, 80, 40) and a bold line; row 20,
            // value 0, is skipped.
            if (i > 0 && i % 4 == 0 && i != 20) {// 备注：设定左侧文字
                text = "" + (height - i * 10);
                canvas.drawText(text, left - mPaint_text.measureText(text), gridspace_heigh * i + brokenline_top + 5, mPaint_text);
                mPaint_gridline.setColor(Color.parseColor("#FF000000"));
                mPaint_gridline.setStrokeWidth(2f);
            }
            /*
             * 绘制 右侧文字
             * */
            if (i <= 4 && i % 2 == 0) {
                // Rows 20, 18 and 16 receive %0, %50 and %100, counting up from the bottom line.
                text = "%" + i * 25;
                canvas.drawText(text, width + mPaint_text.measureText(text) - right, gridspace_heigh * (20 - i) + brokenline_top + 5, mPaint_text);
            }

            canvas.drawLine(left, gridspace_heigh * i + brokenline_top, width - right, gridspace_heigh * i + brokenline_top, mPaint_gridline);//备注：设定 分割线体位置
        }

        /*
         * 绘制竖线
         * */
        mPaint_gridline.setStrokeWidth(1f);
        mPaint_gridline.setColor(Color.argb(0xff, 0xce, 0xcb, 0xce));

        // Columns 0 to 99 sit gridspace_width apart, x 0 to 2475 with the defaults.
        for (int i = 0; i < Config.cntHorizontalLines; i++) {

            mPaint_gridline.setColor(Color.argb(0xff, 0xce, 0xcb, 0xce));
            mPaint_gridline.setStrokeWidth(1f);
            // Every fifth column is bold and labelled in minutes halfway down the bottom padding,
            // e.g. column 5 gives 1min and column 95 gives 19min; column 0 stays plain.
            if (i % 5 == 0 && i != 0) {
                mPaint_gridline.setColor(Color.parseColor("#FF000000"));
                mPaint_gridline.setStrokeWidth(2f);
                canvas.drawText(i / 5 + "min", gridspace_width * (i) + left, heigh - brokenline_bottom / 2, mPaint_text);
            }
            canvas.drawLine(gridspace_width * i + left, brokenline_top, gridspace_width * i + left, heigh - brokenline_bottom, mPaint_gridline);
        }

        /*
         * 绘制折线，Y1
         * * */
        mpath.reset();
        // Stops one short of the end so i + 1 is always a valid index; with fewer than two samples
        // the path stays empty.
        for (int i = 0; i < Y1.size() - 1; i++) {
            GridLineData t = Y1.get(i);
            if (i == 0) {
                // A value v maps to heigh - bottom - plotHeight * v / height; e.g. heigh 500 gives
                // plot height 400, and v 150 lands at 450 - 300 = 150.
                mpath.moveTo(t.getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * t.getData() / height);
            }
            // A sample above 300 followed by one below it moves the path to this sample's x with
            // the next sample's y, leaving a gap across the high run.
            if (t.getData() > 300 && i < Y1.size()) {
                if (Y1.get(i + 1).getData() < 300) {
                    mpath.moveTo(t.getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * Y1.get(i + 1).getData() / height);
                }
            }
            // A zero sample also breaks the curve; drawing resumes once the next sample lies
            // strictly between 0 and 300.
            if (t.getData() == 0 && i < Y1.size()) {
                if (Y1.get(i + 1).getData() < 300 && Y1.get(i + 1).getData() > 0) {
                    mpath.moveTo(t.getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * Y1.get(i + 1).getData() / height);
                }
            }
            // A segment is added only when both samples are strictly between 0 and 300; when the
            // path already sits on the current sample, the control point equals the start, so the
            // segment runs straight.
            if (t.getData() < 300) {
                if (Y1.get(i + 1).getData() < 300 && t.getData() > 0 && Y1.get(i + 1).getData() > 0) {
                    mpath.quadTo(t.getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * t.getData() / height,
                            Y1.get(i + 1).getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * Y1.get(i + 1).getData() / height);
                }
            }
        }
        canvas.drawPath(mpath, mPaint_brokenline_Y1);//使用path对象作为参数调用canvas绘制一个不封闭的路径
        /*
         * 绘制折线，Y2
         * */
        mpath.reset();
        // Y2 has no gap handling: every consecutive pair is joined, scaled against
        // Config.heightRightMaxValue, so e.g. 225 of 450 lands halfway up the plot.
        for (int i = 0; i < Y2.size() - 1; i++) {
            GridLineData t = Y2.get(i);
            if (i == 0) {
                mpath.moveTo(t.getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * t.getData() / Config.heightRightMaxValue);
            }
            mpath.quadTo(t.getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * t.getData() / Config.heightRightMaxValue,
                    Y2.get(i + 1).getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * Y2.get(i + 1).getData() / Config.heightRightMaxValue);

        }
        canvas.drawPath(mpath, mPaint_brokenline_Y2);

        /*
         * 绘制标记点
         * */
        for (int i = 0; i < Points.size(); i++) {
            // Markers use the Y1 scale and are drawn after both curves, so they sit on top.
            GridLineData t = Points.get(i);
            canvas.drawPoint(t.getTime() * gridspace_width + left, heigh - brokenline_bottom - (heigh - brokenline_bottom - brokenline_top) * t.getData() / height, mPaint_point_bg);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width ignores widthMeasureSpec: 25 * 100 + 0 + 0 = 2500 px with the defaults.
        width = gridspace_width * Config.cntHorizontalLines + left + right;//width与config的相关值有关
        heigh = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        brokenline_bottom = Config.brokenline_bottom;
        brokenline_top = Config.brokenline_top;
        // The paddings are reread from Config at each measure; e.g. (500 - 50 - 50) / 20 gives 20
        // px rows.
        gridspace_heigh = (heigh - brokenline_bottom - brokenline_top) / Config.cntVerticalLines;

        setMeasuredDimension(width, heigh);
    }

    /**
     * Assigns the given list itself rather than a copy, then posts a redraw.
     */
    public void setY1(List<GridLineData> y1) {
        Y1 = y1;
        postInvalidate();
    }

    /**
     * Appends to whichever list is current, including one handed to setY1.
     */
    public void addY1(List<GridLineData> y1) {
        Y1.addAll(y1);
        postInvalidate();
    }

    public void addY1(GridLineData y1) {
        Y1.add(y1);
        postInvalidate();
    }

    public void setY2(List<GridLineData> y2) {
        Y2 = y2;
        postInvalidate();
    }

    public void addY2(List<GridLineData> y2) {
        Y2.addAll(y2);
        postInvalidate();
    }

    public void addY2(GridLineData y2) {
        Y2.add(y2);
        postInvalidate();
    }

    public void setPoints(List<GridLineData> points) {
        Points = points;
        postInvalidate();
    }

    public void addPoints(List<GridLineData> points) {
        Points.addAll(points);
        postInvalidate();
    }

    public void addPoint(GridLineData point) {
        Points.add(point);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startRawX = rawX;
                startRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // Because getRight() - getLeft() is the view width, this holds when the release is
                // left of the right edge and above the bottom edge in view coordinates.
                if (x + getLeft() < getRight() && y + getTop() < getBottom()) {
                    if (mListener != null) {
                        mListener.onClick(this);
                    }
                    if (mViewClick != null) {
                        // Offsets are raw screen deltas from the down event, e.g. down at x 100
                        // and up at 160 gives dx 60.
                        mViewClick.onClick(rawX - startRawX, rawY - startRawY);
                    }
                }
                break;

        }

        // Always consumes the event, so this view keeps getting the gesture through ACTION_UP;
        // super is not called, so mListener runs only from the code above.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mListener = l;
    }

    public void setOnViewClick(onViewClick listener) {
        mViewClick = listener;
    }

    /**
     * Callback that receives the raw drag offset between touch down and release.
     */
    public interface onViewClick {
        public void onClick(float dx, float dy);
    }
}
