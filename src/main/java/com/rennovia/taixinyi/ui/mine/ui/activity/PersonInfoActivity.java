/*
 * Shows and edits the signed-in user's profile. It loads the saved details through the presenter,
 * lets the user change dates, region, hospital, phone and avatar, and sends the whole form back on
 * save. On start it builds the region picker lists from the bundled province JSON and asks the
 * presenter for the stored details; the success callback writes them into the views. Hospital and
 * phone are chosen on other screens and come back as event-bus events that update the fields and
 * hospitalId. The avatar goes through camera or album, then a crop activity, then an upload whose
 * returned url waits in touxiang for the next save.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.google.gson.Gson;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.ui.widget.CircleImageView;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.fragment.MiddleFragment;
import com.rennovia.taixinyi.ui.mine.api.Constants;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;
import com.rennovia.taixinyi.ui.mine.bean.PersonalInfoDetailBean;
import com.rennovia.taixinyi.ui.mine.listener.PermissionListener;
import com.rennovia.taixinyi.ui.mine.request.PersonInfoPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.PersonInfoContract;
import com.rennovia.taixinyi.ui.mine.ui.widgets.BottomMenuDialog;
import com.rennovia.taixinyi.ui.mine.util.FileUtils;
import com.rennovia.taixinyi.ui.mine.util.GlideUtils;
import com.rennovia.taixinyi.ui.mine.util.UIUtils;
import com.maybe.pickerviewlib.OptionsPickerView;
import com.maybe.pickerviewlib.TimePickerView;
import com.maybe.pickerviewlib.bean.JsonBean;
import com.maybe.pickerviewlib.utils.GetJsonDataUtil;
import com.maybe.pickerviewlib.utils.TimeFormatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseMvpActivity implements View.OnClickListener, PersonInfoContract.View {

    /**
     * Request codes for startActivityForResult, routed in onActivityResult. A camera capture (100)
     * and an album pick (101) both lead into a crop started with 102, and the crop result triggers
     * the upload.
     */
    public static final int REQ_ALBUM       = 101;
    public static final int REQ_TAKE_PHOTO  = 100;
    public static final int REQ_ZOOM        = 102;
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 101;
    private EditText et_mine_address;
    private TextView mine_tel;
    private EditText et_mine_name;
    private TextView tv_save;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_mine_born_date;
    private TextView tv_mine_almost_born_date;
    private EditText et_mine_relation_name;
    private EditText et_mine_relation_tel;
    private EditText et_mine_doctor;
    private CircleImageView mine_headimg;
    private TextView tv_mine_hospital;
    private TimePickerView pvTime;
    private TextView tv_mine_address;
    private PersonInfoPresenter mPresenter;
    /**
     * Province beans parsed from the asset. options2Items is index-aligned with this list:
     * options2Items.get(i) holds the city names of options1Items.get(i), and showOptionsView
     * relies on that pairing.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Request parameters for the save call. The map is a field reused across saves, so each save
     * overwrites the keys it puts.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Stays -1 until the server details or a hospital event set it. modifyData sends it as it is,
     * so the value is "-1" if neither arrived.
     */
    private int hospitalId = -1;
    /**
     * Url returned by the last successful avatar upload. Null means no new avatar to send, and
     * uptPlayerDataSuccess clears it after a save reply.
     */
    private String touxiang = null;
    private TimePickerView bornTime;
    private BottomMenuDialog mBottomMenuDialog;
    /**
     * Path the camera writes to, or the file path of the album picture. takePhoto sets it before
     * capture so onActivityResult can find the captured file.
     */
    private String imgPath;
    /**
     * Target file of the crop, set just before the crop starts and read back when REQ_ZOOM
     * returns.
     */
    private Uri outputUri;
    /**
     * Callbacks from the latest requestRuntimePermission call, run later by
     * onRequestPermissionsResult. A second request replaces the first, so only one pending request
     * is tracked.
     */
    private PermissionListener permissionListener;
    private OptionsPickerView pvOptions;
    private DatePickerDialog dueDateDialog;
    private DatePickerDialog birthDateDialog;
    private DatePickerDialog datePickerDialog;
    private EditText et_mine_medical_record;
    private LinearLayout ll_mine_medical_record;
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.left_arrow,
                getResources().getString(R.string.person_info),
                -1, null, null);
        registBack();
        // initView must run before initEvent and initData, because both use the view fields it
        // looks up.
        initView();
        initEvent();
        initData();
        // Identity 1 reveals the medical record row. That visibility also decides whether
        // modifyData requires a record number.
        if (null != getLoginInfo() && getLoginInfo().getIdentity() == 1) {
            ll_mine_medical_record.setVisibility(View.VISIBLE);
        }
        // Details are fetched only when a token exists. The reply arrives in
        // queryDateilMessageSuccess or queryDateilMessageFail.
        if (mPresenter != null) {
            if (getLoginInfo().getToken() != null)
                mPresenter.queryDateilMessage(getLoginInfo().getUserId(),
                        getLoginInfo().getToken(), SignUtil.signStr("queryDateilMessage"));
        }
    }

    @Override
    protected BasePresenter registePresenter() {
        // Kept in a field so the query, save and upload calls elsewhere in the activity reach the
        // same presenter.
        mPresenter = new PersonInfoPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Carries the new phone string from the phone-change screen opened in onClick.
        if (eventCenter.getEventCode() == Constants.MODIFY_TEL) {
            mine_tel.setText((String) eventCenter.getData());
        }
        // Carries the chosen hospital item. Its id replaces hospitalId, which modifyData sends as
        // "hospitalid".
        if (eventCenter.getEventCode() == Constants.MINE_HOSPITAL_NAME) {
            HospitalListBean.HospitalListB hospitalListB = (HospitalListBean.HospitalListB) eventCenter.getData();
            tv_mine_hospital.setText(hospitalListB.getHospitalname());
            hospitalId = hospitalListB.getHospitalId();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        tv_mine_born_date.setOnClickListener(this);
        tv_mine_almost_born_date.setOnClickListener(this);
        tv_mine_hospital.setOnClickListener(this);
        mine_tel.setOnClickListener(this);
        mine_headimg.setOnClickListener(this);
        tv_mine_address.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void initData() {
        tv_save.setText(getResources().getString(R.string.btn_save));
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setTextColor(getResources().getColor(R.color.main_color));
        tv_title.setText(getResources().getString(R.string.person_info));
        // Builds the picker lists once at start, so the region picker has data by the time it is
        // tapped.
        loadData();// 加载地址数据
    }

    private void initView() {
        iv_back = findViewById(R.id.left_iv);
        tv_title = findViewById(R.id.tv_title);
        tv_save = findViewById(R.id.right_tv);
        tv_mine_born_date = findViewById(R.id.tv_mine_born_date);
        tv_mine_almost_born_date = findViewById(R.id.tv_mine_almost_born_date);
        tv_mine_hospital = findViewById(R.id.tv_mine_hospital);
        mine_tel = findViewById(R.id.mine_tel);
        mine_headimg = findViewById(R.id.mine_headimg);
        tv_mine_address = findViewById(R.id.tv_mine_address);
        et_mine_name = findViewById(R.id.et_mine_name);
        et_mine_doctor = findViewById(R.id.et_mine_doctor);
        et_mine_relation_tel = findViewById(R.id.et_mine_relation_tel);
        et_mine_address = findViewById(R.id.et_mine_address);
        et_mine_relation_name = findViewById(R.id.et_mine_relation_name);
        et_mine_medical_record = findViewById(R.id.et_mine_medical_record);
        tv_save = findViewById(R.id.right_tv);
        ll_mine_medical_record = findViewById(R.id.ll_mine_medical_record);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_born_date:
                selectBirthDate();
                break;
            case R.id.tv_mine_address://选择所在地区
                showOptionsView(v);
                break;
            case R.id.tv_mine_hospital://选择所在医院
                // Passes the current city to the hospital search: the server's value or the picked
                // city name, or "" if neither exists. The choice returns as a MINE_HOSPITAL_NAME
                // event, not as an activity result.
                Intent intent = new Intent(this, MineSearchAreaActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
                break;
            case R.id.left_iv:
                finish();
                break;
            case R.id.mine_tel:
                // The new number returns through the MODIFY_TEL event handled in onEventComming.
                Intent intent1 = new Intent(this, MineModifyTelActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_mine_almost_born_date://选择日期时间
                selectChildBirthDate();
                break;
            case R.id.right_tv:
                modifyData();//保存信息
                break;
            case R.id.mine_headimg:
                showPhotoDialog();
                break;
            default:
                break;
        }
    }

    private void showTimerPickerBorn(View v) {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(1, 0, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2200, 11, 28);

        bornTime = new TimePickerView.Builder(PersonInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                tv.setText(TimeFormatUtils.getTime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setCancelColor(getResources().getColor(R.color.bebcbc))
                .setSubmitColor(getResources().getColor(R.color.green))
                .setTitleColor(getResources().getColor(R.color.black))
                .setOutSideCancelable(false)
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleText(TimeFormatUtils.getTitleTime(selectedDate.getTime()))
                .build();
        if (v != null) bornTime.show(v);
    }

    private void showOptionsView(View v) {
        // A new picker is built on every tap, so its default selection (0, 1) applies each time
        // rather than the last pick.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                String cStr = options1Items.get(options1).getPickerViewText() + "," + options2Items.get(options1).get(option2);
                ((TextView) v).setText(options1Items.get(options1).getPickerViewText() +
                        options2Items.get(options1).get(option2));
                mCity = cStr;
                city = options2Items.get(options1).get(option2);
            }
        }).setTitleText(getResources().getString(R.string.title_city_choose))
                .setContentTextSize(18)// 滚轮文字大小
                .setDividerColor(Color.WHITE)// 设置分割线的颜色
                .setSelectOptions(0, 1)// 默认选中项
                .setBgColor(Color.WHITE)// 默认的背景色
                .setTitleBgColor(getResources().getColor(R.color.option_title_bg))
                .setTitleColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.bebcbc))
                .setSubmitColor(getResources().getColor(R.color.green))
                .setTextColorCenter(getResources().getColor(R.color.black))
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都有label
                .setLabels("", "", "")
                .setBackgroundId(0x66000000)
                .build();
        // The list is empty when the asset failed to parse, and then the tap opens nothing.
        if (options1Items != null) {
            if (options1Items.size() > 0) {
                // Two levels only: provinces and their cities.
                pvOptions.setPicker(options1Items, options2Items);//二级选择器
                pvOptions.show();
            }
        }
    }

    private void showTimerPickerView(View v) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2200, 11, 28);


        pvTime = new TimePickerView.Builder(PersonInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                tv.setText(TimeFormatUtils.getTime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setCancelColor(getResources().getColor(R.color.bebcbc))
                .setSubmitColor(getResources().getColor(R.color.green))
                .setTitleColor(getResources().getColor(R.color.black))
                .setOutSideCancelable(false)
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleText(TimeFormatUtils.getTitleTime(selectedDate.getTime()))
                .build();
        if (v != null) pvTime.show(v);
    }

    private void loadData() {
        //解析数据
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        // Reads province.json from the assets as one string.
        String JsonData = getJsonDataUtil.getJson(this, "province.json");//获取assets目录下的json文件数据
        // parseData gives an empty or partial list on bad JSON, so the loop below may run zero
        // times.
        options1Items = parseData(JsonData);//用Gson 转成实体
        //添加省份数据
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = options1Items.get(i).getCityList().get(c).getName();
                // City names go into the second-level list in the order the JSON gives them.
                cityList.add(CityName);

                ArrayList<String> City_AreaList = new ArrayList<>();
                if (options1Items.get(i).getCityList().get(c).getArea() == null
                        || options1Items.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < options1Items.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = options1Items.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);
                    }
                }
                province_AreaList.add(City_AreaList);
            }
            // Added once per province, keeping options2Items the same length as options1Items.
            options2Items.add(cityList);
        }
    }

    /**
     * Parses a JSON array and converts each element to a JsonBean with Gson. Any exception is
     * printed and ends parsing, and the beans read so far are returned; an unparsable string gives
     * an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object. The toString
                // call then throws, the catch below handles it, and parsing stops at that element.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    //相机 相册
    private void showPhotoDialog() {
        // The labels map to the listeners: the confirm button takes a photo and the middle button
        // opens the album.
        mBottomMenuDialog = new BottomMenuDialog(this, getResources().getString(R.string.photo),
                getResources().getString(R.string.album),
                getResources().getString(R.string.btn_cancel));
        mBottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mBottomMenuDialog && mBottomMenuDialog.isShowing())
                    mBottomMenuDialog.dismiss();
                mBottomMenuDialog.dismiss();
                // Runs only after the dialog has closed, and then starts the camera flow with its
                // permission check.
                takePhoto();
            }
        });
        mBottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mBottomMenuDialog && mBottomMenuDialog.isShowing())
                    mBottomMenuDialog.dismiss();
                // Album flow, after the same dismissal.
                openAlbum();
            }
        });
        mBottomMenuDialog.show();

    }

    @Override
    public void queryDateilMessageSuccess(PersonalInfoDetailBean bean) {
        // A null bean leaves every field as it is.
        if (bean != null) {
            // city takes the server value even when it is null. mCity is set only for a non-null
            // value, so it otherwise keeps its "" default.
            city = bean.getCity();
            if (bean.getCity() != null) mCity = bean.getCity();
            if (bean.getExpdate() != null) tv_mine_almost_born_date.setText(bean.getExpdate());
            if (bean.getName() != null) et_mine_name.setText(bean.getName());
            if (bean.getBirthday() != null) tv_mine_born_date.setText(bean.getBirthday());
            // Removes the comma to match the picker's display form, so "A,B" shows as "AB", while
            // mCity keeps the comma for saving.
            if (bean.getCity() != null) tv_mine_address.setText(bean.getCity().replace(",", ""));
            if (bean.getCheckDoctor() != null) et_mine_doctor.setText(bean.getCheckDoctor());
            if (bean.getHospitalName() != null)
                tv_mine_hospital.setText(bean.getHospitalName());
            if (bean.getRelationTel() != null)
                et_mine_relation_tel.setText(bean.getRelationTel());
            if (bean.getAddress() != null) et_mine_address.setText(bean.getAddress());
            if (bean.getRelation() != null)
                et_mine_relation_name.setText(bean.getRelation());
            if (bean.getCaseNum() != null)
                et_mine_medical_record.setText(bean.getCaseNum());
            if (bean.getPhone() != null) mine_tel.setText(bean.getPhone());
            // Taken unconditionally, so a later save sends the server's hospital id unless a
            // hospital event replaces it.
            hospitalId = bean.getHospitalid();
            if (bean.getHospitalName() != null) tv_mine_hospital.setText(bean.getHospitalName());
            // The server's avatar value is loaded as given. Freshly uploaded urls in
            // onUpLoadImgSuccess are prefixed with the base picture url instead.
            if (bean.getTouxiang() != null)
                GlideUtils.loadLogin(mContext, bean.getTouxiang(), mine_headimg, -1);
        }
    }

    @Override
    public void queryDateilMessageFail(String msg) {
        if (msg != null) ToastUtils.toast(mContext, msg);
    }

    @Override
    public void uptPlayerDataSuccess(String str) {
        // A reply equal to the out-of-date string only shows a toast and keeps the screen open.
        // Any other reply counts as success.
        if (str.equals(getResources().getString(R.string.out_of_date)))
            ToastUtils.toast(mContext, str);
        else {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_save_success));
            // Marks the profile as completed before closing.
            MiddleFragment.isPerfect = 1;
            finish();
        }
        // Runs in both branches: it posts the trimmed name so other screens can show it.
        String name = et_mine_name.getText().toString().trim();
        EventCenter eventCenter = new EventCenter(Constants.MODIFY_MINE_NAME, name);
        EventBus.getDefault().post(eventCenter);
        // Cleared so a later save only includes an avatar after another upload.
        touxiang = null;
    }

    /**
     * 修改失败
     *
     * @param msg
     */
    @Override
    public void uptPlayerDataFail(String msg) {
        if (msg != null) ToastUtils.toast(mContext, msg);
    }

    @Override
    public void onUpLoadImgSuccess(String url) {
        Log.e("FLX", "url   :    " + url);
        // Null or empty urls are ignored, and touxiang keeps its earlier value.
        if (url != null && !url.equals("")) {
            touxiang = url;
            // Shows the new avatar at once, using the base picture url plus the relative path.
            GlideUtils.loadLogin(mContext, MyApplication.getBasePicUrl() + url, mine_headimg, -1);
        }
    }

    @Override
    public void onUpLoadImgFailed(String msg) {
        if (msg != null) ToastUtils.toast(mContext, msg);
    }

    /**
     * mCity holds "province,city" and is what save sends as "city": the server's city, or the
     * area the user picks. city holds the value passed to the hospital search, either the
     * server's city or the picked second-level name.
     */
    private String  mCity = "";
    private String city = "";

    //保存修改信息
    private void modifyData() {
        // The checks run in order. A visible medical-record row needs a non-blank record number;
        // only then is a non-blank name required.
        if (ll_mine_medical_record.getVisibility() == View.VISIBLE && (et_mine_medical_record.getText() == null||et_mine_medical_record.getText().toString().trim().equals(""))){
            ToastUtils.toast(mContext,getResources().getString(R.string.toast_empty_card));
        }else {
            if (et_mine_name.getText() != null && !et_mine_name.getText().toString().trim().equals("")) {
                // Every save gets a fresh signature for the "uptPlayerData" call.
                String sign = SignUtil.signStr("uptPlayerData");
                map.put("sign", sign);
                // The numeric user id is concatenated onto "" to make a string.
                map.put("userId", "" + getLoginInfo().getUserId());
                map.put("token", getLoginInfo().getToken());
                map.put("name", et_mine_name.getText().toString().trim());
                map.put("birthday", tv_mine_born_date.getText().toString().trim());
                map.put("expdate", tv_mine_almost_born_date.getText().toString().trim());
                // mCity holds "province,city" from the server or the picker, or "" when neither
                // supplied one.
                map.put("city", mCity);
                map.put("hospitalid", "" + hospitalId);
                map.put("doctor", "heheh");
                map.put("checkDoctor", et_mine_doctor.getText().toString().trim());
                map.put("address", et_mine_address.getText().toString().trim());
                map.put("relation", et_mine_relation_name.getText().toString());
                map.put("phone", mine_tel.getText().toString());
                map.put("relationTel", et_mine_relation_tel.getText().toString());
                // Sent even when the record row is hidden, in which case it is whatever the field
                // holds, often "".
                map.put("caseNum", et_mine_medical_record.getText().toString().trim());
                map.put("language", MyApplication.language);
                // The avatar key is added only when an upload has produced a url since the last
                // save reply.
                if (touxiang != null) {
                    map.put("touxiang", touxiang);
                }
                // The reply comes back through uptPlayerDataSuccess or uptPlayerDataFail.
                mPresenter.uptPlayerData(map);
            } else {
                ToastUtils.toast(mContext, getResources().getString(R.string.toast_empty_name));
            }
        }

    }

    /**
     * 打开相机拍照
     */
    public void takePhoto() {
        // The path is generated before the permission check, so the deferred onGranted still opens
        // the camera on the same file.
        imgPath = FileUtils.generateImgePathInStoragePath(this);
        // Runtime permissions exist from Android M onward; older versions grant them at install,
        // so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermission(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionListener() {

                        @Override
                        public void onGranted() {
                            openCamera(imgPath);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            Toast.makeText(PersonInfoActivity.this, getResources().getString(R.string.permission_deni), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            openCamera(imgPath);
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for the same three permissions as takePhoto, camera included, before the pick
            // intent starts.
            requestRuntimePermission(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionListener() {

                        @Override
                        public void onGranted() {
                            // ACTION_PICK on the external images collection lets the user choose a
                            // picture. Its content URI comes back under REQ_ALBUM.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, REQ_ALBUM);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            Toast.makeText(PersonInfoActivity.this, getResources().getString(R.string.permission_deni), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQ_ALBUM);
        }
    }


    private void openCamera(String path) {
        File out = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(PersonInfoActivity.this, UIUtils.getPackageName(this) + ".fileprovider", out);
        } else {
            uri = Uri.fromFile(out);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to that file, so onActivityResult
        // reads imgPath rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Stored before any request so onRequestPermissionsResult can reach it later.
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected and requested.
            if (ContextCompat.checkSelfPermission(PersonInfoActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Request code 1 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(PersonInfoActivity.this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // When all permissions are already held, onGranted runs at once and synchronously.
            listener.onGranted();
        }
    }

    //相机、相册
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored, so no crop or upload starts.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_TAKE_PHOTO://拍照
                    // The file the camera wrote through the EXTRA_OUTPUT URI.
                    File out = new File(imgPath);
                    File file = new File(FileUtils.generateImgePathInStoragePath(this));
                    // Saved so the REQ_ZOOM branch knows which file the crop produced.
                    outputUri = Uri.fromFile(file);
                    FileUtils.startPhotoZoom(this, out, file, REQ_ZOOM);
                    break;
                case REQ_ALBUM://相册选择图片
                    if (data != null) {
                        Uri uri = data.getData();
                        // Queries the DATA column to turn the picked content URI into a file path
                        // for the crop.
                        Cursor cursor = this.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        // Overwrites imgPath with the picked picture's path.
                        imgPath = cursor.getString(colunm_index);
                        File picked = new File(imgPath);
                        File cropped = new File(FileUtils.generateImgePathInStoragePath(this));
                        outputUri = Uri.fromFile(cropped);
                        FileUtils.startPhotoZoom(this, picked, cropped, REQ_ZOOM);
                    }
                    break;
                // The upload takes the cropped file at outputUri with the arguments "1" and
                // "headImg"; on success onUpLoadImgSuccess stores the returned url in touxiang for
                // the next save.
                case REQ_ZOOM://剪切图片
                    // Both a returned intent and a recorded crop target are needed before
                    // uploading.
                    if (data != null && null != outputUri) {
                        decodeUriAsBitmap(outputUri);
                        File cropped = new File(outputUri.getPath());
                        mPresenter.upLoadFile(cropped, "1", "headImg");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the URI through the content resolver and decodes it. Returns null when the stream
     * cannot be opened, and also when decoding yields no bitmap.
     */
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    //运行权限处理回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, the one used by requestRuntimePermission, is handled here.
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, calls neither callback.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    // permissions and grantResults are parallel arrays, so index i pairs a
                    // permission with its result.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                // A single denied permission routes to onDenied with the full denied list.
                if (deniedPermissions.isEmpty()) {
                    permissionListener.onGranted();
                } else {
                    permissionListener.onDenied(deniedPermissions);
                }
            }
        }

    }

    public void selectChildBirthDate() {
        Calendar cal = Calendar.getInstance();
        // The dialog is built once, so its initial selection stays at the day of the first open.
        if (dueDateDialog == null) {
            dueDateDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker dp, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based and padded to two digits, while the day is
                            // not. Month index 8 gives "09" and index 9 gives "10"; day 5 stays
                            // "5".
                            tv_mine_almost_born_date.setText(new StringBuilder().append(year).append("-")
                                    .append((monthOfYear < 9) ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
                                    .append("-")
                                    .append((dayOfMonth))
                                    .toString());
                        }

                    }, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            dueDateDialog.setCanceledOnTouchOutside(false);
        }
        dueDateDialog.show();
        DatePicker datePicker = dueDateDialog.getDatePicker();
        // The minimum is set before cal.add because add moves cal forward, and the minimum must
        // stay at today.
        datePicker.setMinDate(cal.getTimeInMillis());
        // The latest selectable due date is 40 weeks after today.
        cal.add(Calendar.WEEK_OF_MONTH, 40);
        datePicker.setMaxDate(cal.getTimeInMillis());
    }
    /**
     * Birth-date picker. It starts 25 years before today, and the latest date is today. Like
     * dueDateDialog, it is built once, and its max date is applied again on every open.
     */
    public void selectBirthDate() {
        // Created on every call, so the maximum applied below is always the day the picker opens.
        Calendar cal = Calendar.getInstance();
        if (birthDateDialog == null) {
            birthDateDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker dp, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Same format as the due date: a two-digit month and an unpadded day.
                            tv_mine_born_date.setText(new StringBuilder().append(year).append("-")
                                    .append((monthOfYear < 9) ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
                                    .append("-")
                                    .append((dayOfMonth))
                                    .toString());
                        }

                    }, cal.get(Calendar.YEAR) - 25, cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            birthDateDialog.setCanceledOnTouchOutside(false);
        }
        birthDateDialog.show();
        DatePicker datePicker = birthDateDialog.getDatePicker();
        // Blocks birth dates after today.
        datePicker.setMaxDate(cal.getTimeInMillis());
    }
}
