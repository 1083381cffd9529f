/*
 * Fragment counterpart of the presenter base activity. initViewsAndEvents opens the host
 * activity's preferences and attaches the subclass's presenter with this fragment as its view;
 * onDestroy detaches it. Subscriptions are pooled in a lazily created CompositeSubscription that
 * unSubscribe cancels. The helpers configure lists, dim or restore the host window, open
 * ContainerActivity with a page type, and keep the logged-in user as JSON under two preference
 * keys. The window and preference helpers go through getActivity() or sp, so they need an attached
 * fragment after initViewsAndEvents.
 */
package com.rennovia.taixinyi.ui.mine.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.base.BaseFragment;
import com.base.BaseSwipeBackAdapter;
import com.base.BaseSwipeMenuCreator;
import com.base.MYBaseAdapter;
import com.github.obsessive.library.utils.ResourceUtil;
import android.support.v7.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.bluetooth.LoginBeanNew;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 需要通过mvp模式绑定的fragment继承BaseMvpF
 * 其中泛型声明需要填入对应的presenter
 * Presenter中生命周期的管理已经完成，无需自己再进行管理
 * （注意：fragment的presenter对于的接口类中，V的泛型就是这个ficagment本身）
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

	/**
	 * initViewsAndEvents calls this twice, first for the null test and then for the instance it
	 * attaches; null leaves the fragment without a presenter.
	 */
	protected abstract P registrPresenter();

	protected P mPresenter;  // 使用泛型定义 presenter
	protected SharedPreferences sp;
	/**
	 * Null until the first addSubscribe.
	 */
	protected CompositeSubscription mCompositeSubscription;
	protected Gson mGson = new Gson();

	// 取消注册
	protected void unSubscribe() {
		if (mCompositeSubscription != null) {
			// Once unsubscribed, the composite also unsubscribes any later addition immediately,
			// so call this only at teardown.
			mCompositeSubscription.unsubscribe(); // 取消注册，以避免内存泄露

		}
	}

	protected void addSubscribe(Subscription subscription) {
		if (mCompositeSubscription == null) {
			mCompositeSubscription = new CompositeSubscription();
		}

		mCompositeSubscription.add(subscription);
	}

	protected void setmPresenter(P p) {
		if (p == null) throw new IllegalArgumentException("presenter must not be null");
		mPresenter = p;
		mPresenter.attachView(this);
	}

	@Override
	protected void initViewsAndEvents() {
		 // getActivity() is null while detached, so this line needs the fragment attached to its
		 // host.
		 sp = getActivity().getSharedPreferences("XIYA",Context.MODE_PRIVATE);
		if (registrPresenter() != null) {
			setmPresenter(registrPresenter());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is detached and then the reference is cleared, so mPresenter is null
		// afterwards.
		if (mPresenter != null) mPresenter.detchView();
		mPresenter = null;
	}


	protected void readyGoContainer(int pageType) {
		Bundle bundle = new Bundle();
		bundle.putInt("Container_Key", pageType);
		readyGo(ContainerActivity.class, bundle);
	}

	protected void readyGoContainerWithBundle(int pageType, Bundle bundle) {
		// Mutates the caller's bundle and overwrites any existing Container_Key; a null bundle
		// throws.
		bundle.putInt("Container_Key", pageType);
		readyGo(ContainerActivity.class, bundle);
	}

	protected void initTitleLeftIVAndMidTv(int s) {
		initTitle(true, true, false, false, false, R.drawable.img_back, getString(s), -1, "", "");
		registerBack();
	}

	protected void initTitleLeftIVAndMidTvAndRightTv(int s, int l) {
		initTitle(true, true, false, false, true, R.drawable.img_back, getString(s), -1, "", getString(l));
		registerBack();
	}

	protected List<String> getStringListById(int id) {
		return ResourceUtil.stringArrayToList(mContext, id);
	}


	/**
	 * Unchecked cast: a wrong T compiles and fails with ClassCastException at the caller's
	 * assignment, and a missing id yields null.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(View v, int id) {
		return (T) v.findViewById(id);
	}

	/**
	 * Dividers stack on repeated calls with isHasHeaderOrFooter true.
	 */
	protected void setxRecyclerviewByLinearLayoutManager(XRecyclerView xRecyclerView, boolean isHasHeaderOrFooter, boolean isPullRefreshable, boolean isLoadable) {
		xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		xRecyclerView.setRefreshProgressStyle(2);
		xRecyclerView.setLoadingMoreProgressStyle(2);
		xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		if (isHasHeaderOrFooter) {
			xRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		}
		xRecyclerView.setPullRefreshEnabled(isPullRefreshable);
		xRecyclerView.setLoadingMoreEnabled(isLoadable);
	}

	protected void setxRecyclerviewByLinearLayoutManager(XRecyclerView xRecyclerView, boolean isHasHeaderOrFooter, boolean isPullRefreshable, boolean isLoadable, RecyclerView.Adapter adapter) {
		xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		xRecyclerView.setRefreshProgressStyle(2);
		xRecyclerView.setLoadingMoreProgressStyle(2);
		xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		if (isHasHeaderOrFooter) {
			xRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		}
		xRecyclerView.setPullRefreshEnabled(isPullRefreshable);
		xRecyclerView.setLoadingMoreEnabled(isLoadable);
		if (adapter != null) {
			xRecyclerView.setAdapter(adapter);
		}
	}

	public void setV7RecyclverView(RecyclerView recyclerView, RecyclerView.Adapter adapter, boolean isHasHeaderOrFooter) {
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		if (isHasHeaderOrFooter) {
			recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		}
		recyclerView.setAdapter(adapter);
	}

	protected void openLight() {
		setWindowBack(1f);
	}

	protected void closeLight() {
		setWindowBack(0.5f);
	}

	protected void setWindowBack(float alpha) {
		// Alpha applies to the whole host window; openLight restores 1 and closeLight sets 0.5.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
	}

	protected void finishFragment() {
		// Finishes the host activity, which removes this fragment along with it.
		getActivity().finish();
	}
	public void setListView(ListView listview, List commons,MYBaseAdapter adapter)
	{
		// Unlike the activity version, this tests the list: null commons keeps the adapter's old
		// data, while a non-null list with a null adapter throws.
		if(commons != null)
			adapter.setData(commons);
		listview.setAdapter(adapter);

	}

	protected void setSwipeRecyclerView(SwipeMenuRecyclerView swipeMenuRecyclerView,
										OnSwipeMenuItemClickListener itemClickListener,
										BaseSwipeBackAdapter adapter,
										boolean isHasHeaderOrFooter) {
		swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
		swipeMenuRecyclerView.setHasFixedSize(true);
		swipeMenuRecyclerView.setSwipeMenuCreator(new BaseSwipeMenuCreator(mContext));
		swipeMenuRecyclerView.setSwipeMenuItemClickListener(itemClickListener);
		if (isHasHeaderOrFooter) {
			swipeMenuRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		}
		// A null adapter leaves the current one in place.
		if (adapter != null) {
			swipeMenuRecyclerView.setAdapter(adapter);
		}

	}

	protected void unSubscription(Subscription subscription)
	{
		if (subscription != null) {
			if (!subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
	}

	protected void saveLoginInfo(LoginBean loginBean)
	{
		// Gson serialises a null bean as the text null, which getLoginInfo reads back as null.
		sp.edit().putString("LOGININFO",mGson.toJson(loginBean)).commit();
	}

	protected LoginBean getLoginInfo()
	{
		String string = sp.getString("LOGININFO","");
		// An empty or missing value also yields null from Gson.
		return mGson.fromJson(string, LoginBean.class);
	}
	protected LoginBeanNew getLoginInfo1()
	{
		// Reads the separate LOGININFO1 key into LoginBeanNew; saveLoginInfo does not write this
		// key, and an empty value yields null.
		String string = sp.getString("LOGININFO1","");
		return mGson.fromJson(string, LoginBeanNew.class);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls use the host activity as context and pair with onPause.
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
}
