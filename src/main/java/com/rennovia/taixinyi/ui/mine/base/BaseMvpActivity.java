/*
 * Base activity for screens driven by a presenter. initViewsAndEvents opens the shared
 * preferences, asks the subclass for a presenter and attaches this activity as its view; onDestroy
 * detaches it. RxJava subscriptions passed to addSubscribe are pooled in one CompositeSubscription
 * that unSubscribe cancels together. The remaining helpers open ContainerActivity with a page
 * type, set up list and recycler views, and save or read the logged-in user as JSON. The
 * preference helpers need initViewsAndEvents to have run first.
 */
package com.rennovia.taixinyi.ui.mine.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.base.BaseActivity;
import com.base.BaseSwipeBackAdapter;
import com.base.BaseSwipeMenuCreator;
import com.base.MYBaseAdapter;
import com.github.obsessive.library.utils.ResourceUtil;
import android.support.v7.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 需要通过mvp模式绑定的Activity继承BaseMvpActicity
 * 其中泛型声明需要填入对应的presenter
 * Presenter中生命周期的管理已经完成，无需自己再进行管理
 * （注意：Activity的presenter对于的接口类中，V的泛型就是这个activity本身）
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

	/**
	 * initViewsAndEvents calls this once for the null test and again for the value it attaches, so
	 * the second result is the one kept; null leaves mPresenter null.
	 */
	protected abstract P registePresenter();

	protected P mPresenter;
	/**
	 * Created lazily by the first addSubscribe; it stays null if nothing was ever added.
	 */
	protected CompositeSubscription mCompositeSubscription;
	/**
	 * Null until initViewsAndEvents opens the XIYA preferences; saveLoginInfo and getLoginInfo
	 * read through it.
	 */
	protected SharedPreferences sp;
	protected Gson mGson = new Gson();
	// 取消注册
	protected void unSubscribe() {
		// A CompositeSubscription stays unsubscribed after this, and RxJava unsubscribes anything
		// later added to it at once, so call this only when no further requests are expected.
		if (mCompositeSubscription != null) {
			mCompositeSubscription.unsubscribe(); // 取消注册，以避免内存泄露

		}
	}

	protected void addSubscribe(Subscription subscription) {
		if (mCompositeSubscription == null) {
			mCompositeSubscription = new CompositeSubscription();
		}

		mCompositeSubscription.add(subscription);
	}

	/**
	 * Rejects null with IllegalArgumentException; otherwise it stores the presenter and then hands
	 * this activity to attachView.
	 */
	protected void setmPresenter(P p) {
		if (p == null)
			throw new IllegalArgumentException("presenter must not be null");
		mPresenter = p;
		mPresenter.attachView(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initViewsAndEvents() {
		sp = this.getSharedPreferences("XIYA",Context.MODE_PRIVATE);
		if (registePresenter() != null) {    //进行mvp的初始化已经View的绑定
			setmPresenter(registePresenter());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches before clearing the reference, so the presenter releases this activity;
		// mPresenter is null afterwards.
		if (mPresenter != null) mPresenter.detchView();
		mPresenter = null;
	}

	/**
	 * 一个静态方法，通过context 获取到当前activity中的根布局
	 *
	 * @param context
	 * @return
	 */
	protected static View getRootView(Activity context) {
		// The first child of the content frame is the view installed by setContentView; getChildAt
		// returns null if none is set.
		return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
	}


	protected void readyGoContainer(int pageType) {
		Bundle bundle = new Bundle();
		// The page type travels under Container_Key in the extras handed to ContainerActivity.
		bundle.putInt("Container_Key", pageType);
		readyGo(ContainerActivity.class, bundle);
	}


	protected void readyGoContainerWithBundle(int pageType, Bundle bundle) {
		// Writes into the caller's bundle, overwriting any Container_Key already there; a null
		// bundle throws NullPointerException.
		bundle.putInt("Container_Key", pageType);
		readyGo(ContainerActivity.class, bundle);
	}

	protected void readyGoContainerWithBundleForResult(int pageType, int intentRequestCode, Bundle bundle) {
		bundle.putInt("Container_Key", pageType);
		readyGoForResult(ContainerActivity.class, intentRequestCode, bundle);
	}

	protected void initTitleLeftIVAndMidTv(int s) {
		// Shows the back icon and the title from string resource s with empty trailing texts, then
		// wires the back action.
		initTitle(true, true, false, false, false, R.drawable.img_back, getString(s), -1, "", "");
		registBack();
	}

	protected void initTitleLeftIVAndMidTvAndRightTv(int s, int l) {
		// Differs from the one-argument form only in a true fifth flag and the text of resource l
		// as the last argument.
		initTitle(true, true, false, false, true, R.drawable.img_back, getString(s), -1, "", getString(l));
		registBack();
	}


	protected List<String> getStringListById(int id) {
		return ResourceUtil.stringArrayToList(mContext, id);
	}


	/**
	 * Decorations stack, so each call with isHasHeaderOrFooter true adds another divider;
	 * configure a given view once.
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
		// A null adapter leaves any adapter already set in place.
		if (adapter != null) {
			xRecyclerView.setAdapter(adapter);
		}
	}


	public void setV7RecyclverView(RecyclerView recyclerView, RecyclerView.Adapter adapter, boolean isHasHeaderOrFooter) {
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// Fixed size tells RecyclerView that adapter changes never alter its own dimensions, so it
		// can skip relayout.
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		if (isHasHeaderOrFooter) {
			recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		}
		recyclerView.setAdapter(adapter);
	}

	/**
	 * openLight passes full opacity 1 and closeLight passes 0.5 to setWindowBack.
	 */
	protected void openLight() {
		setWindowBack(1f);
	}

	protected void closeLight() {
		setWindowBack(0.5f);
	}

	public void setListView(ListView listview, List commons, MYBaseAdapter adapter)
	{
		// Data is set only when an adapter exists; a null adapter still reaches setAdapter and
		// removes the current one.
		if (adapter != null){
			adapter.setData(commons);
		}
		listview.setAdapter(adapter);

	}
	protected void setSwipeRecyclerView(SwipeMenuRecyclerView swipeMenuRecyclerView, OnSwipeMenuItemClickListener itemClickListener, BaseSwipeBackAdapter adapter, boolean isHasHeaderOrFooter) {
		swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
		swipeMenuRecyclerView.setHasFixedSize(true);
		swipeMenuRecyclerView.setSwipeMenuCreator(new BaseSwipeMenuCreator(mContext));
		swipeMenuRecyclerView.setSwipeMenuItemClickListener(itemClickListener);
		if (isHasHeaderOrFooter) {
			swipeMenuRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		}
		if (adapter != null) {
			swipeMenuRecyclerView.setAdapter(adapter);
		}

	}

	protected void unSubscription(Subscription subscription)
	{
		// Null or already-unsubscribed subscriptions are skipped, so repeated calls do nothing
		// further.
		if (subscription != null) {
			if (!subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
	}

	public void readyGoMainActivity(Context context)
	{
		Intent intent = new Intent(context,MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task has every activity above it
		// finished; context only builds the Intent, and this activity starts it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	protected void setNumberOnlyForET(List<EditText> lis)
	{
		if(lis.size() > 0)
		{
			for(int i =0 ;i < lis.size();i++)
			{
				// The phone input class makes the soft keyboard offer the dial pad; an empty list
				// changes nothing and a null list throws.
				lis.get(i).setInputType(InputType.TYPE_CLASS_PHONE);
			}
		}
	}

	protected void saveLoginInfo(LoginBean loginBean)
	{
		if(loginBean != null)
		{
			// commit writes synchronously on the calling thread; a null bean stores an empty
			// string, which getLoginInfo turns back into null.
			sp.edit().putString("LOGININFO",mGson.toJson(loginBean)).commit();
		}else
		{
			sp.edit().putString("LOGININFO","").commit();
		}
	}

	protected LoginBean getLoginInfo()
	{
		String string = sp.getString("LOGININFO","");
		Log.e("FLX","getLoginInfo");
		// Gson returns null for the empty default, so callers must handle a missing login.
		return mGson.fromJson(string, LoginBean.class);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page start to Umeng analytics and pairs with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
