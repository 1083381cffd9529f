/*
 * Asks for a date before moving to the main screen. The date picker allows only today through 40
 * weeks ahead and fills tvChildBirth as yyyy-MM-dd. confirm refuses an empty field. Otherwise it
 * stores the date as expInfo in a new YKLoginBean, starts MainActivity with the same value as an
 * extra, and closes this screen.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.ui.bean.YKLoginBean;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.home.MainActivity;

import java.util.Calendar;

public class YKBirthDataActivity extends BaseActivity {
    private TextView tvChildBirth;

    private DatePickerDialog dialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_childbrith_data;
    }

    @Override
    protected void initViewsAndEvents() {

        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_write_info), -1, "", getResources().getString(R.string.title_btn_skip));

        tvChildBirth = $(R.id.tvChildBirth);

    }

    public void confirm(View view) {
        String childBirth = tvChildBirth.getText().toString().trim();

        // The field stays empty until a date is picked in the dialog.
        if (TextUtils.isEmpty(childBirth)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_baby_birth_empty));
            return;
        } else {
            YKLoginBean ykLoginBean = new YKLoginBean();
            ykLoginBean.setExpInfo(childBirth);
            // The saved bean is new and carries only expInfo.
            saveYKLoginInfo(ykLoginBean);

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("expInfo", childBirth);
            startActivity(intent);
            finish();
        }
    }

    public void selectChildBirthDate(View view) {
        Calendar calendar = Calendar.getInstance();

        // The dialog is built once and reused, so opening it again shows the date picked last
        // time. Its first default date is today.
        if (dialog == null) {
            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // monthOfYear is zero-based. Month and day are padded to two digits, so
                    // monthOfYear 2 and dayOfMonth 5 give "-03-05".
                    tvChildBirth.setText(year + "-" + (monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setCanceledOnTouchOutside(false);

        }

        // The range is set again on every opening, and each time it is measured from the current
        // day.
        dialog.show();

        // The minimum must be set before calendar is moved forward, because add changes it. The range
        // is today through 40 weeks (280 days) later.
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

        calendar.add(Calendar.WEEK_OF_MONTH, 40);//可选的预产期最晚为当前日期起40周后
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }
}
