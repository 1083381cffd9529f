/*
 * Chooses its mode from the intent: a measureId loads one report, and otherwise the month in
 * "date" is listed. Both modes build a signed URL through fill, send it with Volley, parse the
 * reply into HttpResult, then parse res again into DataBean or DateListBean. The detail reply is
 * kept in mBean, which score, showTrace and showChart all read, so these only run after a
 * successful detail load. A loading dialog is shown before either request and hidden by every
 * response and error path.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineData;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineView;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Report of a measurement (extra "id" = measureId): its summary and trace from player/measureDetail,
 * and its full chart in LandChartActivity (the button, or a tap on the trace). Without an id, the
 * measurements of the month in extra "date" (yyyy-MM) from player/queryMeasureList, each opening
 * its own report.
 */
public class ReportActivity extends BaseActivity {
    private TextView mTvReport;
    private View mBtnChart;
    private GridLineView mChart;
    private ListView mListView;
    /**
     * Set only by a successful detail reply; it is null in month mode and before the reply
     * arrives.
     */
    private DataBean mBean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.left_arrow, getString(R.string.report_title));
        mTvReport = $(R.id.tv_report);
        mListView = $(R.id.listView);
        mBtnChart = $(R.id.btn_chart);
        mChart = $(R.id.lineChart);
        // One listener serves both the button and the trace. The button is made visible, and the
        // trace's parent shown, only after mBean is filled.
        View.OnClickListener chart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart();
            }
        };
        mBtnChart.setOnClickListener(chart);
        mChart.setOnClickListener(chart);
        String id = getIntent().getStringExtra("id");
        showDialog();
        // An empty or missing id selects month mode. The month list then opens EasyReport with an
        // id, which takes the detail branch.
        if (TextUtils.isEmpty(id)) {
            requestMonth(getIntent().getStringExtra("date"));
        } else {
            requestDetail(id);
        }
    }

    /**
     * Swaps the URL template's placeholders: @@@ for the user id, ### for the token, RRR for the
     * app language and %%% for SignUtil's signature of the given method name. Each caller passes
     * the name of its own endpoint, for example "measureDetail" for player/measureDetail.
     */
    private String fill(String url, String method) {
        return url.replace("@@@", String.valueOf(getLoginInfo().getUserId())).replace("###", String.valueOf(getLoginInfo().getToken()))
                .replace("RRR", MyApplication.language).replace("%%%", SignUtil.signStr(method));
    }

    private void requestDetail(String id) {
        // The filled template already carries the query string, so measureId joins it with &.
        request(new StringRequest(Request.Method.GET, fill(BASE_URL + "player/measureDetail" + GET_QUERY, "measureDetail") + "&measureId=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        HttpResult result = mGson.fromJson(response, HttpResult.class);
                        if (!result.isOk()) {
                            tip(result.getMessage());
                            return;
                        }
                        mBean = mGson.fromJson(result.getRes(), DataBean.class);
                        // A null suggestion becomes an empty string so the text never shows
                        // "null"; score() gives the total or "--".
                        mTvReport.setText(getString(R.string.report_text, mBean.getCreateDate(), mBean.getAveHeart(),
                                mBean.getMovement(), mBean.getStrength(), mBean.getSuggest() == null ? "" : mBean.getSuggest(), score()));
                        showTrace();
                        mBtnChart.setVisibility(View.VISIBLE);
                    }
                }, mErrorListener));
    }

    private void requestMonth(String month) {
        // QQQ becomes the yyyy-MM month and AAA is emptied before fill handles the remaining
        // placeholders.
        request(new StringRequest(Request.Method.GET, fill(QUERYMEASURELISR.replace("QQQ", month).replace("AAA", ""), "queryMeasureList"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        HttpResult result = mGson.fromJson(response, HttpResult.class);
                        if (!result.isOk()) {
                            tip(result.getMessage());
                            return;
                        }
                        // list is final so the click listener can look up the tapped row's
                        // measurement by position; rows and list share indexes.
                        final List<DataBean> list = mGson.fromJson(result.getRes(), DateListBean.class).getDataList();
                        List<String> rows = new ArrayList<>();
                        for (DataBean bean : list) {
                            rows.add(bean.getCreateDate() + "    " + bean.getAveHeart());
                        }
                        mListView.setAdapter(new ArrayAdapter<>(ReportActivity.this, android.R.layout.simple_list_item_1, rows));
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The row's createDate is also passed as "date", but the non-empty
                                // id makes the new screen load the detail.
                                startActivity(new Intent(ReportActivity.this, EasyReport.class)
                                        .putExtra("id", list.get(position).getMeasureId())
                                        .putExtra("date", list.get(position).getCreateDate()));
                            }
                        });
                    }
                }, mErrorListener));
    }

    /**
     * Shared by both requests: any network failure closes the dialog and shows the check-network
     * tip.
     */
    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideDialog();
            tip(getString(R.string.check_net_state));
        }
    };

    /**
     * Sum of the five scores in extInfo (fields 5..9), as the home page adds them; "--" without them.
     */
    private String score() {
        // Flag "0" gives "--" even when extInfo is filled.
        if (TextUtils.isEmpty(mBean.getExtInfo()) || "0".equals(mBean.getFlag())) {
            return "--";
        }
        // extInfo needs at least ten comma-separated fields. For example, "a,b,c,d,e,1,2,3,4,5"
        // sums indexes 5 to 9 to 15.
        String[] ext = mBean.getExtInfo().split(",");
        int sum = 0;
        for (int i = 5; i <= 9; i++) {
            sum += Integer.parseInt(ext[i]);
        }
        return String.valueOf(sum);
    }

    /**
     * FHR on the left scale, TOCO as a percentage of 255 (at least 5) on the right, movement marks at 38,
     * 12 samples to a quarter column as on the home page.
     */
    private void showTrace() {
        List<GridLineData> fhr = new ArrayList<>();
        List<GridLineData> toco = new ArrayList<>();
        List<Integer> f = toList(mBean.getFetalDataStr());
        List<Integer> t = toList(mBean.getContractionDataStr());
        for (int i = 0; i < f.size(); i++) {
            // Sample i sits at (i + 1) * 0.25 / 12 columns: sample 0 at about 0.021, sample 11 at
            // 0.25, sample 47 at 1.0.
            fhr.add(new GridLineData((i + 1) * 0.25f / 12, f.get(i)));
        }
        for (int i = 0; i < t.size(); i++) {
            // Raw TOCO 51 becomes 20; raw 0, or anything under 12.75, is lifted to the floor of 5.
            toco.add(new GridLineData((i + 1) * 0.25f / 12, Math.max(5, t.get(i) / 255f * 100)));
        }
        if (!TextUtils.isEmpty(mBean.getMoveData())) {
            for (String x : mBean.getMoveData().split(",")) {
                // Each movement entry is already a time in columns, used as given and drawn at
                // height 38.
                mChart.addPoint(new GridLineData(Float.parseFloat(x), 38));
            }
        }
        mChart.setY1(fhr);
        mChart.setY2(toco);
        ((View) mChart.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * The whole trace in landscape: FHR, TOCO (raw 0..255), movement marks and the picture.
     */
    private void showChart() {
        Intent intent = new Intent(this, LandChartActivity.class);
        // The full chart gets the raw integers, not the percentages the inline trace draws.
        intent.putIntegerArrayListExtra("fhr", toList(mBean.getFetalDataStr()));
        intent.putIntegerArrayListExtra("toc", toList(mBean.getContractionDataStr()));
        if (!TextUtils.isEmpty(mBean.getMoveData())) {
            intent.putExtra("moveData", mBean.getMoveData());
        }
        intent.putExtra("picUrl", mBean.getPicUrl() == null ? "" : mBean.getPicUrl());
        startActivity(intent);
    }

    /**
     * Splits comma-separated numbers, skipping blank pieces and truncating decimals: "140.6, ,152"
     * gives [140, 152], and null gives an empty list.
     */
    private ArrayList<Integer> toList(String values) {
        ArrayList<Integer> list = new ArrayList<>();
        if (values != null) {
            for (String s : values.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add((int) Float.parseFloat(s.trim()));
                }
            }
        }
        return list;
    }
}
