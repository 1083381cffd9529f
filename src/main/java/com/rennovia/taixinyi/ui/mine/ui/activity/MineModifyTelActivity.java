/*
 * Changes the account phone number in two steps through MineModifyTelPresenter. Tapping the
 * receive-code label requests a verification code for the typed number, and submit sends the
 * number and the code for checking. When the check succeeds, the new number is posted on the
 * default EventBus under Constants.MODIFY_TEL and the screen closes; failures only show the
 * returned message. mCodeTimer links the code request with its success callback, which starts the
 * countdown on the label.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.util.CheckUtils;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.api.Constants;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.request.MineModifyTelPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.MineModifyTelContract;
import com.rennovia.taixinyi.util.CodeTimer;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：修改手机号
 */
public class MineModifyTelActivity extends BaseMvpActivity implements View.OnClickListener, MineModifyTelContract.View {

    private ImageView iv_back;
    private TextView tv_title;

    private MineModifyTelPresenter mPresenter;

    private Button submit;
    private TextView tv_receive_code;

    private CodeTimer mCodeTimer;



    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false,
                R.drawable.left_arrow, getResources().getString(R.string.title_change_mobile),
                -1, null, null);
        registBack();
        initView();
        initEvent();
        initData();
    }


    /**
     * 注册请求类
     */
    @Override
    protected BasePresenter registePresenter() {
        mPresenter = new MineModifyTelPresenter(mContext, this);
        return mPresenter;
    }

    private void initEvent() {
        submit.setOnClickListener(this);
        tv_receive_code.setOnClickListener(this);
    }

    /**
     * initView also fills the two EditTexts declared below it; both must be found before any click
     * reaches getMobileCode or checkCode.
     */
    private void initView() {
        iv_back = findViewById(R.id.left_iv);
        tv_title = findViewById(R.id.tv_title);
        submit = findViewById(R.id.submit);
        tv_receive_code = findViewById(R.id.tv_receive_code);
        et_mine_modify_phone_code = findViewById(R.id.et_mine_modify_phone_code);
        et_mine_modify_phone_num = findViewById(R.id.et_mine_modify_phone_num);
    }

    private EditText et_mine_modify_phone_num;
    private EditText et_mine_modify_phone_code;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit: {
                checkCode();
            }
            break;

            case R.id.tv_receive_code: {
                // A new CodeTimer bound to the label is made on each tap, before the number is
                // checked, so getMobileCodeSuccess always finds one to start.
                mCodeTimer = new CodeTimer(tv_receive_code);
                getMobileCode();
            }
            break;
        }
    }

    private void getMobileCode() {
        // An invalid number shows a toast and sends nothing, so no countdown starts.
        if (!CheckUtils.isPhone(et_mine_modify_phone_num.getText().toString().trim())) {
            ToastUtils.toast(mContext, getResources().getString(R.string.please_edit_phone_true));
            return;
        }
        mPresenter.getMobileCode(et_mine_modify_phone_num.getText().toString().trim(), "1");
    }

    /**
     * Only the phone format is checked here; the code is sent trimmed without a local check, even
     * when it is empty.
     */
    private void checkCode() {
        if (!CheckUtils.isPhone(et_mine_modify_phone_num.getText().toString().trim())) {
            ToastUtils.toast(mContext, getResources().getString(R.string.please_edit_phone_true));
            return;
        }
        if (mPresenter != null) {
            mPresenter.checkYanzm(et_mine_modify_phone_num.getText().toString().trim(),
                            et_mine_modify_phone_code.getText().toString().trim(),
                    SignUtil.signStr("checkYanzm"));
        }
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_modify_tel;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void checkYanzmSuccess() {
        // The number is read again from the field at success time. Any subscriber on the default
        // bus receives an EventCenter with Constants.MODIFY_TEL and this number as its data.
        EventCenter<String> eventCenter = new EventCenter<>(Constants.MODIFY_TEL, et_mine_modify_phone_num.getText().toString().trim());
        EventBus.getDefault().post(eventCenter);
        finish();
    }

    @Override
    public void checkYanzmFail(String msg) {
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }
    }

    @Override
    public void getMobileCodeSuccess() {
        // The countdown starts only after the presenter reports success, and it relies on the
        // mCodeTimer created in onClick.
        mCodeTimer.startTimerForTv();
        ToastUtils.toast(mContext, getResources().getString(R.string.toast_get_code_success));
    }

    @Override
    public void getMobileCodeFail(String msg) {
        // A null message leaves the failure silent.
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }
    }

    private void initData() {
    }

}
