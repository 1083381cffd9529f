/*
 * Shows a recorded trace full-screen. initView reads two integer series, an optional
 * comma-separated mark list and a picture URL from the launching intent. setData turns the series
 * and marks into GridLineData points on the GridLineView, and Glide loads the picture sized to the
 * screen. Both series share one x scale, so equal indexes line up.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineData;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineView;
import com.rennovia.taixinyi.ui.mine.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LandChartActivity extends Activity {

    private GridLineView mGridLineView;
    private ArrayList<Integer> mFhrDataPoints = new ArrayList<>();
    private ArrayList<Integer> mTocoDataPoints = new ArrayList<>();
    private ImageView img_close,img_pic;
    private List<GridLineData> mLineDataY1, mLineDataY2;
    private String moveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_chart);
        initView();
    }

    private void initView() {
        img_close=findViewById(R.id.img_close);
        mGridLineView = findViewById(R.id.lineChart);
        // Both extras must be present, since setData calls size() on these lists and
        // getIntegerArrayListExtra gives null for a missing key.
        mFhrDataPoints = getIntent().getIntegerArrayListExtra("fhr");
        mTocoDataPoints = getIntent().getIntegerArrayListExtra("toc");
        moveData = getIntent().getStringExtra("moveData");
        // Runs only after mGridLineView is bound, because setData adds marks to it and hands it
        // both series.
        setData();

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGridLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mGridLineView.setOnViewClick(new GridLineView.onViewClick() {
            @Override
            public void onClick(float x, float y) {
            }
        });

        img_pic=findViewById(R.id.img_pic);
        int screenWidth = UIUtils.getScreenWidth(this);
        int screenHeigh = UIUtils.getScreenHeight(this);

        Glide.with(this).load(getIntent().getStringExtra("picUrl"))
                .override(screenWidth, screenHeigh)
                .into(img_pic);

        Log.d("picUrl",getIntent().getStringExtra("picUrl"));

    }


    public void setData() {
        mLineDataY1 = new ArrayList<>();
        mLineDataY2 = new ArrayList<>();

        // Sample i sits at x = (i + 1) * 0.25 / 12, so every 12 samples span 0.25: i = 0 gives
        // about 0.0208 and i = 11 gives 0.25.
        for (int i = 0; i < mFhrDataPoints.size(); i++) {
            mLineDataY1.add(new GridLineData((i + 1) * (0.25f) / 12, mFhrDataPoints.get(i)));
        }

        for (int i = 0; i < mTocoDataPoints.size(); i++) {
            // Raw values map from 0..255 to a percentage with a floor of 5: raw 10 gives about
            // 3.9, so 5 is plotted; raw 128 gives about 50.2.
            if (mTocoDataPoints.get(i)==0||(mTocoDataPoints.get(i)/255f*100<5)){
                mLineDataY2.add(new GridLineData((i + 1) * (0.25f) / 12, 5));
            }else{
                mLineDataY2.add(new GridLineData((i + 1) * (0.25f) / 12, mTocoDataPoints.get(i)/255f*100));
            }
        }

        if (moveData !=null){//胎动
            // Each entry is an x position drawn at a fixed y of 38; a non-numeric entry makes
            // Float.parseFloat throw NumberFormatException.
            String[] moves = moveData.split(",");
            for (int i = 0; i < moves.length; i++) {
                mGridLineView.addPoint(new GridLineData(Float.parseFloat(moves[i]), 38));
            }
        }

        mGridLineView.setY1(mLineDataY1);
        mGridLineView.setY2(mLineDataY2);
    }

}
