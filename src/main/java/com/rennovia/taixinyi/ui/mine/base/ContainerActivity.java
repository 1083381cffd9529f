/*
 * Hosts one fragment at a time inside the view R.id.layout_id, inflated from
 * R.layout.activity_container, and plugs into BaseActivity through overrides. KitKat and
 * status-bar translucency are on, the pending-transition override and event-bus binding are off,
 * and the event and network callbacks do nothing. initViewsAndEvents reads an int from the
 * launching Intent under KEY into type. Five FRAGMENT_* constants, numbered 1 to 5, are declared
 * beside it. The two show helpers swap the hosted fragment in the container.
 */
package com.rennovia.taixinyi.ui.mine.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.base.BaseActivity;
import com.base.BaseFragment;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.R;

/**
 * Description：容器Activity
 */

public class ContainerActivity extends BaseActivity {
    /**
     * Intent extra name that initViewsAndEvents reads the int from.
     */
    public static final String KEY = "Container_Key";
    /**
     * Container view id that both show methods pass to replace, so each fragment shown there takes
     * the place of the one before.
     */
    public static final int LAYOUT_ID = R.id.layout_id;
    /**
     * Set only in initViewsAndEvents. It is 0 before that and whenever the extra is absent.
     */
    private int type; //传递过来的类型
    private Bundle bundleForm; //跳转参数

    /**
     * 考评
     */
    public static final int FRAGMENT_EXAMINE = 1;

    /**
     * 跟踪详情
     */
    public static final int FRAGMENT_TRACKDETIAL = 2;
    /**
     * 填写意见
     */
    public static final int FRAGMENT_MAKECOMMENT = 3;
    /**
     * 处理结果
     */
    public static final int FRAGMENT_DISPOSERESULT = 4;

    /**
     * 接方详情
     */
    public static final int FRAGMENT_ACCEPTDETIAL = 5;

    /**
     * 显示某个fragment，直接传递fragmen对象
     *
     * @param fragment
     */
    private void show(BaseFragment fragment) {
        // replace removes whatever fragment sits in LAYOUT_ID and adds this one. commit schedules
        // the transaction instead of running it at once, and it throws IllegalStateException if
        // called after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(LAYOUT_ID, fragment).commit();
    }

    /**
     * 显示某个fragment
     *
     * @param fragment
     * @param bundle   未使用
     */
    private void show(BaseFragment fragment, Bundle bundle) {
        getSupportFragmentManager().beginTransaction().replace(LAYOUT_ID, fragment).commit();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_container;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * getInt falls back to 0 when KEY is absent, and 0 matches none of the FRAGMENT_* values 1 to
     * 5.
     */
    @Override
    protected void initViewsAndEvents() {
        //拿到传递过来的参数
        type = getIntent().getExtras().getInt(KEY, 0);
    }

    /**
     * The key always reaches super.onKeyDown at the end, so back handling is left to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The branch is entered only on a first back press (repeat count 0), and the isEmpty check
        // keeps get(0) from throwing IndexOutOfBoundsException when no fragment is attached.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
                && !getSupportFragmentManager().getFragments().isEmpty()) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
