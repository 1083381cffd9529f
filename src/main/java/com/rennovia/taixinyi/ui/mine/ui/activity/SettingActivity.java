/*
 * Runs the settings screen: it finds the row views, shows the installed version name, and routes
 * each row tap through one click switch to a screen, a dialog or a presenter call. Clearing the
 * cache is confirmed in a dialog and then done two seconds later by a handler message. Calling the
 * service number goes through a runtime CALL_PHONE permission request whose result comes back
 * through PermissionGen. Logout and version checks are sent to SettingPresenter, which reports
 * back through the SettingContract.View callbacks that navigate away or show update dialogs.
 * initView must run before initEvent and initData, because it finds the views they use and fills
 * localVersion.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azhon.appupdate.manager.DownloadManager;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.bluetooth.RxBus;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.discover.ui.activity.LoginActivity;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.TestBean;
import com.rennovia.taixinyi.ui.mine.bean.VersionInfoBean;
import com.rennovia.taixinyi.ui.mine.request.SettingPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.SettingContract;
import com.rennovia.taixinyi.ui.mine.ui.widgets.CustomDialog;
import com.rennovia.taixinyi.ui.mine.util.ClearnHuancun;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 设置界面
 */

public class SettingActivity extends BaseMvpActivity implements View.OnClickListener, SettingContract.View {
    /**
     * The message code the handler reacts to; it is posted 2000 ms after the user confirms
     * clearing the cache.
     */
    private static final int CLEAR = 0;
    /**
     * Assigned in registePresenter; onClick and queryVersionInfo still check it for null before
     * use.
     */
    private SettingPresenter mPresenter;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout mine_setting_msg;
    private LinearLayout mine_firmware_update;
    private LinearLayout mine_clear_data;
    private LinearLayout mine_version_info;
    private LinearLayout mine_contract_us;
    private TextView tv_service_tel;
    private TextView tv_version;
    /**
     * Both dialogs live in fields so their own button listeners can dismiss them; a new instance
     * is built each time the dialog is opened.
     */
    private CustomDialog callPhoneDialog = null;
    private CustomDialog clearCacheDialog = null;
    private Button login_out;
    /**
     * Filled by getVersionName; it keeps its current value if the package lookup throws, and it is
     * sent to the server as the local version.
     */
    private String localVersion="";

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViewsAndEvents() {

        super.initViewsAndEvents();
        initTitle(true, true, false, false, false,
                R.drawable.left_arrow, getResources().getString(R.string.title_setting), -1, null, null);

        // The order matters: initView assigns the fields that initEvent and initData dereference,
        // so moving either call earlier would throw a NullPointerException.
        registBack();
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter center) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BasePresenter registePresenter() {
        // The presenter is given this activity as its view, so its results return through
        // queryVersionSuccess/Fail and loginOutSuccess/Fail.
        mPresenter = new SettingPresenter(mContext, this);
        return mPresenter;
    }

    private void initData() {
        // For example, a versionName of 1.2.0 is shown as V1.2.0.
        tv_version.setText("V" + localVersion);
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        mine_setting_msg.setOnClickListener(this);
        mine_firmware_update.setOnClickListener(this);
        mine_clear_data.setOnClickListener(this);
        mine_version_info.setOnClickListener(this);
        mine_contract_us.setOnClickListener(this);
        login_out.setOnClickListener(this);


    }

    private void initView() {
        iv_back = findViewById(R.id.left_iv);
        tv_title = findViewById(R.id.tv_title);
        mine_setting_msg = findViewById(R.id.mine_setting_msg);
        mine_firmware_update = findViewById(R.id.mine_firmware_update);
        mine_clear_data = findViewById(R.id.mine_clear_data);
        mine_version_info = findViewById(R.id.mine_version_info);
        mine_contract_us = findViewById(R.id.mine_contract_us);
        tv_service_tel = findViewById(R.id.tv_service_tel);
        tv_version = findViewById(R.id.tv_version);
        login_out = findViewById(R.id.login_out);
        // The returned string is ignored; the call is made for its side effect of setting
        // localVersion before initData reads it.
        getVersionName();
    }

    /**
     * 联系我们
     */
    private void showTelephoneDialog() {
        // The dial button closes the dialog, then dials whatever number is currently shown in
        // tv_service_tel, trimmed; the cancel button only closes the dialog.
        callPhoneDialog = new CustomDialog(SettingActivity.this, getResources().getString(R.string.connect_to_us), "", getResources().getString(R.string.btn_dail), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callPhoneDialog != null && callPhoneDialog.isShowing()) {
                    callPhoneDialog.dismiss();
                }
                // If CALL_PHONE is not yet granted this returns false after requesting it, and
                // doPermissionSuccess repeats the call once the user grants it.
                callPhone(SettingActivity.this, tv_service_tel.getText().toString().trim());
            }
        }, getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callPhoneDialog != null && callPhoneDialog.isShowing()) {
                    callPhoneDialog.dismiss();
                }
            }
        });
        if (null != callPhoneDialog && !callPhoneDialog.isShowing()) {
            callPhoneDialog.show();
        }

    }

    /**
     * 清除缓存
     */
    private void showClearCash() {
        clearCacheDialog = new CustomDialog(SettingActivity.this, getResources().getString(R.string.aleart_dialog_title), getResources().getString(R.string.aleart_clear_msg), getResources().getString(R.string.btn_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
                    clearCacheDialog.dismiss();
                }


                // Clearing is deferred: the "clearing" toast appears now, and the real work runs
                // when the handler receives CLEAR two seconds later.
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.clearing), Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(CLEAR, 2000);
            }
        }, getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
                    clearCacheDialog.dismiss();
                }
            }
        });
        if (null != clearCacheDialog && !clearCacheDialog.isShowing()) {
            clearCacheDialog.show();
        }

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.login_out:
                // Logout first posts a TestBean on RxBus for its subscribers, then resets the
                // stored mac id, company, state and first-run flags.
                RxBus.getInstance().post(new TestBean());

                ShareprefenceUtil.setMacId(this, "");
                ShareprefenceUtil.setCompany(this, "");
                ShareprefenceUtil.setState(this, false);
                ShareprefenceUtil.setIsFirst(this, false);
                // The server logout is only sent when a presenter, login info and an account all
                // exist; otherwise the preferences are still reset but no request goes out, and
                // the screen stays open because only loginOutSuccess navigates away.
                if (mPresenter != null && getLoginInfo() != null && !getLoginInfo().equals("")) {

                    if (getLoginInfo().getAccount() != null)
                        mPresenter.loginOut(getLoginInfo().getAccount()+"", SignUtil.signStr("logOut"));
                }
                break;

            case R.id.mine_setting_msg:
                intent = new Intent(this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_firmware_update:
                // This row performs no check; it always shows the "no update" toast.
                Toast.makeText(this, getResources().getString(R.string.have_no_update), Toast.LENGTH_SHORT).show();
                break;
            case R.id.mine_clear_data:
                showClearCash();
                break;
            case R.id.mine_version_info:
                queryVersionInfo();
                break;
            case R.id.mine_contract_us:
                showTelephoneDialog();
                break;
        }
    }

    private void queryVersionInfo() {
        // A version query needs a token; it sends the user id, the token, a signature of
        // "queryVersion", the local version and the platform string "android".
        if (mPresenter != null && getLoginInfo() != null && getLoginInfo().getToken() != null) {
            mPresenter.queryVersion(getLoginInfo().getUserId()+"", getLoginInfo().getToken(), SignUtil.signStr("queryVersion"),localVersion+"","android");
        }

    }

    @Override
    public void queryVersionSuccess(VersionInfoBean bean) {
        // A response without a version shows nothing; otherwise startUpdate decides which dialog,
        // if any, to open.
        if (bean.getVersion() != null)
            startUpdate(bean);

    }

    @Override
    public void queryVersionFail(String msg) {
        if (msg != null)
            ToastUtils.toast(mContext, msg);
    }

    @Override
    public void loginOutSuccess() {
        ToastUtils.toast(mContext, getResources().getString(R.string.login_out_success));
        // Clears the saved login, opens the login screen, closes MainActivity through its static
        // instances field, resets a stored flag, and finally closes this screen.
        saveLoginInfo(null);
       startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        MainActivity.instances.finish();
        ShareprefenceUtil.setRCityirst(SettingActivity.this, false);
        finish();
    }

    @Override
    public void loginOutFail(String msg) {
        if (msg != null)
            ToastUtils.toast(mContext, msg);
    }

    /**
     * 清除缓存handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case CLEAR:
                    ClearnHuancun.clearAllCache(SettingActivity.this);
                    Toast.makeText(SettingActivity.this, SettingActivity.this.getResources().getString(R.string.toast_clear_over), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * 拨打电话（直接拨打电话）
     *
     * @param phoneNum 电话号码
     */
    public boolean callPhone(Context context, String phoneNum) {
        // When the permission is granted, the empty branch falls through to dialing. Otherwise, on
        // M and above it requests CALL_PHONE with request code 100; below M it returns false
        // without requesting anything.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionGen.with(SettingActivity.this).addRequestCode(100)
                        .permissions(Manifest.permission.CALL_PHONE)
                        .request();
            }
            return false;
        }
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // NEW_TASK lets the call be started even when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionGen, which invokes the method annotated with the
        // matching request code, 100, for success or failure.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doPermissionSuccess() {
        callPhone(this, tv_service_tel.getText().toString().trim());
    }

    @PermissionFail(requestCode = 100)
    public void doPermissionFail() {
        com.github.obsessive.library.utils.ToastUtils.toast(mContext, getResources().getString(R.string.permission_deni));
    }

    /**
     * @return 如果old<new1，则返回<0数,  old>new1,则返回>0数;=====>   1.1.1   2.2.2
     */
    public static int compareVersion(String version1, String version2) {

        // Compares dotted numeric versions segment by segment and returns 1, -1 or 0. For example,
        // 1.2.10 against 1.2.9 returns 1, 1.2 against 1.2.0 returns 0, and 1.2 against 1.2.1
        // returns -1. A non-numeric segment throws NumberFormatException.
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");


        String[] version2Array = version2.split("\\.");
        Log.d("HomePageActivity", "version1Array==" + version1Array.length);
        Log.d("HomePageActivity", "version2Array==" + version2Array.length);
        int verTag2 = 0;
        int index = 0;
        // Only the shared leading segments are compared pairwise; any extra segments are handled
        // by the loops below.
        int minLen = Math.min(version1Array.length, version2Array.length);//取最小长度值

        Log.d("HomePageActivity", "verTag2=2222=" + version1Array[0]);


        // Each step stores the difference in verTag2 and stops at the first unequal segment. When
        // all shared segments match, verTag2 is left at 0 and index equals minLen.
        while (index < minLen
                && (verTag2 = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (verTag2 != 0) {

            return verTag2 > 0 ? 1 : -1;
        }

        // Trailing segments decide the result only when one of them is nonzero, so trailing zeros
        // never make a version larger.
        for (int i = index; i < version1Array.length; i++) {
            if (Integer.parseInt(version1Array[i]) > 0) {
                return 1;
            }
        }

        for (int i = index; i < version2Array.length; i++) {
            if (Integer.parseInt(version2Array[i]) > 0) {
                return -1;
            }
        }

        return 0;

    }

    /**
     * 获取版本号
     */
    private String getVersionName() {

        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();

        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            // Flags 0 request only basic package info, which includes versionName.
            packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            localVersion = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // On failure the exception is only logged, and localVersion keeps its previous value.
            e.printStackTrace();
        }
        return localVersion;
    }

    private void startUpdate(final VersionInfoBean bean) {
        // "force" shows a dialog that cannot be cancelled and has only an update button, so the
        // user cannot dismiss it without updating. "unforce" also offers a give-up button. Any
        // other value shows no dialog.
        if (bean.getIsUpdate().equals("force")) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.find_new_version))
                    .setMessage(bean.getUpdateLog())
                    .setCancelable(false)//弹出时禁止用户关闭。
                    .setPositiveButton(getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                // Any previous DownloadManager singleton is released before a new
                                // one is configured; an exception from release is logged and does
                                // not stop the download.
                                DownloadManager.getInstance().release();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            manager = DownloadManager.getInstance(SettingActivity.this);
                            // The APK is named after the app and saved under AppUpdate on external
                            // storage. The FileProvider authority lets the downloaded file be
                            // handed to the installer.
                            manager.setApkName(getResources().getString(R.string.app_name) + ".apk")
                                    .setAuthorities("com.rennovia.taixinyi.fileprovider")
                                    .setApkUrl(bean.getDownloadUrl())
                                    .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                    .setSmallIcon(R.drawable.logo)
                                    .download();
                        }
                    })
                    .create();
            dialog.show();
        }

        if (bean.getIsUpdate().equals("unforce")) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.find_new_version))
                    .setMessage(bean.getUpdateLog())
                    .setCancelable(false)//弹出时禁止用户关闭。
                    .setNegativeButton(getResources().getString(R.string.btn_give_up), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Same release-then-configure sequence as the forced-update
                                // button, so both paths download to the same file name and
                                // location.
                                DownloadManager.getInstance().release();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            manager = DownloadManager.getInstance(SettingActivity.this);
                            manager.setApkName(getResources().getString(R.string.app_name) + ".apk")
                                    .setAuthorities("com.rennovia.taixinyi.fileprovider")
                                    .setApkUrl(bean.getDownloadUrl())
                                    .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                    .setSmallIcon(R.drawable.logo)
                                    .download();

                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Holds the most recently configured download manager; it is assigned only inside the update
     * button handlers.
     */
    private DownloadManager manager;
}
