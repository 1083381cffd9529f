/*
 * Base activity for MVP screens. It creates the presenter before the base onCreate runs its hooks,
 * maps BaseView's progress calls onto the loading dialog, and detaches the presenter when the
 * screen is destroyed.
 */
package com.rennovia.taixinyi.base;

import android.os.Bundle;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected P mPresenter;

    public abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so initView, initData and initListener can already use
        // mPresenter.
        mPresenter = initPresenter();
        super.onCreate(savedInstanceState);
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
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Drops the presenter's view and its running requests, so no result reaches a
            // destroyed screen.
            mPresenter.detachView();
        }
    }
}
