/*
 * Hosts the app's three-tab home screen and receives callbacks from the Bluetooth device library.
 * Tapping a bottom-bar tab runs showFragment, which hides every tab fragment and then adds or
 * reveals the chosen one. Permission grant starts the library, and its version callback feeds the
 * presenter. The View methods showUpdateTocoDialog and showUpdateFhrDialog download firmware and
 * offer an upgrade, whose progress returns through upgradeToco and upgradeFhr. Device and session
 * state is shared through the DeviceManager singleton and ShareprefenceUtil preferences, which are
 * reset when the screen is set up and again in onDestroy.
 */
package com.rennovia.taixinyi.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.lib.callback.ReadDataCallBack;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.fetaphon.lib.fetaphon.FetaphonDevice;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.base.BaseEvent;
import com.rennovia.taixinyi.base.BaseMvpActivity;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.entity.resp.FirmwareVersionEntity;
import com.rennovia.taixinyi.interfaces.OnPermissionListener;
import com.rennovia.taixinyi.interfaces.contract.FirmwareVersionContract;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.presenter.FirmwareVersionPresenter;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.discover.ui.activity.LoginActivity;
import com.rennovia.taixinyi.ui.discover.ui.widget.BottomBar;
import com.rennovia.taixinyi.ui.discover.ui.widget.BottomBarTab;
import com.rennovia.taixinyi.ui.discover.ui.widget.DragFloatActionButton;
import com.rennovia.taixinyi.ui.fragment.DisCoverFragment;
import com.rennovia.taixinyi.ui.fragment.MiddleFragment;
import com.rennovia.taixinyi.ui.fragment.MineFragment;
import com.rennovia.taixinyi.util.FileUtils;
import com.rennovia.taixinyi.util.HProgressDialogUtils;
import com.rennovia.taixinyi.util.PermissionUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StatusBarUtils;
import com.rennovia.taixinyi.util.StringUtils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.List;

public class MainActivity extends BaseMvpActivity<FirmwareVersionContract.Presenter>
        implements ReadDataCallBack, OnPermissionListener, FirmwareVersionContract.View {
    /**
     * Static handle to this activity, assigned in initView.
     */
    public static MainActivity instances = null;
    /**
     * Taken from the "identity" intent extra in initData and also saved to the login_manager
     * preferences; stays -1 when the extra is absent.
     */
    public int identity = -1;

    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    private FragmentManager mFragmentManager;
    /**
     * These tags are used when each tab fragment is added, so getAllFragmentByTag can find
     * fragments the FragmentManager restored after the activity was recreated.
     */
    private String FRAGMENTA = "A";
    private String FRAGMENTB = "B";
    private String FRAGMENTC = "C";

    private Fragment mDisCoverFragment;
    private Fragment mMiddleFragment;
    private Fragment mMineFragment;
    private DragFloatActionButton mCircleButton;
    /**
     * Records only tabs 0 and 1, because tab 2 may be refused. Declining the login prompt
     * therefore returns the user to the last tab that actually opened.
     */
    private int mPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        // Only events with code 3 are handled, and their data must be an Integer tab index or the
        // cast throws.
        if (event.getCode() == 3) {
            int position = (int) event.getData();
            mBottomBar.setCurrentItem(position);
        }
    }


    @Override
    public FirmwareVersionContract.Presenter initPresenter() {
        return new FirmwareVersionPresenter(this);
    }

    @Override
    public void initView() {
        // Uses request code 0; once the permissions are granted, onActionGranted starts the device
        // library.
        PermissionUtils.getInstance().request(this, this, 0, Constants.PERMISSIONS);
        StatusBarUtils.setColorNoTranslucent(this, ResUtils.getColor(R.color.colorPrimary));
        instances = this;
        // Resets these preferences and clears the stored device, so each creation of this screen
        // starts with no connected device.
        ShareprefenceUtil.setCnb(MainActivity.this, "1");
        ShareprefenceUtil.setAdd(MainActivity.this, "");
        DeviceManager.getInstance().clearDevice();

        mFragmentManager = getSupportFragmentManager();

        mBottomBar = findViewById(R.id.bottomBar);
        // Tabs map to positions 0, 1 and 2 in showFragment. The middle tab has no title and uses
        // the unfocused icon for both of its states.
        mBottomBar.addItem(new BottomBarTab(this, getResources().getString(R.string.title_find), R.drawable.img_faxian_focus_no, R.drawable.img_faxian_focus))
                .addItem(new BottomBarTab(this, "", R.drawable.img_faxian_focus_no, R.drawable.img_faxian_focus_no))
                .addItem(new BottomBarTab(this, getResources().getString(R.string.title_mine), R.drawable.img_mine_focus_no, R.drawable.img_mine_focus));
        // Set before the listener below is attached.
        mBottomBar.setCurrentItem(1);
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                showFragment(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    @Override
    public void initData() {
        identity = getIntent().getIntExtra("identity", -1);
        // commit() writes synchronously, so the identity is stored by the time initData continues.
        getSharedPreferences("login_manager", MODE_PRIVATE).edit().putInt("identity", identity).commit();
        // Only the presence of the "status" extra matters, not its value: present gives manager
        // flag 1, absent gives -1.
        if (getIntent().hasExtra("status")) {
            ShareprefenceUtil.setManager(MainActivity.this, 1);
        } else {
            ShareprefenceUtil.setManager(MainActivity.this, -1);
        }
        // Any identity other than the default -1 selects the middle tab.
        if (identity != -1) {
            mBottomBar.setCurrentItem(1);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        mCircleButton = findViewById(R.id.circle_button);
        mCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous chat session is torn down before a new one starts, so the chat is
                // opened under the currently stored login UID.
                SobotApi.disSobotChannel(MainActivity.this);//释放资源
                SobotApi.exitSobotChat(MainActivity.this);//退出聊天
                // Concatenating with "" turns the stored UID into a String, whatever type
                // getLoginUID returns.
                SobotApi.initSobotChannel(MainActivity.this, "" + ShareprefenceUtil.getLoginUID(MainActivity.this));
                SobotApi.setEvaluationCompletedExit(MainActivity.this, true);
                SobotApi.hideHistoryMsg(MainActivity.this, 1);

                Information information = new Information();
                information.setFace(ShareprefenceUtil.getUserPhoto(MainActivity.this));
                information.setAppkey("YOUR_SOBOT_APP_KEY");
                information.setInitModeType(3);
                information.setSkillSetId("YOUR_SOBOT_SKILL_SET_ID");
                SobotApi.startSobotChat(MainActivity.this, information);

            }
        });
        // MyApplication.language must not be null here. Any value other than "en" gets the default
        // button image.
        if (MyApplication.language.equals("en")) {
            mCircleButton.setImageResource(R.drawable.button_kefu_en);
        } else {
            mCircleButton.setImageResource(R.drawable.button_kefu);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start rather than once, so the callback is registered again each time the
        // activity comes back into view.
        Fetaphon.getInstance().setReadDataCallBack(this);
    }

    /**
     * Uses two transactions. hideAllFragment commits its own hide first, then this one adds or
     * shows the target. Each fragment is created on its first visit and only shown afterwards.
     * Example: the first tap on tab 0 finds no fragment tagged "A", so a new one is added; a later
     * tap finds it and shows it.
     */
    private void showFragment(int position) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideAllFragment();
        // A position outside 0 to 2 commits an empty transaction, leaving every fragment hidden.
        if (position == 0) {
            this.mPosition = position;
            if (mDisCoverFragment == null) {
                mDisCoverFragment = new DisCoverFragment();
                fragmentTransaction.add(R.id.fl_tab_container, mDisCoverFragment, FRAGMENTA);
            } else {
                fragmentTransaction.show(mDisCoverFragment);
            }
        } else if (position == 1) {
            this.mPosition = position;
            if (mMiddleFragment == null) {
                mMiddleFragment = new MiddleFragment();
                //传值address
                if (getIntent().hasExtra("address")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("address", getIntent().getStringExtra("address"));
                    mMiddleFragment.setArguments(bundle);
                }
                fragmentTransaction.add(R.id.fl_tab_container, mMiddleFragment, FRAGMENTB);
            } else {
                fragmentTransaction.show(mMiddleFragment);
            }
        } else if (position == 2) {
            // When the "expInfo" extra is present, the Mine tab is replaced by a dialog that
            // cannot be cancelled. "No" re-shows the tab stored in mPosition and moves the bar
            // back to it. "Yes" opens LoginActivity and closes this screen. In this branch the
            // transaction below commits nothing, and the earlier hide leaves the container empty
            // until a button is pressed.
            if (getIntent().hasExtra("expInfo")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.aleart_dialog_title));
                builder.setMessage(getResources().getString(R.string.aleart_no_login));
                builder.setNegativeButton(getResources().getString(R.string.btn_fou), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFragment(mPosition);
                        mBottomBar.setCurrentItem(mPosition);
                    }
                });
                builder.setPositiveButton(getResources().getString(R.string.btn_shi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fl_tab_container, mMineFragment, FRAGMENTC);
                } else {
                    fragmentTransaction.show(mMineFragment);
                }
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the risk that the change is not kept on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    // 隐藏所有Fragment
    private void hideAllFragment() {
        // Committed separately from the caller's transaction, so the hide is queued ahead of the
        // add or show that follows.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Refreshes the fields from the manager first, so fragments restored after recreation are
        // hidden too, not just the ones this instance created.
        getAllFragmentByTag();
        if (mDisCoverFragment != null) {
            fragmentTransaction.hide(mDisCoverFragment);
        }
        if (mMiddleFragment != null) {
            fragmentTransaction.hide(mMiddleFragment);
        }
        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Fills only fields that are still null. The tag lookup does not replace a fragment this
     * instance already holds.
     */
    private void getAllFragmentByTag() {
        if (mDisCoverFragment == null) {
            mDisCoverFragment = mFragmentManager.findFragmentByTag(FRAGMENTA);
        }
        if (mMiddleFragment == null) {
            mMiddleFragment = mFragmentManager.findFragmentByTag(FRAGMENTB);
        }
        if (mMineFragment == null) {
            mMineFragment = mFragmentManager.findFragmentByTag(FRAGMENTC);

        }
    }

    /**
     * For the back key, super is skipped and the activity does not close on its own; only the
     * dialog's confirm button ends it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击了返回键后触发回调。
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.aleart_dialog_title));
            builder.setMessage(getResources().getString(R.string.aleart_msg_login_out));
            builder.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
            builder.setPositiveButton(getResources().getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShareprefenceUtil.setMacId(MainActivity.this, "");
                    // On Lollipop and later, finishAndRemoveTask also takes the task out of the
                    // recent-apps list; older versions only finish the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAndRemoveTask();
                    } else {
                        finish();
                    }
                }
            });
            builder.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Runs after either exit path, the login prompt or the back confirmation. It drops the
        // stored device and clears the login and state flags.
        super.onDestroy();
        DeviceManager.getInstance().clearDevice();
        ShareprefenceUtil.setIsLogin(this,false);
        ShareprefenceUtil.setState(this, false);
    }

    /**
     * This and the other empty callbacks are required by ReadDataCallBack; this screen ignores
     * those readings.
     */
    @Override
    public void rssi(int rssi) {

    }

    @Override
    public void bandWidth(int bandWidth) {

    }

    @Override
    public void score(int score) {

    }

    @Override
    public void version(int type, String model, String firmwareVersion, String fhrVersion) {
        // Stores the reported versions in DeviceManager, then asks the presenter to check them.
        // This needs DeviceManager to hold a device, because its MAC is read next.
        DeviceManager.getInstance().setFirmwareVersion(firmwareVersion);
        DeviceManager.getInstance().setTocoVersion(firmwareVersion);
        DeviceManager.getInstance().setFHRVersion(fhrVersion);
        // type, model and firmware, then the FHR and TOCO versions as stored above, and the device's MAC
        BleDevice device = DeviceManager.getInstance().getDevice();
        mPresenter.getFirmware(String.valueOf(type), model, firmwareVersion, fhrVersion, firmwareVersion, device.getMac());
    }

    @Override
    public void battery(int battery, float voltage, boolean isCharging) {
        // The battery reading is only stored here; nothing in this activity displays it.
        DeviceManager.getInstance().setBattery(battery, voltage, isCharging);
    }

    @Override
    public void fhrAndToco(List<Integer> fhr, List<Integer> toco, List<Integer> fhrValues, List<Integer> tocoValues) {

    }

    @Override
    public void sound(List<Integer> sounds) {

    }

    @Override
    public void upgradeToco(float percentage, boolean isContinue, boolean isFinish) {
        // The progress dialog is shown whenever isContinue is true. The percentage is truncated,
        // so 42.9 becomes 42. A toast follows when isFinish is set.
        if (isContinue)
            HProgressDialogUtils.showDialog(this, "TOCO固件升级中", false);
        HProgressDialogUtils.setProgress((int) percentage);
        if (isFinish)
            toast("Toco固件升级成功");
    }

    @Override
    public void upgradeFhr(float percentage, boolean isContinue, boolean isFinish) {
        // Same flow as upgradeToco, for the FHR firmware.
        if (isContinue)
            HProgressDialogUtils.showDialog(this, "FHR固件升级中", false);
        HProgressDialogUtils.setProgress((int) percentage);
        if (isFinish)
            toast("FHR固件升级成功");
    }

    @Override
    public void onActionGranted(List<String> permissionGranted, int requestCode) {
        // init must run before openBluetooth. This method runs when permissions are granted for
        // request 0; the granted list and the request code are not checked.
        Fetaphon fetaphon = Fetaphon.getInstance();
        fetaphon.init(this);
        fetaphon.openBluetooth();
    }

    @Override
    public void showUpdateTocoDialog(final FirmwareVersionEntity.ResBean.Toco toco) {
        // The file is fetched off the main thread; the dialog is built back on it once the file is in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking download on this worker thread; a null result means no dialog is
                // shown.
                final byte[] bytes = FileUtils.sendGetForFile(toco.getFileUrl());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips showing a dialog when the download failed or the activity is
                        // already closing.
                        if (bytes == null || isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(ResUtils.getText(R.string.aleart_dialog_title));
                        builder.setMessage(ResUtils.getText(R.string.find_new_toco_version));
                        builder.setPositiveButton(ResUtils.getText(R.string.btn_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The downloaded bytes go to whichever device DeviceManager holds
                                // when Update is clicked, not when the download finished.
                                FetaphonDevice.getInstance().upgrdeToco(DeviceManager.getInstance().getDevice(), bytes);
                            }
                        });
                        // Only an isForce value of "0" adds Cancel. With any other value, together
                        // with setCancelable(false), Update is the only way out of the dialog.
                        if (StringUtils.equals("0", toco.getIsForce())) {
                            builder.setNegativeButton(ResUtils.getText(R.string.btn_cancel), null);
                        }
                        builder.show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void showUpdateFhrDialog(final FirmwareVersionEntity.ResBean.Fhr fhr) {
        // The file is fetched off the main thread; the dialog is built back on it once the file is in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same download-then-dialog flow as the TOCO path, using the FHR file URL.
                final byte[] bytes = FileUtils.sendGetForFile(fhr.getFileUrl());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bytes == null || isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(ResUtils.getText(R.string.aleart_dialog_title));
                        builder.setMessage(ResUtils.getText(R.string.find_new_fhr_version));
                        builder.setPositiveButton(ResUtils.getText(R.string.btn_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FetaphonDevice.getInstance().upgrdeFhr(DeviceManager.getInstance().getDevice(), bytes);
                            }
                        });
                        // As for TOCO, only "0" makes the FHR update optional.
                        if (StringUtils.equals("0", fhr.getIsForce())) {
                            builder.setNegativeButton(ResUtils.getText(R.string.btn_cancel), null);
                        }
                        builder.show();
                    }
                });
            }
        }).start();
    }
}
