/*
 * Gives each screen that extends it a shared setup and a set of helpers. onCreate sets the
 * subclass layout from getContentViewId and registers the activity with ActivityManager. It then
 * builds a Volley queue, a loading dialog and the "XIYA" preferences, and calls initViewsAndEvents
 * last. The title helpers look up the header views by id and show or hide each part. Login records
 * are kept in the preferences as JSON, two check results as booleans, and the navigation helpers
 * wrap Intents. onDestroy reverses the registration, dismisses the dialog and stops the queue,
 * while onResume and onPause forward to Umeng analytics.
 */
package com.rennovia.taixinyi.ui.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.manager.ActivityManager;
import com.rennovia.taixinyi.ui.bluetooth.LoginBeanNew;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.discover.ui.bean.YKLoginBean;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements Constants {

    //初始化View
    //初始化Event
    protected abstract void initViewsAndEvents();

    /**
     * Layout resource passed to setContentView before initViewsAndEvents runs, so views can be
     * looked up there.
     */
    protected abstract int getContentViewId();

    /**
     * One queue per activity instance, made in onCreate and stopped in onDestroy; request skips
     * the add while this is still null.
     */
    protected RequestQueue mQueue;
    protected Gson mGson = new Gson();
    /**
     * Opened on the "XIYA" file in private mode, the same file BaseFragment opens, so login
     * records saved here can be read by fragments.
     */
    protected SharedPreferences sp;
    protected Context mContext;

    protected ProgressDialog progressDialog;

    /**
     * These title views stay null until initTitle runs.
     */
    public ImageView left_iv;
    public ImageView right_iv;
    public TextView left_tv;
    public TextView right_tv;
    public TextView middle_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Paired with removeActivity in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        mQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_loading));
        progressDialog.setCanceledOnTouchOutside(true);
        sp = getSharedPreferences("XIYA", MODE_PRIVATE);
        // Set before initViewsAndEvents so the readGo helpers already work from inside it.
        mContext = this;
        // Must stay last, because subclasses use the layout, queue, dialog and sp inside it.
        initViewsAndEvents();
    }

    /**
     * Each image shows only when its flag is true and its resource id is not -1, while each text
     * depends on its flag alone. For example, initTitleWithBackAndMiddle(icon, "Home") shows the
     * left icon and the title and hides the right icon and both texts. The layout must contain all
     * five ids, since each view is used without a null check.
     */
    public void initTitle(boolean isLshow, boolean isMShow, boolean isRShow, boolean isLTextShow, boolean isRTextShow,
                          int lResId, String mText, int rResId, String lText, String rText) {
        left_iv = $(R.id.left_iv);
        right_iv = $(R.id.right_iv);
        left_tv = $(R.id.left_tv);
        middle_tv = $(R.id.tv_title);
        right_tv = $(R.id.right_tv);

        if (isLshow && lResId != -1) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(lResId);
        } else {
            left_iv.setVisibility(View.GONE);
        }

        if (isMShow) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(mText);
        } else {
            middle_tv.setVisibility(View.GONE);
        }

        if (isRShow && rResId != -1) {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(rResId);
        } else {
            right_iv.setVisibility(View.GONE);
        }

        if (isLTextShow) {
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText(lText);
        } else {
            left_tv.setVisibility(View.GONE);
        }

        if (isRTextShow) {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText(rText);
        } else {
            right_tv.setVisibility(View.GONE);
        }

        // Set even when the icon was hidden; a GONE view receives no taps, so the listener then
        // does nothing.
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * For screens that skip initTitle; the layout must still contain left_iv, or the lookup
     * returns null.
     */
    protected void registBack() {
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a wrong type fails with
     * ClassCastException at the call site.
     */
    protected <T extends View> T $(View view, int id) {
        return view.findViewById(id);
    }

    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    /**
     * Null or empty messages are dropped without a toast.
     */
    protected void tip(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化title，返回按钮和中间title
     * 若返回按钮图片id为-1，则表示不显示返回按钮
     *
     * @param backImg                 返回按钮
     * @param middleTitle             中间title
     */
    protected void initTitleWithBackAndMiddle(int backImg, String middleTitle) {
        initTitle(true, true, false, false, false, backImg, middleTitle, -1, "", "");
    }

    /**
     * 初始化title，返回按钮和中间title和右侧文字
     * 若返回按钮图片id为-1，则表示不显示返回按钮
     *
     * @param backImg                 返回按钮
     * @param middleTitle             中间title
     * @param rightText               右侧文字
     */
    protected void initTitleWithBackAndMiddleAndRightText(int backImg, String middleTitle, String rightText) {
        initTitle(true, true, false, false, true, backImg, middleTitle, -1, "", rightText);
    }

    protected void saveLoginInfo(LoginBean bean) {
        // commit writes synchronously. Each bean type has its own key, so the three login records
        // never overwrite each other.
        sp.edit().putString("LOGININFO", mGson.toJson(bean)).commit();
    }

    protected LoginBean getLoginInfo() {
        String loginInfoJson = sp.getString("LOGININFO", "");
        // Gson returns null for the empty default, so callers get null when nothing was saved.
        return mGson.fromJson(loginInfoJson, LoginBean.class);
    }

    protected void saveLoginInfo_N(LoginBeanNew bean) {
        sp.edit().putString("LOGININFO1", mGson.toJson(bean)).commit();
    }

    protected LoginBeanNew getLoginInfo_N() {
        String loginInfoJson = sp.getString("LOGININFO1", "");
        return mGson.fromJson(loginInfoJson, LoginBeanNew.class);
    }

    protected YKLoginBean getYKLoginInfo() {
        String loginInfoJson = sp.getString("LOGININFO2", "");
        return mGson.fromJson(loginInfoJson, YKLoginBean.class);
    }

    protected void saveYKLoginInfo(YKLoginBean bean) {
        sp.edit().putString("LOGININFO2", mGson.toJson(bean)).commit();
    }

    protected void hideKeyBroad() {
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window's own token, so this also works when no view has focus.
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void showKeyBroad() {
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput needs the focused view; with no focus nothing happens.
        if (getCurrentFocus() != null) {
            manager.showSoftInput(getCurrentFocus(), 0);
        }
    }

    //保存复查成功状态
    protected void expdateSuccess() {
        // Only ever set to true in the code shown; nothing here clears it.
        sp.edit().putBoolean("EXPDATE", true).commit();
    }

    //获取是否复查成功
    protected boolean isExpdateSuccess() {
        return sp.getBoolean("EXPDATE", false);
    }

    //保存 高危自测成功状态
    protected void highRishSelfTestSuccess() {
        sp.edit().putBoolean("HIGHRISHSELFTEST", true).commit();
    }

    //获取是否 高危自测成功
    protected boolean isHighRishSelfTestSuccess() {
        return sp.getBoolean("HIGHRISHSELFTEST", false);
    }

    /**
     * Uses mContext, so it must not be called before onCreate has set it.
     */
    protected <T extends Activity> void readGo(Class<T> activity) {
        Intent intent = new Intent(mContext, activity);
        startActivity(intent);
    }

    protected <T extends Activity> void readGo(Class<T> activity, int code) {
        Intent intent = new Intent(mContext, activity);
        startActivityForResult(intent, code);
    }

    protected <T extends Activity> void readGoThenKill(Class<T> activity) {
        Intent intent = new Intent(mContext, activity);
        startActivity(intent);
        // finish after startActivity closes this screen, so Back does not return to it.
        finish();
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
        finish();
    }

    protected void showDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    protected void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requests are tagged "REQUEST" so they can be cancelled together by that tag.
     */
    protected void request(StringRequest stringRequest) {
        if (mQueue != null) {
            stringRequest.setTag("REQUEST");
            mQueue.add(stringRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        // The loading dialog and this screen's queue go with it: a showing dialog would leak its
        // window, and the queue's dispatcher threads would run on.
        hideDialog();
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng expects each onResume to be matched by onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
