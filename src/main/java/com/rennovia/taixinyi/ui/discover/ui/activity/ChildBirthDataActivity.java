/*
 * Lets the user pick a date between today and 40 weeks ahead and submits it as expdate.
 * selectChildBirthDate opens a date picker that writes the choice into tvChildBirth as year-MM-dd.
 * confirm reads that text back and sends it with the user's id, token, sign and language. On
 * success it calls expdateSuccess and moves on to RishSelfTeskActivity.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.Calendar;

public class ChildBirthDataActivity extends BaseActivity {
    private TextView tvChildBirth;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_childbrith_data;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_write_info),
                -1, "", getResources().getString(R.string.title_btn_skip));
        tvChildBirth = $(R.id.tvChildBirth);

    }

    /**
     * Sends nothing while tvChildBirth is empty, which is the case until a date has been picked.
     */
    public void confirm(View view) {
        String language;
        if (MyApplication.language.equals("en")) {
            language = "en";
        } else {
            language = "zh";
        }
        final String expdate = tvChildBirth.getText().toString()
                .trim();
        if (TextUtils.isEmpty(expdate)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.toast_baby_birth_empty));
            return;
        }
        // Every parameter goes into the URL's query string, joined with '&&', and expdate is
        // inserted exactly as the picker wrote it. No getParams override is given, so no form
        // fields are added to the POST body.
        StringRequest strExpdate = new StringRequest(Request.Method.POST, IMPROVE_PLAYER_DATA_URL +"?userId="+getLoginInfo().getUserId()+"&&token="
                +getLoginInfo().getToken()+"&&expdate="+expdate+"&&sign="+SignUtil.signStr("improvePlayerData")+"&&language="+language,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String res) {
                        try {
                            Log.e("Alder", res);
                            hideDialog();
                            HttpResult httpResult = mGson.fromJson(res, HttpResult.class);
                            if (!httpResult.isOk()) {
                                ToastUtils.toast(mContext, httpResult.getMessage());
                            } else {
                                expdateSuccess();
                                readGoThenKill(RishSelfTeskActivity.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Alder", String.valueOf(volleyError.getMessage()));
                    hideDialog();
                    // Only a connection failure gets a toast; any other error is only logged.
                    if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                        ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        request(strExpdate);

    }
    /**
     * Created on first use and then reused, so a date picked earlier is still selected when the
     * dialog opens again.
     */
    private DatePickerDialog dialog;
    public void selectChildBirthDate(View view) {

        Calendar calendar = Calendar.getInstance();
        if (null == dialog) {
            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // month is 0-based, so month < 9 means month + 1 has one digit. Month index 2
                    // with day 5 gives '-03-05', and month index 9 gives '10'.
                    tvChildBirth.setText(new StringBuilder().append(year).append("-").append((month < 9 ? "0" + (month + 1) :
                            (month + 1))).append("-").append((day < 10 ? "0" + day : day)).toString());


                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
        // The limits are set on every show from a fresh Calendar. The earliest date is now, and
        // the latest is now plus 40 whole weeks (280 days).
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.WEEK_OF_MONTH, 40);
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }
}
