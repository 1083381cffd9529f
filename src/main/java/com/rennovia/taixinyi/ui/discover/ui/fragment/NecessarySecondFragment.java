/*
 * Same two-list screen as the first fragment, but every query sends the category value "2" and the
 * uncompleted rows use NecessarySecondAdapter. Completed rows still use
 * NecessaryFirstWanChengApdater. initViewsAndEvents binds both adapters to the field lists before
 * asking the presenter for uncompleted and completed goods. Presenter callbacks refill those lists
 * in place, and a tap on an uncompleted row adds it through addMyGoods, which triggers a reload of
 * both lists.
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
import com.rennovia.taixinyi.ui.mine.adapter.NecessarySecondAdapter;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpFragment;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;
import com.rennovia.taixinyi.ui.mine.request.NecessarySecondPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.NecessarySecondContract;

import java.util.ArrayList;
import java.util.List;

public class NecessarySecondFragment extends BaseMvpFragment implements NecessarySecondContract.View, NecessaryFirstAdapter.MyOnclickLisenter, NecessaryFirstWanChengApdater.MyOnclickLisenter {
    private NecessarySecondAdapter mAdapter;
    private NecessaryFirstWanChengApdater wanchengAdapter;
    private NoScrollListView weiWanChengListView;
    private NoScrollListView wanChengListView;
    private NecessarySecondPresenter mPresenter;
    private List<NecessaryBean> wanchengList=new ArrayList<>();
    /**
     * The adapters keep references to these exact list objects, so every update clears and refills
     * them instead of replacing them.
     */
    private List<NecessaryBean> mList=new ArrayList<>();
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        // Both queries are sent only after initView and initData, since the success callbacks
        // depend on the adapters built there.
        mPresenter.unCompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"2", SignUtil.signStr("unCompleteGoods"));
        mPresenter.CompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"2",SignUtil.signStr("completeGoods"));
    }
    private void initData() {
        mAdapter=new NecessarySecondAdapter(mContext,mList);
        mAdapter.setMyOnclickLisenter(this);
        weiWanChengListView.setAdapter(mAdapter);
        wanchengAdapter=new NecessaryFirstWanChengApdater(mContext,wanchengList);
        wanchengAdapter.setMyOnclickLisenter(this);
        wanChengListView.setAdapter(wanchengAdapter);
    }

    private void initView() {
        // Looked up in the activity rather than the fragment view; the _second suffix separates
        // these lists from the ones the other fragments find the same way.
        weiWanChengListView = getActivity().findViewById(R.id.weiWanChengListView_second);
        wanChengListView = getActivity().findViewById(R.id.wanChengListView_second);
    }

    @Override
    protected BasePresenter registrPresenter() {
        // The only assignment of mPresenter, which the queries and click handlers below rely on.
        mPresenter=new NecessarySecondPresenter(mContext,this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_necessary_second;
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
              // One notify after the refill redraws the whole uncompleted list.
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
        // An unconditional clear, so an empty server result leaves the completed list empty.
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
        // Repeats the initial pair of queries with category "2", so both lists reflect the server
        // state after the add.
        mPresenter.unCompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"2", SignUtil.signStr("unCompleteGoods"));
        mPresenter.CompleteGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),"2",SignUtil.signStr("completeGoods"));
    }

    @Override
    public void addMyGoodsFail(String msg) {
         // Unlike the first fragment, a failed add is reported to the user when a message is
         // present.
         if(msg!=null){
             ToastUtils.toast(mContext,msg);
         }
    }

    @Override
    public void myOnclick(int position) {
        // Reads type, name, description and amount from the row at position in mList; goodsType is
        // turned into a string with +"".
        mPresenter.addMyGoods(getLoginInfo().getUserId()+"",getLoginInfo().getToken(),mList.get(position).getGoodsType()+"",mList.get(position).getGoodsName(),mList.get(position).getGoodsDesc(),mList.get(position).getAmount(), SignUtil.signStr("addMyGoods"));
    }

    @Override
    public void myOnclick(NecessaryFirstWanChengApdater.ViewHolder holder, int position) {
        // Only the checkbox in the given holder changes; no server call is made.
        holder.cb_necessary.setChecked(true);
    }
}
