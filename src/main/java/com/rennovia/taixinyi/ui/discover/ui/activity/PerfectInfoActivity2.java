/*
 * Collects a name, a phone number, a third text field and a 10-character device number, then logs
 * in only when a nearby Bluetooth LE device matches that number. Granted permissions or the
 * confirm button either prompt to turn Bluetooth on or start a 10 s LE scan. Each newly seen
 * device whose name contains "BLUEFETA" is added to deviceList and at once runs confirm(), which
 * checks the fields and calls the presenter's shortLogin for every listed device whose address
 * carries the number's last four characters. The presenter answers through shortLoginSuccess,
 * which stores the fields and opens MainActivity with the matched address, or through
 * shortLoginFail. mHandler carries both the scan stop and message 5, the no-device timeout that a
 * non-null success or any failure removes.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.ui.mine.ui.widgets.CustomDialogWithEditText;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.request.PerfectInfo2Presenter;
import com.rennovia.taixinyi.ui.mine.request.contract.PerfectInfo2Contract;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class PerfectInfoActivity2 extends BaseMvpActivity implements PerfectInfo2Contract.View, View.OnClickListener {
    private static final String TAG = "";
    private PerfectInfo2Presenter mPresenter;
    private EditText editRealName, editPhone,tvBirth, editSheBeiHao;
    private ImageView saomiao;
    private Button btnConfirm;
    //调用相机
    private int REQUEST_CODE = 321;
    private String s_result="";
    private CustomDialogWithEditText mDialog;
    /**
     * Scan length in milliseconds (10000 = 10 s); the scan stop runnable and the no-device timeout
     * message both use it.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult matches on it to start
     * scanning or ask again.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private boolean mScanning;
    //蓝牙参数
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Devices accepted by addDevice. blueTooth replaces it with a new empty list before each scan,
     * so it is null until the first scan starts, and confirm relies on it being set.
     */
    private List<BluetoothDevice> deviceList;
    //进度对话框
    private ProgressDialog progressDialog;
    /**
     * Default adapter taken in initViewsAndEvents; null means the phone has no Bluetooth, and the
     * click and permission paths then stop early. mBluetoothAdapter, by contrast, comes from
     * BluetoothManager in blueTooth and is the one that scans.
     */
    private BluetoothAdapter mBtAdapter = null;
    //获取权限
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    /**
     * Scan results arrive off the main thread; they are moved onto the UI thread so addDevice,
     * which edits deviceList and may call confirm, runs there.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override//扫描返回
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(device, rssi);
                }
            });
        }
    };

    @Override
    protected void initViewsAndEvents() {
        // The dialog is built before requestPermissions can lead to blueTooth, since blueTooth
        // shows it and confirm and the timeout dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_search));
        progressDialog.setCanceledOnTouchOutside(false);

        super.initViewsAndEvents();
        initTitle(true, true, false, false,
                false, R.drawable.left_arrow,
                getResources().getString(R.string.toast_write_info),
                -1, null, null);
        registBack();//返回
        initView();
        initEvent();

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        }
        // After mBtAdapter is set: with every permission held, doPermissionSuccess runs inside this call.
        requestPermissions();
    }

    private void initEvent() {
        btnConfirm.setOnClickListener(this);
        saomiao.setOnClickListener(this);
    }

    private void initView() {
        editRealName = findViewById(R.id.editRealName);
        editPhone = findViewById(R.id.editPhone);
        tvBirth = findViewById(R.id.tvBirth);
        editSheBeiHao = findViewById(R.id.editSheBeiHao);
        saomiao = findViewById(R.id.saomiao);
        btnConfirm = findViewById(R.id.btnConfirm);
    }

    @Override
    protected BasePresenter registePresenter() {
        mPresenter = new PerfectInfo2Presenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.acitivity_perfect_info2;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    //确定
    public void confirm() {
        progressDialog.dismiss();
        // Checks run in the order name, phone, device number; the first empty one shows its toast
        // and stops. The tvBirth field is not checked.
        if (editRealName.getText().toString().trim().equals("")) {//姓名
            ToastUtils.toast(mContext, getResources().getString(R.string.please_write_name));
            return;
        }
        if (editPhone.getText().toString().trim().equals("")) {//手机号
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_write_mbile));
            return;
        }
        if (editSheBeiHao.getText().toString().trim().equals("")) {//设备号
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_write_mac));
            return;
        }
        // An empty list shows the no-device toast. Through addDevice this branch never sees an
        // empty list, since a device is added just before confirm runs.
        if (deviceList.size() > 0) {// 是否搜索到设备
            // Only a device number of exactly 10 characters, counted untrimmed, is compared; its
            // characters 6 to 9 must appear in the colon-stripped address.
            if (editSheBeiHao.getText().toString().length() == 10) {
                // Example: number AB12345678 gives 5678; address 00:11:22:33:56:78 becomes
                // 001122335678, which contains it. The loop does not stop at the first hit, so
                // each matching device sends its own shortLogin and macAddress keeps the last
                // match.
                for (int x = 0; x < deviceList.size(); x++) {
                    //判断设备号是否在搜索到的设备列表里面
                    if (deviceList.get(x).getAddress().replace(":", "").contains(editSheBeiHao.getText().toString().substring(6, 10))) {
                        macAddress = deviceList.get(x).getAddress();
                        if (mPresenter != null)
                            mPresenter.shortLogin(editRealName.getText().toString().trim(), editPhone.getText().toString().trim(), tvBirth.getText().toString().trim(),
                                    editSheBeiHao.getText().toString().trim(), getImei(), SignUtil.signStr("shortLogin"));

                    }
                }
            } else {
                ToastUtils.toast(this, getResources().getString(R.string.toast_write_mac_right));
            }
        } else {
            ToastUtils.toast(this, getResources().getString(R.string.toast_write_no_device));
        }
    }


    /**
     * Address of the matched scanned device, set in confirm and passed to MainActivity as the
     * address extra.
     */
    private String macAddress = "";

    //登录成功
    @Override
    public void shortLoginSuccess(LoginBean entity) {
        // A null entity does nothing: there is no navigation, and the no-device timeout stays
        // posted.
        if (entity != null) {
            ShareprefenceUtil.setName(this, editRealName.getText().toString().trim());
            ShareprefenceUtil.setMobile(this, editPhone.getText().toString().trim());
            ShareprefenceUtil.setBL(this, tvBirth.getText().toString().trim());
            ShareprefenceUtil.setMac(this, editSheBeiHao.getText().toString().trim());
            // Identity 1 and the phone as account are set on the entity before saveLoginInfo
            // stores it; MainActivity gets the same identity plus status "1" and the matched
            // address.
            entity.setIdentity(1);
            entity.setAccount(editPhone.getText().toString().trim());
            saveLoginInfo(entity);
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TOP clears activities above an existing MainActivity; finish()
            // then closes this screen too.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("identity", 1);
            intent.putExtra("status", "1");
            intent.putExtra("address", macAddress);
            startActivity(intent);
            // Removing the pending timeout keeps its no-device toast from appearing after
            // navigation.
            mHandler.removeMessages(5);
            finish();
        }
    }
    //登录失败
    @Override
    public void shortLoginFail(String error) {
        // The timeout is cancelled before the error toast; a null error shows nothing.
        mHandler.removeMessages(5);
        if (error != null) {
            ToastUtils.toast(mContext, error);
        }
    }
    //获取手机唯一设备号
    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method returns null, and confirm passes that null on to
        // shortLogin as is.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telephonyManager.getDeviceId();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // Without a default adapter the click only shows a toast and posts no timeout.
                if (mBtAdapter == null) {
                    Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                    break;
                }
                // If Bluetooth is off, the system prompt opens and scanning starts from
                // onActivityResult on RESULT_OK; otherwise scanning starts at once.
                if (!mBtAdapter.isEnabled()) {//蓝牙是否打开
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    blueTooth();//开始蓝牙
                }
                // This is the 10 s "no device" timeout, the same length as SCAN_PERIOD. It is
                // posted even while the Bluetooth enable prompt is still open. A login answer,
                // success or failure, removes it.
                mHandler.sendEmptyMessageDelayed(5, SCAN_PERIOD);
                break;
            case R.id.saomiao:
                saomiao();
                break;
        }
    }

    //弹出输入框
    private void showDialog() {
        mDialog = new CustomDialogWithEditText(mContext,
                "请输入管理员密码",
                "1",
                "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                String content = mDialog.getTextViewContent().getText()
                        .toString().trim();
                if (content != null && !content.equals("<admin-password>") && !content.equals("<admin-password-2>")) {
                    ToastUtils.toast(mContext,"管理员密码错误");
                }
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    //打开扫码界面
    private void saomiao() {
        Intent intent = new Intent(PerfectInfoActivity2.this, CaptureActivity.class);
        // The scanner's answer comes back in onActivityResult under REQUEST_CODE (321).
        startActivityForResult(intent, REQUEST_CODE);

    }

    //扫码结果与蓝牙开启结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** * 处理二维码扫描结果 */
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string, which fills the device
                // number field; type 2 means decoding failed. Other types are ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (result != null) {
                        editSheBeiHao.setText(result);
                        s_result = result;
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, getResources().getString(R.string.toast_code_fail), Toast.LENGTH_LONG).show();
                }
            }
        }
        // This is separate from the scan branch above; request codes 321 and 2 differ, so at most
        // one branch acts on a given result.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    blueTooth();
                } else {
                    // Any result other than RESULT_OK, such as the user declining, opens the
                    // prompt again, so it reappears until Bluetooth is enabled.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
                break;
            default:
                break;
        }
    }

    private void requestPermissions() {
        // Runtime permissions exist only from Android 6.0 (M); below that nothing is requested and
        // doPermissionSuccess is not reached from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionGen.with(this)
                    .addRequestCode(REQUEST_CODE_ASK_PERMISSIONS)
                    .permissions(
                            android.Manifest.permission.CALL_PHONE,
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    ).request();
        }
    }

    /**
     * PermissionGen calls this when the requested permissions are granted. It takes the same
     * enable-or-scan path as the confirm button but posts no timeout.
     */
    @PermissionSuccess(requestCode = REQUEST_CODE_ASK_PERMISSIONS)
    public void doPermissionSuccess() {
        if (mBtAdapter == null) {
            return;
        }
        if (!mBtAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            blueTooth();
        }
    }

    /**
     * A denied request ends here with a toast, and no scan starts.
     */
    @PermissionFail(requestCode = REQUEST_CODE_ASK_PERMISSIONS)
    public void doPermissionFail() {
        com.github.obsessive.library.utils.ToastUtils.toast(mContext, getResources().getString(R.string.permission_deni));
    }

    //蓝牙相关
    private void blueTooth() {
        progressDialog.show();
        // Each call starts with a fresh empty list, so devices from earlier scans are forgotten
        // and can be matched again.
        deviceList = new ArrayList<BluetoothDevice>();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        scanLeDevice(true);

    }

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // 在预定义的扫描周期后停止扫描
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted on the same mHandler as the timeout message; it is a runnable, not
                    // message 5, so the removeMessages(5) calls leave it in place.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    // 只添加名称包含 "BLUEFETA" 且未记录过的设备
    private void addDevice(BluetoothDevice device, int rssi) {
        String address = device.getAddress();
        boolean isExists = false;
        // Duplicates are detected by address, so repeated advertisements from one device add it
        // only once per scan.
        for (BluetoothDevice known : deviceList) {
            if (known.getAddress().equals(address)) {
                isExists = true;
            }
        }
        if (!isExists) {
            // Nameless devices are dropped before the name check.
            if (device.getName() != null) {
                if (device.getName().contains("BLUEFETA")) {
                    deviceList.add(device);
                    // Each accepted device triggers a full confirm at once, which also dismisses
                    // the progress dialog.
                    confirm();
                }
            }
        }
    }

    /**
     * Created on the main thread while the activity is built, so its runnables and messages run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 5 is the no-device timeout posted by the confirm button; it fires unless a
            // login answer removed it first.
            if (msg.what == 5) {
                progressDialog.dismiss();
                ToastUtils.toast(PerfectInfoActivity2.this, PerfectInfoActivity2.this.getResources().getString(R.string.toast_write_no_device));
            }
        }
    };

}
