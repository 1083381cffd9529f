/*
 * Collects a feedback text and a phone number, checks them locally, and sends them with a
 * signature through MineFeedbackPresenter. The result returns through commitFeedbackSuccess or
 * commitFeedbackFail. On success it sets HelpAndFeedbackActivity.MINE_RESULT_CODE and finishes,
 * which makes that screen close as well when it started this one for a result.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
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
import com.rennovia.taixinyi.ui.mine.base.BaseMvpActivity;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.request.MineFeedbackPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.MineFeedbackContract;

/**
 * 描述：意见反馈
 */
public class MineFeedbackActivity extends BaseMvpActivity implements View.OnClickListener, MineFeedbackContract.View {

    private int pageSize = 10;
    private int pageNum = 1;

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_submit;
    private EditText et_mine_feedback_content;
    private EditText et_mine_feedback_phone;

    private MineFeedbackPresenter mPresenter;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false,
                R.drawable.left_arrow, getResources().getString(R.string.title_yjfk),
                -1, null, null);
        registBack();
        // initView must run before initEvent, because the listeners are set on the views it finds.
        initView();
        initEvent();
    }

    /**
     * Checks run in order: empty content, empty phone, then phone format through
     * CheckUtils.isPhone. The first check that fails shows its toast and stops, so empty content
     * with a bad phone reports only the content. Values are trimmed, so input of spaces alone
     * counts as empty.
     */
    private void commitFeedback() {
        if (et_mine_feedback_content.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.please_edit_feedback));
            return;
        }
        if (et_mine_feedback_phone.getText().toString().trim().equals("")) {
            ToastUtils.toast(mContext, getResources().getString(R.string.please_edit_phone));
            return;
        }
        if (!CheckUtils.isPhone(et_mine_feedback_phone.getText().toString().trim())) {
            ToastUtils.toast(mContext, getResources().getString(R.string.please_edit_phone_true));
            return;
        }
        // With no presenter or no login token nothing is sent and no message is shown.
        if (mPresenter != null && getLoginInfo() != null && getLoginInfo().getToken() != null) {
            mPresenter.commitFeedback(getLoginInfo().getUserId()+"", getLoginInfo().getToken(), et_mine_feedback_content.getText().toString().trim(),
                    et_mine_feedback_phone.getText().toString().trim(),
                    SignUtil.signStr("commitFeedback"));
        }
    }


    /**
     * 注册请求类
     */
    @Override
    protected BasePresenter registePresenter() {
        // The presenter gets this activity as its view, so its outcomes arrive at
        // commitFeedbackSuccess or commitFeedbackFail.
        mPresenter = new MineFeedbackPresenter(mContext, this);
        return mPresenter;
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_back= findViewById(R.id.left_iv);
        tv_submit= findViewById(R.id.mine_feedback_submit);
        et_mine_feedback_content = findViewById(R.id.et_mine_feedback_content);
        et_mine_feedback_phone = findViewById(R.id.et_mine_feedback_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_iv:{
                finish();
            }
                break;
            case R.id.mine_feedback_submit:{ //提交
                commitFeedback();
            }
            break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_feedback;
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
    public void commitFeedbackSuccess() {
        ToastUtils.toast(mContext, getResources().getString(R.string.commit_success));
        // HelpAndFeedbackActivity.onActivityResult reads this result code and finishes that screen
        // too.
        setResult(HelpAndFeedbackActivity.MINE_RESULT_CODE);
        finish();
    }

    @Override
    public void commitFeedbackFail(String msg) {
        // A null message leaves the failure silent.
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }
    }
}
