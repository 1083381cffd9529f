/*
 * Lets the user search for a unit by name within a city passed in the launching intent, page
 * through the matches, and hand a choice back over the default EventBus. initViewsAndEvents reads
 * the city, finds the views, wires listeners and runs the first query. Pull-to-refresh, the search
 * key and the clear icon all go through onRefresh, and scrolling to the end goes through
 * onLoadMore; both end in queryData, which asks the presenter using the shared pageNum and
 * hospitalName. The presenter answers through the success and fail callbacks, which fill mList in
 * place. Picking a row, or adding the typed name as a new unit, posts an EventCenter tagged
 * Constants.MINE_HOSPITAL_NAME and closes the screen.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ViewHolder;
import com.events.OnItemClickListeners;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.adapter.MineSearchAreaAdapter;
import com.rennovia.taixinyi.ui.mine.api.Constants;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.AddHospitalBean;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;
import com.rennovia.taixinyi.ui.mine.request.MineSearchAreaPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.MineSearchAreaContract;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单位搜索页面
 */

public class MineSearchAreaActivity extends BaseMvpActivity implements View.OnClickListener, MineSearchAreaContract.View, XRecyclerView.LoadingListener, OnItemClickListeners {
    private TextView tv_mine_cancel;
    private EditText et_mine_search;
    private XRecyclerView rv;
    private MineSearchAreaAdapter mAdapter;
    private ImageView iv_mine_search_back, iv_mine_cancel;
    private LinearLayout ll_add_hospital;
    private TextView tv_mine_add_hospital;

    private MineSearchAreaPresenter mPresenter;
    /**
     * Paging state sent with every query: 20 rows per page, and a 1-based page number that
     * onRefresh resets, onLoadMore raises and a failed later page lowers again.
     */
    private int pageSize = 20;
    private int pageNum = 1;

    /**
     * The same list object is handed to the adapter in initRecyclerView, so the query callbacks
     * clear and extend it in place and then call notifyDataSetChanged; onItemClick also indexes
     * into it by position.
     */
    private List<HospitalListBean.HospitalListB> mList = new ArrayList<>();

    private String city = "";//单位所在城市
    /**
     * Holds the last submitted search text, not the live field text; it changes only on the search
     * key or the clear icon.
     */
    private String hospitalName = "";//单位名称

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_search_area;
    }

    @Override
    protected void initViewsAndEvents() {
        // Read before the first query at the end of this method; if the intent has no "city"
        // extra, getStringExtra gives null and that null is sent to the presenter instead of the
        // empty default.
        city = getIntent().getStringExtra("city");

        super.initViewsAndEvents();
        initView();
        initEvent();
        initRecyclerView();
        queryData();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setLoadingListener(this);
        mAdapter = new MineSearchAreaAdapter(mContext, this, mList);
        rv.setAdapter(mAdapter);
    }

    /**
     * 查询数据
     */
    private void queryData() {
        // The add row mirrors whatever the field holds when a query runs, so after searching for
        // "X" it offers to add "X"; the add click does nothing while this label is empty.
        tv_mine_add_hospital.setText(et_mine_search.getText().toString().trim());
        if (getLoginInfo() != null && getLoginInfo().getToken() != null) {
            // Sends the user id as a string, the token, the last submitted name, the city and the
            // paging values; without a login token no request is made.
            mPresenter.queryHospitalList(getLoginInfo().getUserId() + "", getLoginInfo().getToken(), hospitalName, city, pageSize, pageNum);
        }
    }

    @Override
    protected BasePresenter registePresenter() {
        mPresenter = new MineSearchAreaPresenter(mContext, this);
        return mPresenter;
    }

    private void initEvent() {
        iv_mine_search_back.setOnClickListener(this);
        iv_mine_cancel.setOnClickListener(this);
        tv_mine_cancel.setOnClickListener(this);
        ll_add_hospital.setOnClickListener(this);

        et_mine_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData();
                }
                // Returning false leaves the key event to the editor's default handling; only the
                // search action starts a query.
                return false;
            }

        });
    }

    private void searchData() {
        // Trims before storing, so "  ward " is searched as "ward"; onRefresh then restarts from
        // page 1 so the new results replace the old ones.
        hospitalName=et_mine_search.getText().toString().trim();
        onRefresh();
    }

    private void initView() {
        tv_mine_cancel = findViewById(R.id.tv_mine_cancel);
        et_mine_search = findViewById(R.id.et_mine_search);
        rv = findViewById(R.id.mine_search_rv);
        iv_mine_search_back = findViewById(R.id.iv_mine_search_back);
        iv_mine_cancel = findViewById(R.id.iv_mine_cancel);
        ll_add_hospital = findViewById(R.id.ll_add_hospital);
        tv_mine_add_hospital = findViewById(R.id.tv_mine_add_hospital);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mine_search_back:
                finish();
                break;
            case R.id.iv_mine_cancel:
                // Clearing an empty field does nothing. Otherwise the field and the submitted name
                // are cleared and the list is queried again.
                if (et_mine_search.getText() == null || et_mine_search.getText().toString().trim().equals(""))
                    return;
                et_mine_search.setText("");
                hospitalName = "";
                onRefresh();

                break;
            case R.id.tv_mine_cancel:
                finish();
                break;
            case R.id.ll_add_hospital:
                if (tv_mine_add_hospital.getText().equals("")) {
                    return;
                }
                if (mPresenter != null && getLoginInfo() != null && getLoginInfo().getToken() != null) {
                    mPresenter.addHospital(getLoginInfo().getUserId() + "", getLoginInfo().getToken(), tv_mine_add_hospital.getText().toString().trim());
                }
                break;

        }
    }

    @Override
    public void queryHospitalListSuccess(HospitalListBean bean) {
        // Both states are ended whichever one started the query, since the callback does not know
        // which did.
        rv.loadMoreComplete();
        rv.refreshComplete();
        // Page 1 with rows replaces the list, and a later page with rows appends, e.g. page 2 adds
        // rows 21 to 40; an empty page 1 clears the list, and an empty later page leaves it
        // unchanged.
        if (bean.getHospitalList().size() > 0) {
            if (pageNum == 1) {
                mList.clear();
            }
            mList.addAll(bean.getHospitalList());
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryHospitalListFail(String msg) {
        // The failed refresh or load-more ends too, so the list can be pulled or scrolled again;
        // a failed page is asked for again on the next load-more.
        rv.loadMoreComplete();
        rv.refreshComplete();
        if (pageNum > 1) {
            pageNum--;
        }
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }

    }

    @Override
    public void addHospitalSuccess(AddHospitalBean bean) {
        // The new unit is wrapped in the same row type and event tag that onItemClick posts,
        // carrying only its id and name, so a listener can treat an added unit like a picked one.
        HospitalListBean.HospitalListB info = new HospitalListBean.HospitalListB();
        info.setHospitalId(bean.getHospitalId());
        info.setHospitalname(bean.getHospitalname());
        EventCenter<HospitalListBean.HospitalListB> eventCenter = new EventCenter<>(Constants.MINE_HOSPITAL_NAME, info);

        EventBus.getDefault().post(eventCenter);
        finish();
    }

    @Override
    public void addHospitalFail(String msg) {
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        queryData();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        queryData();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    public void onItemClick(ViewHolder holder, Object data, int position) {

        // Reads the row from mList by position rather than from the data argument, so position
        // must index mList as the adapter shows it.
        HospitalListBean.HospitalListB hospitalListBean = mList.get(position);
        EventCenter<HospitalListBean.HospitalListB> eventCenter = new EventCenter<>(Constants.MINE_HOSPITAL_NAME, hospitalListBean);

        EventBus.getDefault().post(eventCenter);//发送事件
        finish();
    }

}
