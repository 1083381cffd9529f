/*
 * Base fragment that inflates a subclass layout, then sets up its views and optional EventBus
 * registration once the view exists. Visibility comes from three places (view creation, show/hide
 * and pager hints), and all of them go through onVisibleChanged, where one flag separates the
 * first visible time from later ones. The title-bar helpers call BaseActivity's static methods on
 * this fragment's own root. The loading dialog, readyGo and the back click all work on the host
 * activity. Events on the default bus arrive on the main thread and are passed to onEventComming.
 */
package com.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.obsessive.library.eventbus.EventCenter;
import com.rennovia.taixinyi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App base for the mine fragments: its own layout, the title bar inside it, the loading dialog, and
 * lazy visibility hooks. The first time the fragment is shown onFirstUserVisible runs, later showings
 * run onUserVisible and hidings onUserInvisible (from show/hide or a pager's visible hint).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and holds the host context from then on.
     */
    protected Context mContext;
    protected ImageView left_iv;
    protected ImageView right_iv;
    protected TextView left_tv;
    protected TextView tv_title;
    protected TextView right_tv;
    private ProgressDialog mProgressDialog;
    /**
     * Cleared the first time onVisibleChanged(true) runs. It lives on the fragment, not the view,
     * so a recreated view gets onUserVisible instead of onFirstUserVisible.
     */
    private boolean isFirstVisible = true;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventCenter eventCenter);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    /**
     * The view is already in the activity here, so subclasses may look their views up through
     * getActivity().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before registration and before the first visibility callback, so event
        // handlers and visibility hooks can both use them.
        initViewsAndEvents();
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // Handles a fragment that is already visible when its view appears. The hidden and hint
        // callbacks below only act once a view exists, so without this a fragment shown directly
        // would never get onFirstUserVisible.
        if (!isHidden() && getUserVisibleHint()) {
            onVisibleChanged(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view registers again;
        // EventBus throws if the same object is registered twice.
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged and setUserVisibleHint can run before the view exists, for example from
        // a pager. With no view the call is skipped, and onViewCreated handles the initial state.
        if (getView() != null) {
            onVisibleChanged(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    /**
     * Example: first shown gives onFirstUserVisible, hidden gives onUserInvisible, shown again
     * gives onUserVisible. Invisible calls are not de-duplicated, so a hide followed by a pager
     * hint of false gives two onUserInvisible calls.
     */
    private void onVisibleChanged(boolean visible) {
        if (!visible) {
            onUserInvisible();
        } else if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * Same rules as BaseActivity.initTitle, on the title bar of this fragment's layout.
     */
    public void initTitle(boolean isLShow, boolean isMShow, boolean isRShow, boolean isLTextShow, boolean isRTextShow,
                          int lResId, String mText, int rResId, String lText, String rText) {
        // getView() is null before onCreateView returns and after onDestroyView, so call this from
        // initViewsAndEvents or later.
        View root = getView();
        left_iv = root.findViewById(R.id.left_iv);
        right_iv = root.findViewById(R.id.right_iv);
        left_tv = root.findViewById(R.id.left_tv);
        tv_title = root.findViewById(R.id.tv_title);
        right_tv = root.findViewById(R.id.right_tv);
        BaseActivity.showTitleIcon(left_iv, isLShow, lResId);
        BaseActivity.showTitleIcon(right_iv, isRShow, rResId);
        BaseActivity.showTitleText(left_tv, isLTextShow, lText);
        BaseActivity.showTitleText(tv_title, isMShow, mText);
        BaseActivity.showTitleText(right_tv, isRTextShow, rText);
    }

    protected void registerBack() {
        // Same view-lifetime rule as initTitle; the click finishes the whole host activity, not
        // just this fragment.
        getView().findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showL() {
        if (mProgressDialog == null) {
            // Built on the host activity, so showL needs the fragment attached.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.progress_dialog_loading));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideL() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
