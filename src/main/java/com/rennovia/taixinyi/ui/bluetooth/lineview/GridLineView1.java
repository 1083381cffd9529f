/*
 * Draws a time chart on an Android View: a shaded plot area with a highlighted band, a grid with
 * value labels on the left, percent labels on the right and minute labels below, then two series
 * as paths and a set of dots. Callers fill the three lists with the set and add methods, and each
 * of these schedules a redraw. onDraw reads those lists and the sizes that onMeasure stores, so
 * coordinates are only meaningful after a measure pass. Each sample's x is its time times the
 * column width; Y1 and the dots are scaled against the static height, Y2 against
 * Config.heightRightMaxValue.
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

public class GridLineView1 extends View {
    /**
     * Pixel width of one grid column. It also converts a sample's time into x, so one time unit
     * equals one column.
     */
    private int gridspace_width = Config.gridspace_width;
    /**
     * Pixel height of one grid row. It stays 0 until onMeasure runs, and until then every
     * horizontal line is drawn at brokenline_top.
     */
    private int gridspace_heigh;
    /**
     * View size and the top and bottom plot margins, all filled by onMeasure. The plot area runs
     * from brokenline_top down to heigh - brokenline_bottom.
     */
    private int width, heigh, brokenline_top, brokenline_bottom;
    private View.OnClickListener mListener;
    /**
     * Screen coordinates of the last ACTION_DOWN.
     */
    private int startRawX, startRawY;
    private Paint mPaint_text;

    private Paint mPaint_gridline;

    private Paint mPaint_brokenline_Y1;

    private Paint mPaint_brokenline_Y2;

    private Paint mPaint_point_bg;
    private Paint mPaint_highlight;

    private Paint mPaint_boldline;

    private Paint mPaint_point_sur;

    private Paint mPaint_bg;
    /**
     * One path shared by both series. It is reset before each series is built.
     */
    private Path mpath = new Path();

    /**
     * Static, so every instance shares it. It is the value drawn at the top of the plot for Y1 and
     * the dots.
     */
    private static int height = Config.heightMaxValue;

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here and not passed to super, so the base View never receives it as
        // its click listener.
        this.mListener = l;
    }

    private static final String TAG = "GridLineView";

    public GridLineView1(Context context) {
        super(context);
        inite(context);
    }

    public GridLineView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        inite(context);
    }

    /**
     * Sample lists read by onDraw. The set methods swap in the caller's list object itself, so
     * later add calls and clear() modify that same list.
     */
    private List<GridLineData> Y1 = new ArrayList<>();
    private List<GridLineData> Y2 = new ArrayList<>();
    private List<GridLineData> Points = new ArrayList<>();

    private void inite(Context context) {

        mPaint_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_bg.setColor(Color.argb(0xFF, 0xEF, 0xEF, 0xEF));
        mPaint_gridline = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_gridline.setColor(Color.argb(0xFF, 0xCE, 0xCB, 0xCE));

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

        //点的背景画笔
        mPaint_point_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_point_bg.setColor(Color.parseColor("#64ca74"));
        mPaint_point_bg.setStyle(Paint.Style.FILL);
        mPaint_point_bg.setStrokeCap(Paint.Cap.ROUND);
        mPaint_point_bg.setStrokeWidth(20);

        mPaint_highlight = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_highlight.setColor(Color.parseColor("#E2BFE798"));

        //点的画笔
        mPaint_point_sur = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_point_sur.setColor(Color.WHITE);
        mPaint_text = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_text.setColor(Color.BLACK);
        mPaint_text.setTextAlign(Paint.Align.CENTER);
        mPaint_text.setTextSize(18);
        // Schedules a first draw. postInvalidate may be called from any thread.
        postInvalidate();
    }

    /**
     * Static horizontal insets shared by all instances. Both are 0, so the grid spans from x 0 to
     * the measured width.
     */
    private static int left = 0, right = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view white before the plot background is laid over it.
        canvas.drawColor(Color.WHITE);

        /*----------------------------------------绘制背景---------------------------------------------------*/

        canvas.drawRect(left, brokenline_top, width - right, heigh - brokenline_bottom, mPaint_bg);
        // After the grey plot rectangle, a band is shaded from row 4 to row 9. With 10 units per
        // row as in the left labels, this covers height-40 down to height-90.
        canvas.drawRect(left, brokenline_top + gridspace_heigh * 4, width - right, brokenline_top + gridspace_heigh * 9, mPaint_highlight);

        /*---------------------------------------绘制横线---------------------------------------------------*/
        String text;

        // There are 21 horizontal lines, 0 at the top through 20 at the bottom, and the count is
        // fixed here rather than taken from Config.
        for (int cntHor = 0; cntHor < 20 + 1; cntHor++) {
            // Thin grey is restored on every pass because a labelled row in the previous pass left
            // the paint black and 2 px wide.
            mPaint_gridline.setColor(Color.argb(0xFF, 0xCE, 0xCB, 0xCE));
            mPaint_gridline.setStrokeWidth(1);
            // Rows 4, 8, 12 and 16 are bold and labelled height - row*10; row 8, for example,
            // reads height-80. With centred text at left - textWidth, each label sits to the left
            // of the grid edge.
            if (cntHor > 0 && cntHor % 4 == 0 && cntHor != 20) {
                text = (height - cntHor * 10) + "";
                canvas.drawText(text, left - mPaint_text.measureText(text), gridspace_heigh * cntHor + brokenline_top + 5, mPaint_text);
                mPaint_gridline.setColor(Color.parseColor("#FF000000"));
                mPaint_gridline.setStrokeWidth(2f);
            }
            // Rows 0, 2 and 4 map to the bottom rows 20, 18 and 16, labelled %0, %50 and %100 just
            // past the right edge.
            if (cntHor <= 4 && cntHor % 2 == 0) {
                text = "%" + (cntHor) * 25;
                canvas.drawText(text, width + mPaint_text.measureText(text) - right, gridspace_heigh * (20 - cntHor) + brokenline_top + 5, mPaint_text);
            }
            canvas.drawLine(left, gridspace_heigh * cntHor + brokenline_top, width - right, gridspace_heigh * cntHor + brokenline_top, mPaint_gridline);
        }

        /*----------------------------------------绘制竖线(时间)---------------------------------------------------*/

        mPaint_gridline.setStrokeWidth(1);
        mPaint_gridline.setColor(Color.argb(0xFF, 0xCE, 0xCB, 0xCE));
        for (int cntVer = 0; cntVer < Config.cntHorizontalLines; cntVer++) {
            // Paint is reset each pass for the same reason as the horizontal lines.
            mPaint_gridline.setColor(Color.argb(0xFF, 0xCE, 0xCB, 0xCE));
            mPaint_gridline.setStrokeWidth(1);
            if (cntVer % 5 == 0 && cntVer != 0) {
                mPaint_gridline.setColor(Color.parseColor("#FF000000"));
                mPaint_gridline.setStrokeWidth(2f);
                text = (cntVer / 5 + "min");
                canvas.drawText(text, gridspace_width * cntVer + left, heigh - brokenline_bottom / 2, mPaint_text);
            }
            canvas.drawLine(gridspace_width * cntVer + left, brokenline_top, gridspace_width * cntVer + left, heigh - brokenline_bottom, mPaint_gridline);
        }

        /*----------------------------------------绘制左折线(Y1)---------------------------------------------------*/
        mpath.reset();
        // Pairs up consecutive samples, so a list of 0 or 1 entries leaves the path empty. y is
        // heigh - brokenline_bottom - plotHeight*data/height; a value of height/2 lands halfway
        // up.
        for (int i = 0; i < Y1.size() - 1; i++) {
            GridLineData mGridLineData1 = Y1.get(i); //起点
            // The pen starts at the first sample.
            if (i == 0)
                mpath.moveTo(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * mGridLineData1.getData()) / height);
            // After a value above 300 that is followed by one below 300, the pen jumps to the
            // current x at the next sample's height instead of drawing the drop.
            if (mGridLineData1.getData() > 300 && i < Y1.size()) {
                if (Y1.get(i + 1).getData() < 300) {
                    mpath.moveTo(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * Y1.get(i + 1).getData()) / height);
                }
            }
            // A zero value draws nothing and moves the pen to the current x at the next sample's
            // height, so zeros break the line.
            if (mGridLineData1.getData() == 0 && i < Y1.size()) {
                mpath.moveTo(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * Y1.get(i + 1).getData()) / height);
            }
            // Appends a segment when both values lie strictly between 0 and 300. The control point
            // is sample i, so when the pen already sits there the curve renders as a straight
            // line.
            if (mGridLineData1.getData() < 300 && Y1.get(i + 1).getData() < 300 && mGridLineData1.getData() > 0 && Y1.get(i + 1).getData() > 0)
                mpath.quadTo(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * mGridLineData1.getData()) / height,
                        Y1.get(i + 1).getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * Y1.get(i + 1).getData()) / height);
            // Appends a segment for any pair where both values are nonzero, including pairs above
            // 300.
            if (mGridLineData1.getData() != 0 && Y1.get(i + 1).getData() != 0)
                mpath.quadTo(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * mGridLineData1.getData()) / height,
                        Y1.get(i + 1).getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * Y1.get(i + 1).getData()) / height);
        }
        canvas.drawPath(mpath, mPaint_brokenline_Y1);
        /*----------------------------------------绘制右折线(Y2)---------------------------------------------------*/

        mpath.reset();
        // Y2 has no gap handling: each neighbouring pair is joined, scaled against
        // Config.heightRightMaxValue instead of height.
        for (int i = 0; i < Y2.size() - 1; i++) {
            GridLineData mGridLineData1 = Y2.get(i);
            if (i == 0)
                mpath.moveTo(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * mGridLineData1.getData()) / Config.heightRightMaxValue);
            mpath.quadTo(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * mGridLineData1.getData()) / Config.heightRightMaxValue,
                    Y2.get(i + 1).getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * Y2.get(i + 1).getData()) / Config.heightRightMaxValue);
        }
        canvas.drawPath(mpath, mPaint_brokenline_Y2);


        // Each dot uses the left scale. drawPoint with a 20 px round-capped stroke paints a filled
        // circle 20 px across.
        for (int i = 0; i < Points.size(); i++) {
            GridLineData mGridLineData1 = Points.get(i);
            canvas.drawPoint(mGridLineData1.getTime() * gridspace_width + left, heigh - brokenline_bottom - ((heigh - brokenline_bottom - brokenline_top) * mGridLineData1.getData()) / height, mPaint_point_bg);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width ignores the measure spec and is always the column count times the column width.
        // Height comes from the spec through getDefaultSize.
        width = gridspace_width * Config.cntHorizontalLines + left + right;
        heigh = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);      //设置控件高度

        brokenline_bottom = Config.brokenline_bottom;
        brokenline_top = Config.brokenline_top;
        // Plot height is split into Config.cntVerticalLines rows with integer division; for
        // example, 340 px over 20 rows gives 17.
        gridspace_heigh = (heigh - brokenline_bottom - brokenline_top) / Config.cntVerticalLines;
        setMeasuredDimension(width, heigh);
    }


    /*set series data*/
    public void setY1(List<GridLineData> Y1) {
        // The caller's list is kept, not copied.
        this.Y1 = Y1;
        postInvalidate();
    }

    public void addY1(List<GridLineData> Y1) {
        this.Y1.addAll(Y1);
        postInvalidate();
    }

    public void addY1(GridLineData mGridLineData) {
        this.Y1.add(mGridLineData);
        postInvalidate();
    }

    public void setY2(List<GridLineData> Y2) {
        this.Y2 = Y2;
        postInvalidate();
    }

    public void addY2(List<GridLineData> Y2) {
        this.Y2.addAll(Y2);
        postInvalidate();
    }

    public void addY2(GridLineData mGridLineData) {
        this.Y2.add(mGridLineData);
        postInvalidate();
    }

    public void setPoints(List<GridLineData> Points) {
        this.Points = Points;
        postInvalidate();
    }

    public void addPoints(List<GridLineData> Points) {
        this.Points.addAll(Points);
        postInvalidate();
    }

    public void addPoint(GridLineData mGridLineData) {
        this.Points.add(mGridLineData);
        postInvalidate();
    }

    /**
     * Empties all three lists, including any list objects the caller passed to the set methods,
     * then redraws.
     */
    public void clear() {
        Y1.clear();
        Y2.clear();
        Points.clear();
        mpath.reset();
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tempX = (int) event.getX();
        int tempY = (int) event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Only ACTION_DOWN stores anything; ACTION_UP and ACTION_MOVE change no state.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = rawX;
                startRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if (tempX + getLeft() < getRight()) {
                    int t = getTop();
                    int b = getBottom();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning true consumes every event, so the rest of each gesture is delivered to this
        // view.
        return true;
    }

    private onViewClick mViewClick;

    public void setOnViewClick(onViewClick viewClick) {
        mViewClick = viewClick;
    }

    /**
     * Callback that receives a pair of x and y coordinates. setOnViewClick stores it in
     * mViewClick.
     */
    public interface onViewClick {
        void onClick(float x, float y);
    }

}
