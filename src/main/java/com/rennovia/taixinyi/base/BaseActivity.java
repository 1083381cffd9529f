/*
 * Base activity with a fixed setup order in onCreate. It inflates the subclass layout, binds
 * ButterKnife views, runs the initView, initData and initListener hooks, and registers with
 * EventBus last if the subclass opts in. Normal and sticky BaseEvent posts arrive on the main
 * thread and are passed to overridable receivers. onDestroy undoes the work: it closes the loading
 * dialog, unregisters and unbinds. It also offers a reusable loading dialog, toasts, activity
 * launches and the saved login from shared preferences.
 */
package com.rennovia.taixinyi.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate; unbinding in onDestroy clears the bound view fields.
     */
    private Unbinder mUnbinder;
    private ProgressDialog mLoadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
        initListener();
        // Registered last, so a sticky event delivered at once finds the screen set up.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Read both when registering and when unregistering, so it must return the same value for the
     * life of the activity.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BaseEvent event) {
        receiveEvent(event);
    }

    /**
     * A sticky subscriber also receives ordinary posts, and the non-sticky one also receives
     * sticky posts. Any BaseEvent posted while registered therefore reaches both receivers, and a
     * stored sticky event reaches receiveStickyEvent when the activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(BaseEvent event) {
        receiveStickyEvent(event);
    }

    protected void receiveEvent(BaseEvent event) {
    }

    protected void receiveStickyEvent(BaseEvent event) {
    }

    public void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated on every call, so a dialog that is already showing picks up the
        // new text.
        mLoadingDialog.setMessage(msg);
        // Skips showing while the activity is finishing, since showing a dialog on a window that
        // is going away can throw.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void launchActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * The login saved by the discover screens (prefs "XIYA", key LOGININFO); null when nobody is signed in.
     */
    protected LoginBean getLoginInfo() {
        // Parses a new object on each call from the JSON the discover screens stored; changes to
        // the returned bean are not saved back.
        String json = getSharedPreferences("XIYA", MODE_PRIVATE).getString("LOGININFO", "");
        return new Gson().fromJson(json, LoginBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed here so the dialog does not outlive its window.
        dismissLoadingDialog();
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
