/*
 * Collects a user's personal details and then opens RishSelfTeskActivity. initViewsAndEvents reads
 * the "date" extra and binds the input views. confirm reads the entries, checks them, and on
 * success starts the next screen and finishes this one. The entered values are read but not passed
 * to the next activity.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

public class PerfectInfoActivity extends BaseActivity {
    private EditText editRealName;
    private EditText editPhone;
    private TextView tvBirth;
    private TextView tvYuChanQi;
    private TextView tvAddress;
    private TextView tvYiYuan;
    private CheckBox imgSwitch;
    private String date;

    @Override
    protected int getContentViewId() {
        return R.layout.acitivity_perfect_info;
    }

    @Override
    protected void initViewsAndEvents() {
        // Throws if the starting intent carries no extras.
        date = getIntent().getExtras().getString("date");
        editRealName = $(R.id.editRealName);
        editPhone = $(R.id.editPhone);
        tvBirth = $(R.id.tvBirth);//出生日
        tvYuChanQi = $(R.id.tvYuChanQi);//预产期
        tvAddress = $(R.id.tvAddress);
        tvYiYuan = $(R.id.tvYiYuan);
        imgSwitch = $(R.id.imgSwitch);
    }

    public void confirm(View view) {
        String realName = editRealName.getText().toString().trim();
        String birth = tvBirth.getText().toString().trim();
        String yuChanQi = tvYuChanQi.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        String yiYuan = tvYiYuan.getText().toString().trim();
        boolean checked = imgSwitch.isChecked();
        String phone = editPhone.getText().toString().trim();

        // Only the name and then the birth date are required, checked in that order, so one call
        // shows at most one toast; phone, due date, address, hospital and the switch are not
        // checked.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.please_write_name));
            return;
        } else if (TextUtils.isEmpty(birth)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.please_write_birth));
            return;
        }
        startActivity(new Intent(this, RishSelfTeskActivity.class));
        finish();
    }
}
