/*
 * Shows the logged-in user's signed services as a paged list and opens a details screen for a
 * tapped entry. initViewsAndEvents sets up the title bar, views and list, then asks for page 1.
 * onRefresh and onLoadMore adjust pageNum and canLoadMore and call queryData, and the presenter
 * answers that request through queryMyServiceListSuccess or queryMyServiceListFail. Those
 * callbacks update mList, the list shared with the adapter, in place and then notify the adapter.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ViewHolder;
import com.events.OnItemClickListeners;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.adapter.MyServiceListAdapter;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.MyServiceListBean;
import com.rennovia.taixinyi.ui.mine.request.MyServicePresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.MyServiceContract;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的签约
 */
public class MyServiceActivity extends BaseMvpActivity implements View.OnClickListener,
        MyServiceContract.View, XRecyclerView.LoadingListener, OnItemClickListeners {
    /**
     * Bundle key under which onItemClick passes the tapped service's title to
     * MyServiceDetailsActivity; an empty string is sent when the title is missing.
     */
    public final static String KEY_TITLE = "SERVICE_TITLE";

    private TextView tv_title;
    private ImageView iv_back;
    private XRecyclerView rv;
    private MyServicePresenter mPresenter;
    private MyServiceListAdapter mAdapter;
    /**
     * Ten rows per page; pageNum is 1-based and names the page the current query asks for.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private List<MyServiceListBean.ServerListBean> mList = new ArrayList<>();
    /**
     * Cleared once the rows held reach the total the server reports; while it is false, onLoadMore
     * only shows a toast. Only onRefresh sets it back.
     */
    private boolean canLoadMore = true;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_service;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false,
                R.drawable.left_arrow, getResources().getString(R.string.title_my_service), -1,
                null, null);
        registBack();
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
        mAdapter = new MyServiceListAdapter(mContext, this, mList);
        rv.setAdapter(mAdapter);
    }

    /**
     * 查询数据
     */
    private void queryData() {
        // Nothing is requested without a presenter or a login token. The last argument is a value
        // from SignUtil.signStr computed for the method name queryMyServiceList.
        if (mPresenter != null && getLoginInfo() != null && getLoginInfo().getToken() != null) {
            mPresenter.queryMyServiceList(getLoginInfo().getUserId() + "", getLoginInfo().getToken(),
                    pageSize, pageNum, SignUtil.signStr("queryMyServiceList"));
        }
    }

    @Override
    protected BasePresenter registePresenter() {
        mPresenter = new MyServicePresenter(mContext, this);
        return mPresenter;
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        iv_back = findViewById(R.id.left_iv);
        tv_title = findViewById(R.id.tv_title);
        rv = findViewById(R.id.rv_mine_service_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
        }
    }

    @Override
    public void queryMyServiceListSuccess(MyServiceListBean bean) {
        // Both list states end whichever one started this query.
        rv.refreshComplete();
        rv.loadMoreComplete();
        if (bean != null) {
            // With rows, page 1 replaces the list and later pages append. Example with totalNum
            // 25: page 1 gives 10 rows, page 2 gives 20 and page 3 gives 25, and 25 >= 25 stops
            // further load-more.
            if (bean.getServerList() != null && bean.getServerList().size() > 0) {
                if (mList != null) {
                    if (pageNum == 1) {
                        mList.clear();
                    }
                    mList.addAll(bean.getServerList());
                    mAdapter.notifyDataSetChanged();
                    // Once the total reported by the server is reached, load-more stops asking and
                    // shows a toast, until a refresh starts from page 1 again.
                    if (mList.size() >= bean.getTotalNum()) {
                        canLoadMore = false;
                    }
                }
            }else {
                // An empty, non-null list clears the shown rows whatever the page; a null list or
                // a null bean leaves them as they are.
                if (bean.getServerList()!=null&&bean.getServerList().size()==0){
                    if (mList!=null){
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                }

            }

        }
    }

    @Override
    public void queryMyServiceListFail(String msg) {
        // The failed refresh or load-more ends too, so the list can be pulled or scrolled again;
        // a failed page is asked for again on the next load-more.
        rv.refreshComplete();
        rv.loadMoreComplete();
        if (pageNum > 1) {
            pageNum--;
        }
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }
    }


    @Override
    public void onRefresh() {
        pageNum = 1;
        canLoadMore = true;
        queryData();
    }

    @Override
    public void onLoadMore() {
        // pageNum advances only when a request is actually sent, so it stays on the last loaded
        // page while no more data is expected.
        if (canLoadMore) {
            pageNum++;
            queryData();
        } else {
            ToastUtils.toast(mContext, getResources().getString(R.string.have_no_more_data));
        }

    }

    @Override
    public void onItemClick(ViewHolder holder, Object data, int position) {
        Bundle bundle = new Bundle();
        // Each step is checked for null, so a missing row or title still opens the details screen,
        // with an empty title.
        if (mList != null && mList.get(position) != null && mList.get(position).getServerTitle() != null) {
            bundle.putString(KEY_TITLE, mList.get(position).getServerTitle());
        } else {
            bundle.putString(KEY_TITLE, "");
        }
        readyGo(MyServiceDetailsActivity.class, bundle);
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

}
