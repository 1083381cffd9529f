/*
 * Shows two lists of goods for the category value "1": items not yet completed and completed
 * items, each in a NoScrollListView with its own adapter. initViewsAndEvents finds the views,
 * binds the adapters to the two field lists, then fires both queries through the presenter. The
 * presenter answers through the contract callbacks, which refill those same list objects and
 * notify the adapters. Tapping an uncompleted row posts that item through addMyGoods, and a
 * successful add reloads both lists.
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
import com.rennovia.taixinyi.ui.mine.base.BaseMvpFragment;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;
import com.rennovia.taixinyi.ui.mine.request.NecessaryFirstPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.NecessaryFirstContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.第一个Fragment
 */
public class NecessaryFirstFragment extends BaseMvpFragment implements NecessaryFirstContract.View, NecessaryFirstAdapter.MyOnclickLisenter, NecessaryFirstWanChengApdater.MyOnclickLisenter {
    private NecessaryFirstAdapter mAdapter;
    private NecessaryFirstWanChengApdater wanchengAdapter;
    private NoScrollListView weiWanChengListView;
    private NoScrollListView wanChengListView;
    private NecessaryFirstPresenter mPresenter;
    /**
     * Both lists are created once and handed to the adapters in initData, so the callbacks must
     * change their contents in place; assigning new lists would leave the adapters showing the old
     * objects.
     */
    private List<NecessaryBean> wanchengList=new ArrayList<>();
    private List<NecessaryBean> mList=new ArrayList<>();
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        // Views and adapters must exist before these calls, because the success callbacks write
        // into mList and wanchengList and then notify the adapters.
        mPresenter.unCompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"1", SignUtil.signStr("unCompleteGoods"));
        mPresenter.CompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"1",SignUtil.signStr("completeGoods"));
    }
    private void initData() {
        mAdapter=new NecessaryFirstAdapter(mContext,mList);
        mAdapter.setMyOnclickLisenter(this);
        weiWanChengListView.setAdapter(mAdapter);
        wanchengAdapter=new NecessaryFirstWanChengApdater(mContext,wanchengList);
        wanchengAdapter.setMyOnclickLisenter(this);
        wanChengListView.setAdapter(wanchengAdapter);
    }

    private void initView() {
        // The lookup goes through the activity's view hierarchy, not this fragment's root; the
        // _first suffix keeps it from matching the sibling fragments' lists.
        weiWanChengListView = getActivity().findViewById(R.id.weiWanChengListView_first);
        wanChengListView = getActivity().findViewById(R.id.wanChengListView_first);
    }

    @Override
    protected BasePresenter registrPresenter() {
        // mPresenter is assigned only here, and every query and click handler below dereferences
        // it.
        mPresenter=new NecessaryFirstPresenter(mContext,this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_necessary_first;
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
              mAdapter.notifyDataSetChanged();
    }

    @Override
    public void unCompleteGoodsFail(String msg) {
         // A null message shows nothing, and the list keeps whatever rows it already had.
         if(msg!=null){
             ToastUtils.toast(mContext,msg);
         }
    }

    @Override
    public void CompleteGoodsSuccess(List<NecessaryBean> list) {
        // Cleared even when already empty, which gives the same result as the guarded clear used
        // for the uncompleted list.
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
        // Reloads both lists with the same category and signatures as the first load, so the added
        // item shows up wherever the server now places it.
        mPresenter.unCompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"1", SignUtil.signStr("unCompleteGoods"));
        mPresenter.CompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"1",SignUtil.signStr("completeGoods"));
    }

    @Override
    public void addMyGoodsFail(String msg) {
    }

    @Override
    public void myOnclick(int position) {
        // position indexes mList as it stands at tap time. The goods type is sent as a string,
        // while name, description and amount go as the bean returns them; the list changes only
        // when addMyGoodsSuccess reloads it.
        mPresenter.addMyGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),mList.get(position).getGoodsType()+"",mList.get(position).getGoodsName(),mList.get(position).getGoodsDesc(),mList.get(position).getAmount(), SignUtil.signStr("addMyGoods"));
    }

    @Override
    public void myOnclick(NecessaryFirstWanChengApdater.ViewHolder holder, int position) {
        // Only ticks the tapped row's checkbox on screen; no request is sent and position is not
        // used.
        holder.cb_necessary.setChecked(true);
    }
}
