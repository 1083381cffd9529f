/*
 * Same two-list screen again, this time for the category value "3", with NecessaryThirdAdapter for
 * uncompleted rows and NecessaryFirstWanChengApdater for completed ones. Setup finds the views,
 * binds the adapters to the shared field lists, then asks the presenter for both lists. The
 * contract callbacks refill the lists in place and notify the adapters. Tapping an uncompleted row
 * submits it through addMyGoods, and success reloads both lists.
 */
package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.view.View;

import com.github.obsessive.library.eventbus.EventCenter;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.ui.widget.NoScrollListView;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.adapter.NecessaryFirstAdapter;
import com.rennovia.taixinyi.ui.mine.adapter.NecessaryFirstWanChengApdater;
import com.rennovia.taixinyi.ui.mine.adapter.NecessaryThirdAdapter;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpFragment;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;
import com.rennovia.taixinyi.ui.mine.request.NecessaryThirdPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.NecessaryThirdContract;

import java.util.ArrayList;
import java.util.List;

public class NecessaryThirdFragment extends BaseMvpFragment implements NecessaryThirdContract.View,NecessaryFirstAdapter.MyOnclickLisenter, NecessaryFirstWanChengApdater.MyOnclickLisenter {
    private NecessaryThirdAdapter mAdapter;
    private NoScrollListView weiWanChengListView;
    private NoScrollListView wanChengListView;
    private NecessaryThirdPresenter mPresenter;
    private NecessaryFirstWanChengApdater wanchengAdapter;
    private List<NecessaryBean> wanchengList=new ArrayList<>();
    /**
     * Shared with the adapters from initData onward; the callbacks mutate the list contents rather
     * than swapping the references.
     */
    private List<NecessaryBean> mList=new ArrayList<>();
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        // The order matters: the views and adapters set up just above are what the success
        // callbacks write to and notify.
        mPresenter.unCompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"3", SignUtil.signStr("unCompleteGoods"));
        mPresenter.CompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"3",SignUtil.signStr("completeGoods"));
    }
    private void initData() {
        mAdapter=new NecessaryThirdAdapter(mContext,mList);
        mAdapter.setMyOnclickLisenter(this);
        weiWanChengListView.setAdapter(mAdapter);
        wanchengAdapter=new NecessaryFirstWanChengApdater(mContext,wanchengList);
        wanchengAdapter.setMyOnclickLisenter(this);
        wanChengListView.setAdapter(wanchengAdapter);
    }

    private void initView() {
        // Resolved through the activity, so the _third ids have to be present in the activity's
        // hierarchy when this runs.
        weiWanChengListView = getActivity().findViewById(R.id.weiWanChengListView_third);
        wanChengListView = getActivity().findViewById(R.id.wanChengListView_third);
    }

    @Override
    protected BasePresenter registrPresenter() {
        // mPresenter gets its value only here, and every request in this class goes through it.
        mPresenter=new NecessaryThirdPresenter(mContext,this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_necessary_third;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void unCompleteGoodsSuccess(List<NecessaryBean> list) {
          // The new rows replace the old ones; an empty result empties the list.
              if(mList.size()>0){
                  mList.clear();
              }
            mList.addAll(list);
              // Refreshes the uncompleted list after its contents were swapped for the server
              // result.
              mAdapter.notifyDataSetChanged();
    }

    @Override
    public void unCompleteGoodsFail(String msg) {
         if(msg!=null){
             ToastUtils.toast(mContext,msg);
         }
    }

    @Override
    public void CompleteGoodsSuccess(List<NecessaryBean> list) {
        // Always cleared first, so each success fully replaces the completed rows.
        wanchengList.clear();
        wanchengList.addAll(list);
        wanchengAdapter.notifyDataSetChanged();
    }

    @Override
    public void CompleteGoodsFail(String msg) {
         if(msg!=null){
             ToastUtils.toast(mContext,msg);
         }
    }

    @Override
    public void addMyGoodsSuccess() {
        // Reissues both category "3" queries so the list the item was added to and the completed
        // list are both refetched.
        mPresenter.unCompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"3", SignUtil.signStr("unCompleteGoods"));
        mPresenter.CompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"3",SignUtil.signStr("completeGoods"));
    }

    @Override
    public void addMyGoodsFail(String msg) {
         if(msg!=null){
             // Toasts only a non-null message; a null one is silently dropped.
             ToastUtils.toast(mContext,msg);
         }
    }

    @Override
    public void myOnclick(int position) {
        // Builds the add request from the mList entry at the tapped position, with the goods type
        // sent as a string.
        mPresenter.addMyGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),mList.get(position).getGoodsType()+"",mList.get(position).getGoodsName(),mList.get(position).getGoodsDesc(),mList.get(position).getAmount(), SignUtil.signStr("addMyGoods"));
    }

    @Override
    public void myOnclick(NecessaryFirstWanChengApdater.ViewHolder holder, int position) {
        // Only sets the checkbox in the passed holder to checked; position is ignored and nothing
        // is sent.
        holder.cb_necessary.setChecked(true);
    }
}
