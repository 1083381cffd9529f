/*
 * Lists help topics fetched through HelpAndFeedbackPresenter and lets the user open one or go on
 * to the feedback form. Setup finds the views, binds the adapter to mList and wires the clicks,
 * then asks the presenter for the list. Results come back through the contract callbacks, which
 * refill mList and refresh the adapter. Tapping a row requests that topic's detail, and a detail
 * with a title and a URL opens MyWebActivity. The feedback form is started for a result, and when
 * it returns MINE_RESULT_CODE this screen closes as well.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.bluetooth.MyWebActivity;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.adapter.HelpAndFeedBackAdapter;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackBean;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackResultBean;
import com.rennovia.taixinyi.ui.mine.listener.OnItemClickListener;
import com.rennovia.taixinyi.ui.mine.request.HelpAndFeedbackPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.HelpAndFeedbackContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：帮助与反馈
 */
public class HelpAndFeedbackActivity extends BaseMvpActivity implements View.OnClickListener, OnItemClickListener, HelpAndFeedbackContract.View {

    /**
     * Request code for starting MineFeedbackActivity; onActivityResult does not check it and
     * reacts to the result code alone.
     */
    public static final int MINE_REQUEST_CODE = 9900;
    /**
     * Set by MineFeedbackActivity after a successful submit; receiving it here makes this screen
     * finish too, so both screens close together.
     */
    public static final int MINE_RESULT_CODE = 9901;
    /**
     * Sent with pageNum as the paging arguments; nothing here changes either value, so each query
     * asks for page 1 of up to 8000 items.
     */
    private int pageSize = 8000;
    private int pageNum = 1;

    private TextView tv_title;
    private ImageView iv_back;

    private LinearLayout btnFeedback;
    private RecyclerView mRecyclerView;

    private HelpAndFeedBackAdapter mAdapter;
    private List<HelpAndFeedbackBean.HelpListBean> mList = new ArrayList<>();

    private HelpAndFeedbackPresenter mPresenter;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must run first, because initRecyclerView and initEvent call methods on the
        // views it finds; queryData comes last so the adapter exists before any result arrives to
        // refresh it.
        initView();
        initRecyclerView();
        initEvent();
        initData();
        testDatas();
        queryData();
    }

    private void queryData() {
        // Without a presenter or a login token no request is sent and the list stays empty; the
        // user id is passed as a string.
        if (mPresenter != null && getLoginInfo() != null && getLoginInfo().getToken() != null) {
            mPresenter.queryHelpInfoList(getLoginInfo().getUserId()+"", getLoginInfo().getToken(), pageSize, pageNum);
        }
    }

    /**
     * 注册请求类
     */
    @Override
    protected BasePresenter registePresenter() {
        mPresenter = new HelpAndFeedbackPresenter(mContext, this);
        return mPresenter;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on mList itself, so later changes to mList show up after
        // notifyDataSetChanged; this activity receives its item clicks.
        mAdapter = new HelpAndFeedBackAdapter(this, mList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        btnFeedback.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText(getResources().getString(R.string.title_feed_back));
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        btnFeedback = findViewById(R.id.mine_ll_feed_back);
        iv_back = findViewById(R.id.left_iv);
        mRecyclerView = findViewById(R.id.mine_help_and_feedback_rv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only MINE_RESULT_CODE closes this screen; a plain back press from the feedback form
        // returns another code and leaves it open.
        if (resultCode == MINE_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_ll_feed_back: {
                Intent intent = new Intent(HelpAndFeedbackActivity.this, MineFeedbackActivity.class);
                startActivityForResult(intent, MINE_REQUEST_CODE);
            }
            break;

            case R.id.left_iv:{
                finish();
            }
            break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, Object data, int pos) {
        if (mPresenter != null && getLoginInfo() != null && getLoginInfo().getToken()  != null) {
            // pos indexes mList directly, which matches the adapter rows because the adapter was
            // built on the same list; the help id goes into the request as a string.
            mPresenter.helpInfoDetail(getLoginInfo().getUserId()+"", getLoginInfo().getToken(), mList.get(pos).getHelpId() + "");
        }
    }

    @Override
    public void queryHelpInfoListSuccess(HelpAndFeedbackBean bean) {
        // An empty help list leaves the current rows untouched. Because pageNum is always 1 here,
        // a non-empty result replaces the old rows, e.g. 3 shown rows followed by a result of 5
        // leaves 5 rows.
        if (bean.getHelpList().size() > 0) {
            if (mList.size() > 0 && pageNum == 1) {
                mList.clear();
            }
            mList.addAll(bean.getHelpList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryHelpInfoListFail(String msg) {
    }

    @Override
    public void helpInfoDetailSuccess(HelpAndFeedbackResultBean bean) {
        // Both title and URL must be present; otherwise the tap does nothing visible.
        if (bean != null && bean.getHelpTitle() != null && bean.getHelpUrl() != null) {
            Intent intent = new Intent();
            intent.setClass(this, MyWebActivity.class);
            intent.putExtra("title", bean.getHelpTitle());
            intent.putExtra("url", bean.getHelpUrl());
            startActivity(intent);
        }
    }
    @Override
    public void helpInfoDetailFail(String msg) {
        // A null message shows no toast.
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }
    }


    private void testDatas() {
    }
}
