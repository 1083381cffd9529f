/*
 * Lets the user view and edit a profile of name, birth date, city, hospital, doctor and contact
 * phone. On start it fills a two-level province/city picker from the bundled province.json, then
 * asks the presenter for the saved details, which arrive in queryDateilMessageSuccess and fill the
 * form. Birth date comes from a DatePickerDialog, city from the picker, and hospital from
 * MineSearchAreaActivity, which answers through an EventBus event that sets both the hospital text
 * and hospitalId. Saving checks that all six fields are filled, sends a signed parameter map to
 * the presenter, and on success posts the new name and closes. The shared fields mCity, city and
 * hospitalId carry choices from the pickers and the event into the save request.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.google.gson.Gson;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.api.Constants;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;
import com.rennovia.taixinyi.ui.mine.bean.PersonalInfoDetailBean;
import com.rennovia.taixinyi.ui.mine.request.PersonInfoPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.PersonInfoContract;
import com.rennovia.taixinyi.ui.mine.ui.activity.MineSearchAreaActivity;
import com.rennovia.taixinyi.util.StringUtils;
import com.maybe.pickerviewlib.OptionsPickerView;
import com.maybe.pickerviewlib.bean.JsonBean;
import com.maybe.pickerviewlib.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Implementing PersonInfoContract.View lets the presenter report back through the query and update
 * success and failure callbacks below.
 */
public class UserInfoActivity extends BaseMvpActivity implements View.OnClickListener,
        PersonInfoContract.View {

    /**
     * Created in registePresenter and used for both the detail query and the save request.
     */
    private PersonInfoPresenter mPresenter;
    //界面控件
    private TextView tv_title;//标题
    private ImageView iv_back;//返回键
    private TextView tv_save;//保存信息
    private TextView tv_mine_born_date;//出生日期
    private TextView tv_mine_hospital;//所在医院
    private EditText et_mine_name;//姓名
    private EditText et_mine_relation_tel;//联系人电话
    private DatePickerDialog birthDateDialog;//时间选择器
    private OptionsPickerView pvOptions;//地址城市选择器
    /**
     * Provinces parsed from province.json; empty if parsing fails, which keeps the address picker
     * from opening.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * City names per province, in the same order as options1Items, so options2Items.get(p) holds
     * the cities of options1Items.get(p).
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private TextView tv_mine_address;//所在地址
    private EditText et_mine_doctor;//主治医生
    /**
     * Bare city name from the last picker choice, passed to the hospital search; the saved details
     * never set it, so it stays null until the user picks an address here.
     */
    private String city;//选择的地级市
    /**
     * Reused on every save; each call writes the same keys again, replacing the previous values.
     */
    private Map<String, String> map = new HashMap<>();
    private PersonalInfoDetailBean bean;
    /**
     * The saved hospital's id, or -1 until a hospital event arrives; -1 is what gets sent then.
     */
    private int hospitalId = -1;//选择的医院id
    /**
     * The city value sent on save: either the city from the saved details or "province,city" text
     * from the picker.
     */
    private String mCity = "";
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_edit_info), -1, null, null);
        registBack();
        // Views must be looked up before listeners, texts and data are set on them.
        initView();
        initEvent();
        initData();
        // The detail query runs only when a presenter exists and the login has a token; otherwise
        // the form stays empty until the user fills it.
        if (mPresenter != null && getLoginInfo().getToken() != null)
            mPresenter.queryDateilMessage(getLoginInfo().getUserId(), getLoginInfo().getToken(), SignUtil.signStr("queryDateilMessage"));
    }


    /**
     * Every click is routed to onClick, which switches on the view id.
     */
    private void initEvent() {
        iv_back.setOnClickListener(this);
        tv_mine_born_date.setOnClickListener(this);
        tv_mine_hospital.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_mine_address.setOnClickListener(this);
    }

    /**
     * loadData runs here, so the picker lists are ready before any tap on the address field.
     */
    private void initData() {
        tv_save.setText(getResources().getString(R.string.btn_save));
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setTextColor(getResources().getColor(R.color.main_color));
        tv_title.setText(getResources().getString(R.string.title_edit_info));
        loadData();
    }

    private void initView() {
        iv_back = findViewById(R.id.left_iv);
        tv_title = findViewById(R.id.tv_title);
        tv_save = findViewById(R.id.right_tv);
        tv_mine_born_date = findViewById(R.id.tv_mine_born_date);
        tv_mine_hospital = findViewById(R.id.tv_mine_hospital);
        et_mine_name = findViewById(R.id.et_mine_name);
        et_mine_relation_tel = findViewById(R.id.et_mine_relation_tel);
        tv_save = findViewById(R.id.right_tv);
        tv_mine_address = findViewById(R.id.tv_mine_address);
        et_mine_doctor = findViewById(R.id.et_mine_doctor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv://返回键
                finish();
                break;
            case R.id.tv_mine_born_date://选择儿童生日
                selectBirthDate();
                break;
            case R.id.tv_mine_hospital://选择医院
                // The chosen hospital does not return as an activity result; it arrives later
                // through onEventComming.
                Intent intent = new Intent(UserInfoActivity.this, MineSearchAreaActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
                break;
            case R.id.tv_mine_address://选择地址
                showOptionsView(view);
                break;
            case R.id.right_tv://保存数据
                modifyData();
                break;
        }

    }

    //选择城市
    private void showOptionsView(View view) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(UserInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text = options1Items.get(options1).getPickerViewText() +
                        "," +
                        options2Items.get(options1).get(option2);
                ((TextView)view).setText(options1Items.get(options1).getPickerViewText()+options2Items.get(options1).get(option2));
                mCity = text;
                tv_mine_address.setText(mCity);
                // Only the city part is kept for the hospital search, unlike mCity, which also
                // holds the province.
                city = options2Items.get(options1).get(option2);
            }
        })
                .setTitleText(getResources().getString(R.string.title_city_choose))
                .setContentTextSize(18)
                .setDividerColor(Color.WHITE)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getResources().getColor(R.color.option_title_bg))
                .setTitleColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.bebcbc))
                .setSubmitColor(getResources().getColor(R.color.green))
                .setTextColorCenter(getResources().getColor(R.color.black)) //设置选中项文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
        if (options1Items != null) {
            if (options1Items.size() > 0) {
                pvOptions.setPicker(options1Items, options2Items);//二级选择器
                pvOptions.show();
            }
        }
    }

    /**
     * Reads province.json and, for each province, appends one list of its city names to
     * options2Items in the same order.
     */
    private void loadData() {
        //解析数据
        String json = new GetJsonDataUtil().getJson(UserInfoActivity.this, "province.json");
        // A parse failure yields an empty list, so the loop below does nothing and the picker
        // never shows.
        options1Items = parseData(json);//用Gson 转成实体

        /**
         * 添加城市数据
         */
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
            for (int si = 0; si < options1Items.get(i).getCityList().size(); si++) {//遍历该省份的所有城市
                cityList.add(options1Items.get(i).getCityList().get(si).getName());
                ArrayList<String> cityAreaList = new ArrayList<>();
                if (options1Items.get(i).getCityList().get(si).getArea() == null
                        || options1Items.get(i).getCityList().get(si).getArea().size() == 0) {
                    cityAreaList.add("");
                } else {

                    for (int c = 0; c < options1Items.get(i).getCityList().get(si).getArea().size(); c++) {//遍历该城市的所有地区
                        cityAreaList.add(options1Items.get(i).getCityList().get(si).getArea().get(c));
                    }
                }
                provinceAreaList.add(cityAreaList);
            }
            options2Items.add(cityList);
        }
    }


    /**
     * Converts each element of the JSON array into a JsonBean with Gson; any exception stops the
     * loop and returns the beans parsed up to that point.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for a non-object element, so such an element throws
                // here and ends the parse early.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    //初始化个人信息详情
    @Override
    public void queryDateilMessageSuccess(PersonalInfoDetailBean bean) {
        // mCity is taken as is from the saved details, so a save without picking a new address
        // sends the stored city back unchanged.
        this.bean = bean;
        mCity = bean.getCity();
        tv_mine_born_date.setText(StringUtils.strSafe(bean.getBirthday()));
        et_mine_name.setText(StringUtils.strSafe(bean.getName()));
        et_mine_doctor.setText(StringUtils.strSafe(bean.getCheckDoctor()));
        et_mine_relation_tel.setText(StringUtils.strSafe(bean.getRelationTel()));
        tv_mine_address.setText(mCity);
        tv_mine_born_date.setText(StringUtils.strSafe(bean.getBirthday()));
        tv_mine_hospital.setText(StringUtils.strSafe(bean.getHospitalName()));
        // Replaces the initial -1, so a save without picking a new hospital sends the stored
        // hospital id.
        hospitalId = bean.getHospitalid();
    }

    /**
     * Network changes are not handled on this screen.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Image upload results are part of the contract but are ignored here.
     */
    @Override
    public void onUpLoadImgSuccess(String path) {
    }

    @Override
    public void onUpLoadImgFailed(String errMsg) {
    }

    @Override
    public void queryDateilMessageFail(String errMsg) {
        // A null error message shows nothing.
        if (errMsg != null) {
            ToastUtils.toast(mContext, errMsg);
        }
    }

    @Override
    public void uptPlayerDataSuccess(String errMsg) {
        // Shows the toast, tells other screens the new name, and then closes this screen.
        ToastUtils.toast(mContext, getResources().getString(R.string.toast_save_success));
        String name = et_mine_name.getText().toString().trim();
        // MODIFY_MINE_NAME tells other screens the saved name, sent trimmed as in the request.
        EventCenter<String> eventCenter = new EventCenter<>(Constants.MODIFY_MINE_NAME, name);
        EventBus.getDefault().post(eventCenter);
        finish();
    }

    @Override
    public void uptPlayerDataFail(String errMsg) {
        if (errMsg != null) {
            ToastUtils.toast(mContext, errMsg);
        }
    }

    //修改个人信息
    private void modifyData() {
        // Checks run in form order, and the first empty field shows its toast and stops the save,
        // so only one message appears per tap.
        if (et_mine_name.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_name_empty));
            return;
        }
        if (tv_mine_born_date.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_birth_empty));
            return;
        }
        if (tv_mine_address.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_address_empty));
            return;
        }
        if (tv_mine_hospital.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_hospital_empty));
            return;
        }
        if(et_mine_doctor.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_doctor_empty));
            return;
        }
        if (et_mine_relation_tel.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_mobile_empty));
            return;
        }
        // The signature is computed from the method name on each save, the same way as for the
        // detail query.
        map.put("sign", SignUtil.signStr("uptPlayerData"));
        map.put("userId", getLoginInfo().getUserId() + "");
        map.put("token", getLoginInfo().getToken());
        map.put("name", et_mine_name.getText().toString().trim());
        map.put("birthday", tv_mine_born_date.getText().toString().trim());
        // Sent as "-1" when neither the saved details nor a hospital event has supplied an id.
        map.put("hospitalid", "" + hospitalId);
        map.put("checkDoctor", et_mine_doctor.getText().toString().trim());
        map.put("city", mCity);
        map.put("language", MyApplication.language);
        map.put("relationTel", et_mine_relation_tel.getText().toString());
        // The result comes back in uptPlayerDataSuccess or uptPlayerDataFail.
        mPresenter.uptPlayerData(map);
    }

    // 接收eventBus传递的事件
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // MINE_HOSPITAL_NAME carries the hospital picked in the search screen; like the saved one,
        // it sets the hospital text and hospitalId together.
        if (eventCenter.getEventCode() == Constants.MINE_HOSPITAL_NAME) {
            // This event's data must be a HospitalListBean.HospitalListB; any other type makes
            // this cast throw.
            HospitalListBean.HospitalListB data = (HospitalListBean.HospitalListB) eventCenter.getData();
            tv_mine_hospital.setText(data.getHospitalname());
            hospitalId = data.getHospitalId();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true asks the base activity to bind this screen to EventBus, which
        // onEventComming needs to receive hospital choices.
        return true;
    }

    //    选择生日日期
    public void selectBirthDate() {
        // The dialog is created once and reused, so a second opening starts at the last picked
        // date; the first opening starts 25 years before today.
        Calendar cal = Calendar.getInstance();
        if (birthDateDialog == null) {
            birthDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // 格式化为 yyyy-MM-dd
                    monthOfYear++;
                    String month = "";
                    String day = "";
                    if (monthOfYear <= 9) {
                        month = "0" + monthOfYear;
                    } else {
                        month = monthOfYear + "";
                    }
                    if (dayOfMonth <= 9) {
                        day = "0" + dayOfMonth;
                    } else {
                        day = dayOfMonth + "";
                    }
                    tv_mine_born_date.setText(year + "-" + month + "-" + day);
                }
            }, cal.get(Calendar.YEAR) - 25, cal.get(Calendar.MONTH), cal
                    .get(Calendar.DAY_OF_MONTH));
            birthDateDialog.setCanceledOnTouchOutside(false);
        }
        birthDateDialog.show();
        // The maximum is reset to the moment of this call on each opening, so no future date can
        // be picked.
        birthDateDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
    }


    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain every id looked up in initView.
        return R.layout.activity_user_info;
    }

    @Override
    protected BasePresenter registePresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // contract callbacks above.
        mPresenter = new PersonInfoPresenter(mContext, UserInfoActivity.this);
        return mPresenter;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // False means the base activity applies no custom transition, so the null mode below is
        // not used.
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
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
    protected View getLoadingTargetView() {
        // No view is given to the base activity for loading states.
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


}
