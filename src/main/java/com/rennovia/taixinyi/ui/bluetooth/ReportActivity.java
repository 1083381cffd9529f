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
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Report of a measurement (extra "id" = measureId): its summary from player/measureDetail, and
 * its full chart in LandChartActivity. Without an id, the measurements of the month in extra
 * "date" (yyyy-MM) from player/queryMeasureList, each opening its own report.
 */
public class ReportActivity extends BaseActivity {
    private TextView mTvReport;
    private View mBtnChart;
    private ListView mListView;
    private DataBean mBean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.left_arrow, getString(R.string.infra_report_title));
        mTvReport = $(R.id.tv_report);
        mListView = $(R.id.listView);
        mBtnChart = $(R.id.btn_chart);
        mBtnChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart();
            }
        });
        String id = getIntent().getStringExtra("id");
        showDialog();
        if (TextUtils.isEmpty(id)) {
            requestMonth(getIntent().getStringExtra("date"));
        } else {
            requestDetail(id);
        }
    }

    private String fill(String url, String method) {
        return url.replace("@@@", String.valueOf(getLoginInfo().getUserId())).replace("###", String.valueOf(getLoginInfo().getToken()))
                .replace("RRR", MyApplication.language).replace("%%%", SignUtil.signStr(method));
    }

    private void requestDetail(String id) {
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
                        mTvReport.setText(getString(R.string.infra_report, mBean.getCreateDate(), mBean.getAveHeart(),
                                mBean.getMovement(), mBean.getStrength(), mBean.getSuggest() == null ? "" : mBean.getSuggest()));
                        mBtnChart.setVisibility(View.VISIBLE);
                    }
                }, mErrorListener));
    }

    private void requestMonth(String month) {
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
                        final List<DataBean> list = mGson.fromJson(result.getRes(), DateListBean.class).getDataList();
                        List<String> rows = new ArrayList<>();
                        for (DataBean bean : list) {
                            rows.add(bean.getCreateDate() + "    " + bean.getAveHeart());
                        }
                        mListView.setAdapter(new ArrayAdapter<>(ReportActivity.this, android.R.layout.simple_list_item_1, rows));
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                startActivity(new Intent(ReportActivity.this, EasyReport.class)
                                        .putExtra("id", list.get(position).getMeasureId())
                                        .putExtra("date", list.get(position).getCreateDate()));
                            }
                        });
                    }
                }, mErrorListener));
    }

    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideDialog();
            tip(getString(R.string.check_net_state));
        }
    };

    /**
     * The whole trace in landscape: FHR, TOCO (raw 0..255), movement marks and the picture.
     */
    private void showChart() {
        Intent intent = new Intent(this, LandChartActivity.class);
        intent.putIntegerArrayListExtra("fhr", toList(mBean.getFetalDataStr()));
        intent.putIntegerArrayListExtra("toc", toList(mBean.getContractionDataStr()));
        if (!TextUtils.isEmpty(mBean.getMoveData())) {
            intent.putExtra("moveData", mBean.getMoveData());
        }
        intent.putExtra("picUrl", mBean.getPicUrl() == null ? "" : mBean.getPicUrl());
        startActivity(intent);
    }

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
