/*
 * Base fragment for MVP screens. onCreateView inflates the subclass layout into mRootView, and
 * onViewCreated creates a Volley queue and the presenter, then calls initView, initData and
 * initListener in that order. The loading dialog, toasts and launches are exposed through the
 * BaseView methods, and subclasses send Volley requests through request. onDestroyView closes the
 * dialog, stops the queue and detaches the presenter. A recreated view builds a new queue and a
 * new presenter.
 */
package com.rennovia.taixinyi.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.discover.ui.bean.YKLoginBean;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {
    /**
     * Set again on every onCreateView so subclasses can find views in the current layout.
     */
    protected View mRootView;
    protected P mPresenter;
    /**
     * Exists only between onViewCreated and onDestroyView, so request must be called within that
     * span.
     */
    private RequestQueue mQueue;
    private ProgressDialog mLoadingDialog;
    private Gson mGson = new Gson();

    protected abstract int getLayoutId();

    public abstract P initPresenter();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One queue per view lifetime; stop in onDestroyView halts its dispatch threads.
        mQueue = Volley.newRequestQueue(getActivity());
        // Created before the hooks so they can use mPresenter.
        mPresenter = initPresenter();
        initView(savedInstanceState);
        initData();
        initListener();
    }

    public void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showProgress(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void dismissProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void toast(String msg) {
        // Toasts are dropped once the fragment is detached, so answers that arrive after detach
        // are ignored.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void launchActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void request(StringRequest stringRequest) {
        mQueue.add(stringRequest);
    }

    protected LoginBean getLoginInfo() {
        // Parses the login JSON stored under LOGININFO in the XIYA preferences; needs an attached
        // activity.
        return mGson.fromJson(getActivity().getSharedPreferences("XIYA", Context.MODE_PRIVATE).getString("LOGININFO", ""), LoginBean.class);
    }

    protected YKLoginBean getYKLoginInfo() {
        // Same store, second key LOGININFO2, parsed as YKLoginBean.
        return mGson.fromJson(getActivity().getSharedPreferences("XIYA", Context.MODE_PRIVATE).getString("LOGININFO2", ""), YKLoginBean.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed before the queue and presenter are stopped, so nothing is left
        // showing over a view that is gone.
        dismissLoadingDialog();
        if (mQueue != null) {
            mQueue.stop();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
