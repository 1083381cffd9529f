/*
 * Fragment version of the same helpers, which adds callbacks for the first time the fragment is
 * shown to the user and later showings, driven by setUserVisibleHint. onCreateView inflates the
 * layout, and onViewCreated builds the queue, dialog, context and preferences. onActivityCreated
 * then runs initViewsAndEvents and initPrepare. initPrepare and the first true visible hint both
 * call into the shared isPrepared gate, so onFirstUserVisible fires only when both have happened.
 * onDestroyView dismisses the dialog and stops the queue for that view.
 */
package com.rennovia.taixinyi.ui.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.discover.ui.bean.YKLoginBean;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements Constants {

    protected abstract int getContentViewId();

    protected abstract void initViewsAndEvents();

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    protected RequestQueue mQueue;
    protected View mRootView;
    protected Gson mGson = new Gson();
    protected ProgressDialog progressDialog;
    protected SharedPreferences sp;
    protected Context mContext;

    private boolean isFirstResume = true;
    /**
     * Cleared on the first true hint; every later true hint goes to onUserVisible instead.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Set by whichever initPrepare call comes first, from onActivityCreated or from the first
     * visible hint.
     */
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // A zero layout id is rejected, with an empty message.
        if (getContentViewId() == 0) {
            throw new IllegalArgumentException("");
        } else {
            // Inflated with a null parent, so layout_ attributes on the root element of the XML
            // are not applied.
            mRootView = View.inflate(getActivity(), getContentViewId(), null);
            return mRootView;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new queue is built for each view and stopped in onDestroyView.
        mQueue = Volley.newRequestQueue(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_loading));
        progressDialog.setCanceledOnTouchOutside(true);
        mContext = getActivity();
        sp = getActivity().getSharedPreferences("XIYA", Context.MODE_PRIVATE);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initPrepare also runs on the first visible hint. Whichever call comes second fires
        // onFirstUserVisible, after initViewsAndEvents. A
        // fragment never hinted visible never gets it.
        initViewsAndEvents();
        initPrepare();
    }

    protected void tip(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected <T extends View> T $(View view, int id) {
        return view.findViewById(id);
    }

    protected <T extends View> T $(int id) {
        // Works only after onCreateView has set mRootView.
        return mRootView.findViewById(id);
    }

    protected LoginBean getLoginInfo() {
        String loginInfoJson = sp.getString("LOGININFO", "");
        return mGson.fromJson(loginInfoJson, LoginBean.class);
    }

    protected YKLoginBean getYKLoginInfo() {
        String loginInfoJson = sp.getString("LOGININFO2", "");
        return mGson.fromJson(loginInfoJson, YKLoginBean.class);
    }

    protected <T extends Activity> void readGo(Class<T> activity) {
        Intent intent = new Intent(mContext, activity);
        startActivity(intent);
    }

    protected <T extends Activity> void readGo(Class<T> activity, int code) {
        Intent intent = new Intent(mContext, activity);
        startActivityForResult(intent, code);
    }

    protected <T extends Activity> void readGo(Class<T> activity, Bundle bundle) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected <T extends Activity> void readGoThenKill(Class<T> activity) {
        Intent intent = new Intent(mContext, activity);
        startActivity(intent);
        // Closes the host activity, not just this fragment.
        getActivity().finish();
    }

    protected <T extends Activity> void readGoForData(Class<T> activity, Bundle bundle) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected <T extends Activity> void readGoForData(Class<T> activity, Bundle bundle, int code) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    protected <T extends Activity> void readGoThenKillForData(Class<T> activity, Bundle bundle) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // Fires only for the first false hint.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            }
        }
    }

    /**
     * Trace when the hint comes first: hint(true) sets isPrepared, then onActivityCreated runs
     * initViewsAndEvents and this method fires onFirstUserVisible. When onActivityCreated comes
     * first, it sets the flag and the later hint fires the callback.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * Empty hook for subclasses; it runs once, after initViewsAndEvents.
     */
    protected void onFirstUserVisible() {

    }

    /**
     * Empty hook for each visible hint after the first.
     */
    protected void onUserVisible() {

    }

    private void onFirstUserInvisible() {

    }

    protected void showDialog() {
        if (progressDialog != null) {
            try {
                // The isShowing check stops a second show, and any error from show is printed and
                // swallowed, leaving no dialog.
                if (!progressDialog.isShowing()) progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void request(StringRequest stringRequest) {
        if (mQueue != null) {
            // Unlike BaseActivity.request, no tag is set on the request.
            mQueue.add(stringRequest);
        }
    }

    protected void hideKeyBroad() {
        //隐藏软键盘
        InputMethodManager manager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The host window's own token, so this also works when no view has focus.
        manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onViewCreated, which builds a new dialog and queue for each view.
        hideDialog();
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports against the host activity, not the fragment.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

}
