/*
 * Runs the sign-in screen, where a phone number plus an SMS code logs the user in; it also offers
 * an admin sign-in and links to the agreement and privacy pages. On start it clears the visitor
 * login record, fetches app tips into MyApplication.list, and routes a user with a stored login
 * straight past this screen. Getting a code first needs a local four-character image captcha; a
 * matching captcha starts the countdown and posts the SMS request, and login then posts phone and
 * code. Volley requests return JSON that Gson parses into HttpResult or HttpResult2, and a success
 * saves the returned bean and navigates away. Permission results come back through
 * onRequestPermissionsResult, which passes request code 1 to the listener stored by
 * requestRuntimePermission.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.ui.mine.ui.widgets.CustomDialogWithEditText;
import com.google.gson.reflect.TypeToken;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.bluetooth.LoginBeanNew;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.bluetooth.WebActivity;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult2;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.discover.bean.TipsBean;
import com.rennovia.taixinyi.ui.discover.bean.XieYiBean;
import com.rennovia.taixinyi.ui.discover.ui.bean.YKLoginBean;
import com.rennovia.taixinyi.ui.discover.util.CheckUtils;
import com.rennovia.taixinyi.ui.discover.util.CodeTimer;
import com.rennovia.taixinyi.ui.discover.util.CodeUtils;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.home.MainActivity;
import com.rennovia.taixinyi.ui.mine.listener.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on helpers inherited from BaseActivity, such as $, mGson, mQueue, progressDialog,
 * request, hideDialog, readGo, readGoThenKill and the saved-login accessors; none of them are
 * defined here.
 */
public class LoginActivity extends BaseActivity {

    private EditText editPhone,editPassword;

    private TextView tvCode,tvZhengChe,tvTiaoKuan;
    private ImageView imgPhone,imgPassword;
    private LinearLayout ll_yk;
    /**
     * Created lazily the first time a captcha matches and reused after that, so every later code
     * request restarts the same countdown on tvCode.
     */
    private CodeTimer mCodeTimer;
    /**
     * Holds the captcha dialog from the latest getCode call; each call replaces it, and the text
     * watcher dismisses whichever one is current.
     */
    private AlertDialog dialog;
    /**
     * Tips collect here and are then copied into the shared MyApplication.list, so that other
     * screens can read them after this one closes.
     */
    private List<TipsBean> mDatas = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void showDialog() {
    }

    @Override
    protected void initViewsAndEvents() {

        // Layout flags for pre-KitKat devices only; newer versions keep the default window layout.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Saves a visitor login bean with an empty expInfo, so any earlier visitor session is
        // overwritten every time this screen opens.
        YKLoginBean ykLoginBean = new YKLoginBean();
        ykLoginBean.setExpInfo("");
        saveYKLoginInfo(ykLoginBean);

        // Builds the title bar with a back arrow, the app name as the title and the skip text on
        // the right button.
        initTitle(false,true,false,false,false,R.drawable.left_arrow,getResources().getString(R.string.app_name),-1,"",getResources().getString(R.string.title_btn_skip));

        // Starts the tips request before the views are bound; its callback only touches mDatas and
        // MyApplication.list, so it does not depend on the views existing.
        requestAppTips();

        editPhone = $(R.id.editPhone);
        editPassword = $(R.id.editPassword);
        tvCode = $(R.id.tvCode);
        tvZhengChe = $(R.id.tvZhengChe);
        tvTiaoKuan = $(R.id.tvTiaoKuan);
        imgPhone = $(R.id.imgPhone);
        imgPassword = $(R.id.imgPassword);
        ll_yk = $(R.id.ll_yk);

        // Auto-routing is skipped when the manager flag equals 1; otherwise a non-empty stored
        // login sends the user onward instead of leaving them on this screen.
        if(ShareprefenceUtil.getManager(mContext) != 1){
            if(getLoginInfo() != null && !getLoginInfo().equals("")){
                //当前的登陆用户
                Log.e("Lumo",getLoginInfo().toString());
                // With a valid expiry date, the risk self-test result picks the target: a passed
                // test opens MainActivity, otherwise RishSelfTeskActivity opens, and this screen
                // finishes either way.
                if(isExpdateSuccess()){
                    if(isHighRishSelfTestSuccess()){
                        startActivity(new Intent(mContext,MainActivity.class));
                    }else{
                        startActivity(new Intent(mContext,RishSelfTeskActivity.class));
                    }
                    finish();
                }else{
                    // Without a valid expiry date, identity 0 is checked for a complete profile;
                    // an incomplete one opens ChildBirthDataActivity without finish, so this
                    // screen stays on the back stack.
                    if(getLoginInfo().getIdentity() == 0){
                        if(getLoginInfo().getIsPerfect() == 0){
                            //未完善资料
                            startActivity(new Intent(mContext, ChildBirthDataActivity.class));
                        }else{
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }else{
                        // Any identity other than 0 opens MainActivity with the extra identity=1,
                        // whatever the stored value was.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("identity",1);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty phone text switches the icon to its focused image, and empty text
                // switches it back.
                if(!TextUtils.isEmpty(s)){
                    if(s.length()<0){
                        imgPhone.setImageResource(R.drawable.img_phone_focus_no);
                    }else{
                        imgPhone.setImageResource(R.drawable.img_phone_focus);
                    }
                }else{
                    imgPhone.setImageResource(R.drawable.img_phone_focus_no);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same icon rule as the phone field, applied to the code field's icon.
                if(!TextUtils.isEmpty(s)){
                    if(s.length()<0){
                        imgPassword.setImageResource(R.drawable.img_passwod_focus_no);
                    }else{
                        imgPassword.setImageResource(R.drawable.img_password_focus);
                    }
                }else{
                    imgPassword.setImageResource(R.drawable.img_passwod_focus_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The visitor entry opens YKBirthDataActivity through readGoThenKill, which skips the
        // phone login entirely.
        ll_yk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readGoThenKill(YKBirthDataActivity.class);
            }
        });

        // Storage permissions are requested last, after all the listeners are attached.
        requestPermissions();
    }

    /**
     * Phone and code are trimmed and then checked by CheckUtils, and either check failing returns
     * before any request or progress dialog starts.
     */
    public void login(View view) {
        final String phone = editPhone.getText().toString().trim();
        final String password = editPassword.getText().toString().trim();
        if (!(CheckUtils.checkMobile(this, phone))) {
            return;
        }
        if (!(CheckUtils.checkCode(this, password))) {
            return;
        }

        //请求参数：account 账号，yanzm 验证码，sign 签名（login），imei 手机唯一识别码
        StringRequest request = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Lumo",response);
                // The progress dialog is dismissed before parsing, so it closes even if the JSON
                // below fails to parse.
                progressDialog.dismiss();

                HttpResult mHttpResult = mGson.fromJson(response,HttpResult.class);
                if(mHttpResult.isOk()){
                    Log.e("Lumo",mHttpResult.getRes().toString());

                    // The res payload becomes a LoginBean, and the typed phone is stored on it as
                    // the account before saving.
                    LoginBean mLoginBean = mGson.fromJson(mHttpResult.getRes(), LoginBean.class);
                    mLoginBean.setAccount(phone);

                    // Registers the phone number as this device's push alias before the login is
                    // saved.
                    JPushInterface.setAlias(LoginActivity.this,phone,null);
                    saveLoginInfo(mLoginBean);
                    // isPerfect 0 sends the user to complete the profile; any other value goes to
                    // MainActivity, and this screen is closed in both cases.
                    if(mLoginBean.getIsPerfect() == 0){
                        readGoThenKill(ChildBirthDataActivity.class);
                    }else{
                        readGoThenKill(MainActivity.class);
                    }
                }else{
                    ToastUtils.toast(mContext,mHttpResult.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Lumo",String.valueOf(error.getMessage()));
                progressDialog.dismiss();
                // Only a connection failure shows a toast; other errors, such as a timeout whose
                // message lacks that text, are only logged.
                if(String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                    ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form carries the account, the code as yanzm, a signature computed for
                // "login", an imei field and the language; any language other than "en", for
                // example "ja", is sent as "zh".
                Map<String,String> map = new HashMap<String, String>();
                map.put("account",phone);
                map.put("yanzm",password);
                map.put("sign", SignUtil.signStr("login"));
                map.put("imei","valuqweqwewe2");
                if(MyApplication.language.equals("en")){
                    map.put("language","en");
                }else{
                    map.put("language","zh");
                }
                return map;
            }
        };
        progressDialog.show();
        mQueue.add(request);
    }

    /**
     * Posts the value typed into the admin dialog under the key telephone, signed with
     * "adminLogin"; on success it saves a LoginBeanNew and opens PerfectInfoActivity2 through
     * readGo.
     */
    public void adminLogin(final String pwd) {
        StringRequest request = new StringRequest(Request.Method.POST, ADMIN_LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Lumo",response);
                progressDialog.dismiss();

                HttpResult mHttpResult = mGson.fromJson(response,HttpResult.class);
                if(mHttpResult.isOk()){
                    LoginBeanNew loginBeanNew = mGson.fromJson(mHttpResult.getRes(), LoginBeanNew.class);
                    saveLoginInfo_N(loginBeanNew);
                    readGo(PerfectInfoActivity2.class);
                }else{
                    ToastUtils.toast(mContext,mHttpResult.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Lumo",String.valueOf(error.getMessage()));
                progressDialog.dismiss();
                if(String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                    ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                map.put("telephone",pwd);
                map.put("sign", SignUtil.signStr("adminLogin"));
                if(MyApplication.language.equals("en")){
                    map.put("language","en");
                }else{
                    map.put("language","zh");
                }
                return map;
            }
        };
        progressDialog.show();
        mQueue.add(request);
    }

    /**
     * Kept as a field because the confirm listener needs the dialog and is created inside the
     * dialog's own constructor call, before any local variable could be assigned.
     */
    private CustomDialogWithEditText mDialog;

    public void login2(View view){
        // The confirm button dismisses the dialog and then reads its trimmed text; empty text
        // repeats the prompt as a toast, and only non-empty text reaches adminLogin.
        mDialog = new CustomDialogWithEditText(mContext, "请输入管理员密码", "1", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                String pwd = mDialog.getTextViewContent().getText().toString().trim();
                if(!TextUtils.isEmpty(pwd)){
                    adminLogin(pwd);
                }else{
                    ToastUtils.toast(mContext,"请输入管理员密码");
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

    /**
     * Holds the inflated captcha layout for the most recent getCode call.
     */
    View checkCodeView = null;


    /**
     * Only the phone is validated here; a new captcha dialog is inflated and shown on each call.
     */
    public void getCode(View view){
        final String phone = editPhone.getText().toString().trim();
        final String password = editPassword.getText().toString().trim();
        if (!(CheckUtils.checkMobile(this, phone))) {
            return;
        }

        checkCodeView = View.inflate(mContext, R.layout.dialog_check_code, null);
        dialog = new AlertDialog.Builder(mContext)
                .setView(checkCodeView).create();
        dialog.show();

        final ImageView imgCode = checkCodeView.findViewById(R.id.imgCode);
        final EditText editCode = checkCodeView.findViewById(R.id.editCode);

        // The 100 ms delay lets the newly shown dialog settle before the field takes focus and the
        // soft keyboard is asked to open.
        editCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                editCode.requestFocus();
                InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editCode, 0);
            }
        }, 100);


        // The captcha image comes from the CodeUtils singleton, and tapping it draws a new one;
        // the check below compares against that same instance's getCode, so it follows the most
        // recently drawn image.
        imgCode.setImageBitmap(CodeUtils.getInstance().getBitmap());
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgCode.setImageBitmap(CodeUtils.getInstance().getBitmap());
            }
        });

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs only when the trimmed input is exactly 4 characters, and the
                // comparison is case-sensitive; a mismatch does nothing, so the user has to edit
                // the text to trigger it again.
                if(editCode.getText().toString().trim().length() == 4){
                    if(editCode.getText().toString().trim().equals(CodeUtils.getInstance().getCode())){

                        // The countdown starts, the dialog closes and the keyboard hides before
                        // the SMS request is sent, so the countdown runs even if the server later
                        // rejects the request.
                        if (mCodeTimer == null) {
                            mCodeTimer = new CodeTimer(LoginActivity.this, tvCode);
                        }
                        mCodeTimer.startTimer();

                        dialog.dismiss();

                        hideKeyBroad();

                        // A successful reply is silent; only a response that is not ok shows its
                        // message.
                        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_MOBILE_CODE_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Any exception from parsing or from hideDialog is caught
                                        // and printed, so a malformed reply cannot crash the
                                        // screen.
                                        try {
                                            Log.e("Lumo",response);
                                            hideDialog();
                                            HttpResult mHttpResult = mGson.fromJson(response,HttpResult.class);
                                            if(!mHttpResult.isOk()){
                                                ToastUtils.toast(mContext,mHttpResult.getMessage());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    Log.e("Lumo",String.valueOf(error.getMessage()));
                                    hideDialog();
                                    if(String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                                        ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Sends the mobile number, type "1", a signature for
                                // "getMobileCode" and the language, using the same en/zh rule as
                                // login.
                                Map<String,String> map = new HashMap<String, String>();
                                map.put("mobile",phone);
                                map.put("type","1");
                                map.put("sign",SignUtil.signStr("getMobileCode"));
                                if(MyApplication.language.equals("en")){
                                    map.put("language","en");
                                }else{
                                    map.put("language","zh");
                                }
                                return map;
                            }
                        };
                        request(request);

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //用户协议
    public void tiaojian(View view){
        // Normalizes the app language to "en" or "zh" and substitutes it for the "@@@" placeholder
        // in the agreement URL.
        String language = MyApplication.language;
        if (language.equals("en")) {
            language = "en";
        } else {
            language = "zh";
        }
        StringRequest request = new StringRequest(Request.Method.GET, USER_AGREEMENT_URL.replace("@@@",language), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Lumo",response);
                hideDialog();
                HttpResult2 mHttpResult = mGson.fromJson(response,HttpResult2.class);
                if(mHttpResult.isOk()){
                    // Res is parsed as a list of XieYiBean, and only the first entry's value is
                    // passed as the URL to WebActivity, with the agreement title.
                    List<XieYiBean> list = mGson.fromJson(mHttpResult.getRes(),new TypeToken<List<XieYiBean>>(){}.getType());
                    //跳到web界面
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title",getResources().getString(R.string.title_tj_tk));
                    intent.putExtra("url",String.valueOf(list.get(0).getValue()));
                    startActivity(intent);
                }else{
                    ToastUtils.toast(mContext,mHttpResult.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Log.e("Lumo",String.valueOf(error.getMessage()));
                    hideDialog();
                    if(String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                        ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        request(request);
    }

    //用户隐私
    public void yinsi(View view){
        // Same flow as tiaojian, but it uses the privacy URL and the privacy title.
        String language = MyApplication.language;
        if (language.equals("en")) {
            language = "en";
        } else {
            language = "zh";
        }
        StringRequest request = new StringRequest(Request.Method.GET, USER_YS_URL.replace("@@@",language), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Lumo",response);
                hideDialog();
                HttpResult2 mHttpResult = mGson.fromJson(response,HttpResult2.class);
                if(mHttpResult.isOk()){
                    List<XieYiBean> list = mGson.fromJson(mHttpResult.getRes(),new TypeToken<List<XieYiBean>>(){}.getType());
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title",getResources().getString(R.string.title_yszc));
                    intent.putExtra("url",String.valueOf(list.get(0).getValue()));
                    startActivity(intent);
                }else{
                    ToastUtils.toast(mContext,mHttpResult.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Log.e("Lumo",String.valueOf(error.getMessage()));
                    hideDialog();
                    if(String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                        ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        request(request);
    }

    /**
     * Delegates to yinsi, so this button opens the same privacy page.
     */
    public void zhengce(View view){
        yinsi(view);
    }

    /**
     * Uses request code 3000, which the first branch of onRequestPermissionsResult handles.
     */
    private void getImei() {
        //获取IMEI号
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            szImei = tm.getDeviceId();
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},3000);
        }
    }

    String szImei;
    /**
     * Request code 3000 reads the phone-state result from grantResults[0], and a denial shows the
     * permission toast; request code 1 reports to the listener stored by requestRuntimePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3000){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    szImei = tm.getDeviceId();
                }
            }else {
                tip(getResources().getString(R.string.toast_permission));
            }
        } else if (requestCode == 1) {
            // Permissions and grantResults are parallel arrays, so index i pairs them; for
            // example, with write granted and read refused, onDenied receives a list holding only
            // the read permission.
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            if (denied.isEmpty()) permissionListener.onGranted();
            else permissionListener.onDenied(denied);
        }
    }

    /**
     * Asks for external storage read and write; a grant needs no action, and a denial of either
     * one shows the permission toast.
     */
    private void requestPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {


            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.toast_permission), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only one listener is kept, so a later requestRuntimePermission call replaces the one that an
     * earlier pending request would have reported to.
     */
    private PermissionListener permissionListener;
    /**
     * The listener is stored before anything else so the result callback can reach it; only
     * permissions not yet granted are requested, and if none remain, onGranted runs at once
     * without any system dialog.
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        permissionListener = listener;
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (!permissionsList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),1);
        } else {
            permissionListener.onGranted();
        }
    }





    /**
     * Unlike the agreement requests, this substitutes the raw MyApplication.language for the "RRR"
     * placeholder without mapping it to en/zh, and it shows no progress dialog.
     */
    private void requestAppTips() {
        StringRequest request = new StringRequest(Request.Method.GET, QUERY_APP_TIPS.replace("RRR", MyApplication.language), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("Tavi",response);
                    HttpResult2 mHttpResult = mGson.fromJson(response, HttpResult2.class);
                    if(mHttpResult.isOk()){
                        List<TipsBean> list  = mGson.fromJson(mHttpResult.getRes(),new TypeToken<List<TipsBean>>(){}.getType());
                        // New tips are appended to mDatas, then MyApplication.list is cleared and
                        // refilled from mDatas, so the shared list mirrors everything this screen
                        // has received.
                        mDatas.addAll(list);
                        MyApplication.list.clear();
                        MyApplication.list.addAll(mDatas);

                    }else{
                        ToastUtils.toast(mContext,mHttpResult.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Lumo",String.valueOf(error.getMessage()));
                if(String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                    ToastUtils.toast(LoginActivity.this,getResources().getString(R.string.check_net_state));
                }
            }
        }){
        };
        request(request);
    }
}
