/*
 * Runs the monitoring home tab: it shows the latest measurement, leads the user through a chain of
 * checks before a monitoring session, and handles the QR-based device pairing. initData reads the
 * login and fires five independent GET requests, whose listeners fill the views and the fields
 * isCheck, bean, isPerfect and beans; onResume repeats two of them. Pressing the start button
 * passes the gates in onClick, then showMonitorTipDialog asks the presenter to monitor. The
 * presenter answers in getScanDevices, which opens the QR scanner; onActivityResult hands the code
 * and the stored device list back to the presenter, whose result arrives in connectState.
 */
package com.rennovia.taixinyi.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.azhon.appupdate.manager.DownloadManager;
import com.bumptech.glide.Glide;
import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.lib.fetaphon.Fetaphon;
import com.fetaphon.lib.fetaphon.FetaphonDevice;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.base.BaseEvent;
import com.rennovia.taixinyi.base.BaseMvpFragment;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.entity.event.BleState;
import com.rennovia.taixinyi.interfaces.contract.BleContract;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.presenter.BlePresenter;
import com.rennovia.taixinyi.ui.bluetooth.Beans;
import com.rennovia.taixinyi.ui.bluetooth.DataBean;
import com.rennovia.taixinyi.ui.bluetooth.DateListBean;
import com.rennovia.taixinyi.ui.bluetooth.HelpActivity;
import com.rennovia.taixinyi.ui.bluetooth.HistoryActivity;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.bluetooth.UserInfoActivity;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineData;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineView;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.discover.bean.TipsBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.LoginActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.WxBDActivity;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.mine.bean.PersonalInfoDetailBean;
import com.rennovia.taixinyi.ui.mine.bean.VersionInfoBean;
import com.rennovia.taixinyi.ui.mine.ui.widgets.CustomDialog;
import com.rennovia.taixinyi.ui.mine.util.UIUtils;
import com.rennovia.taixinyi.ui.searchfhr.SearchFhr1Activity;
import com.rennovia.taixinyi.util.AppUtils;
import com.rennovia.taixinyi.util.EventBusUtils;
import com.rennovia.taixinyi.util.GsonUtils;
import com.rennovia.taixinyi.util.HProgressDialogUtils;
import com.rennovia.taixinyi.util.ResUtils;
import com.rennovia.taixinyi.util.StringUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/***
 * 主activity中蓝牙部分
 */

public class MiddleFragment extends BaseMvpFragment<BleContract.Presenter> implements BleContract.View, View.OnClickListener {
    /**
     * Request code for the QR capture screen opened in getScanDevices; onActivityResult matches it
     * to tell a scan result apart from the profile form, which returns with 205.
     */
    private static final int REQUEST_CODE = 321;
    /**
     * 历史记录集合
     */
    public static DateListBean beans;
    /**
     * Text views filled by the requestData listener, plus the three clickable labels wired in
     * initView.
     */
    private TextView td, tv_tip, btn_jc, help, aver, time, gs_value, tv_code;
    private ImageButton btn_history;
    private ImageView btn_img, kid, img_pic;
    private RelativeLayout rl_;
    private LinearLayout ll_line;
    /**
     * Stays 0 until a requestInfo response sets it; while it is 0 the start button sends the user
     * to the self-test screen instead of starting a session.
     */
    private int isCheck = 0;
    public final static String TAG = "nRFUART";
    public static String deviceAddress = "";
    private Builder newbieGuide;
    private GuidePage page_jc, page_help, page_his;
    /**
     * Device list passed in by the presenter in getScanDevices and kept while the QR scanner is
     * open, so onActivityResult can hand it back with the scanned code.
     */
    private List<BleDevice> mScanDevices;
    /**
     * Last device reported to connectState, whatever its state.
     */
    private BleDevice mBleDevice;
    private Fetaphon mFetaphon;
    private FetaphonDevice mFetaphonDevice;
    private DeviceManager mDeviceManager;
    /**
     * Profile from the latest requestUserInfo response. While it is null (no response yet or a
     * failed parse), the profile-completeness check in onClick is skipped.
     */
    private PersonalInfoDetailBean bean;
    /**
     * Overwritten from each successful requestInfo response.
     */
    public static int isPerfect;


    // 动画
    private AlphaAnimation appearAnimator;//淡入
    /**
     * Both fade-out calls in onClick pass this single instance, so the listener set by hideRlBack
     * or showRlBack replaces the one set before it.
     */
    private AlphaAnimation disappearAnimator;//淡出

    private GridLineView mGridLineView;
    /**
     * False while the kid image is shown and true while the chart is shown; each btn_img press
     * flips it.
     */
    private boolean isShow = false;
    /**
     * Point lists rebuilt by dealData on every call and handed to the chart as its two series.
     */
    private List<GridLineData> mLineDataY1;
    private List<GridLineData> mLineDataY2;
    /**
     * Download manager created only when the user accepts an update in startUpdate.
     */
    private DownloadManager manager;
    /**
     * Kept as a field so the two button listeners of the dialog can dismiss it.
     */
    private CustomDialog showWx = null;


    public ProgressDialog progress;


    /**
     * Handles two results: code 205 comes back from the profile form started in onClick, and
     * REQUEST_CODE comes back from the QR scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 205) {
            // Reloads the profile so the next start press checks the values the user has just
            // entered.
            requestUserInfo();
        } else if (requestCode == REQUEST_CODE) {
            // A cancelled scan returns no extras and is ignored silently, with no toast.
            if (data == null || data.getExtras() == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            // Only result_type 1 counts as a successful scan; any other value shows the failure
            // toast.
            if (bundle.getInt("result_type") == 1) {
                /**
                 * 扫码成功
                 */
                String result = bundle.getString("result_string");

                // An empty scanned string is dropped without a message.
                if (StringUtils.isNotEmpty(result)) {

                    // The connect step is posted to the app handler and runs 200 ms after this
                    // callback returns; the loading dialog is shown first so it covers the connect
                    // attempt.
                    MyApplication.getAppHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDialog(ResUtils.getText(R.string.str_scanning));
                            /**
                             * 扫码成功之后连接
                             */
                            mPresenter.scanQrCodeConnect(result, mScanDevices);
                        }
                    }, 200);

                }
            } else {
                /**
                 * 扫码失败
                 */
                toast(getResources().getString(R.string.toast_code_fail));
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_middle;
    }

    /**
     * Finds the views, wires click handling on the four controls, sets the collapsed height and
     * prepares the fade animations before the guide is built.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        td = mRootView.findViewById(R.id.td);
        tv_tip = mRootView.findViewById(R.id.tv_tip);
        btn_jc = mRootView.findViewById(R.id.btn_jc);
        btn_jc.setOnClickListener(this);
        help = mRootView.findViewById(R.id.help);
        help.setOnClickListener(this);
        btn_history = mRootView.findViewById(R.id.btn_history);
        btn_history.setOnClickListener(this);
        kid = mRootView.findViewById(R.id.kid);
        btn_img = mRootView.findViewById(R.id.btn_img);
        btn_img.setOnClickListener(this);
        aver = mRootView.findViewById(R.id.aver);
        time = mRootView.findViewById(R.id.time);
        rl_ = mRootView.findViewById(R.id.rl_);
        gs_value = mRootView.findViewById(R.id.gs_value);
        tv_code = mRootView.findViewById(R.id.tv_code);
        ll_line = mRootView.findViewById(R.id.ll_line);
        mGridLineView = mRootView.findViewById(R.id.lineChart);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_.getLayoutParams(); //取控件当前的布局参数

        // Collapsed height of 300 dp, converted through dp2px; hideRlBack raises it to 380 dp when
        // the chart is shown and showRlBack sets it back to 300 dp.
        layoutParams.height = MiddleFragment.dp2px(getActivity(), 300);

        rl_.setLayoutParams(layoutParams);


        img_pic = mRootView.findViewById(R.id.img_pic);

        appearAnimator = new AlphaAnimation(0f, 1f);
        appearAnimator.setDuration(300);

        disappearAnimator = new AlphaAnimation(1f, 0f);
        disappearAnimator.setDuration(200);

        // Must run after the lookups above, because the guide pages highlight help, btn_history
        // and btn_jc.
        showGuidView();
    }


    @Override
    protected void initData() {
        super.initData();
        // Shared singletons used by onClick, showMonitorTipDialog and connectState.
        mDeviceManager = DeviceManager.getInstance();
        mFetaphon = Fetaphon.getInstance();
        mFetaphonDevice = FetaphonDevice.getInstance();

        // Every request below builds its URL from the login's user id and token, so with no login
        // none of them is sent.
        LoginBean infoBean = getLoginInfo();
        if (infoBean == null) {
            return;
        }
        // Accounts with identity 1 never see the history button.
        if (infoBean.getIdentity() == 1) {
            btn_history.setVisibility(View.GONE);
        }
        // The five requests go out together and their responses can arrive in any order; each
        // listener updates only its own views or fields.
        requestData();
        requestList();
        requestInfo();
        requestUserInfo();
        requestVersion();


    }

    @Override
    protected void initListener() {

    }

    /**
     * Builds the first-use guide from the tips held in MyApplication.list. Each entry whose button
     * code equals one of the three codes adds one page over the matching control, so the page
     * order follows the list order and a repeated code adds a second page. An empty tips text
     * hides the rl_ view of the inflated layout; any other text is written into its tv_tip. With
     * an empty list no guide is shown.
     */
    private void showGuidView() {
        newbieGuide = NewbieGuide.with(getActivity())
                .setLabel("guid_middle");
        if (MyApplication.list.size() > 0) {
            for (int i = 0; i < MyApplication.list.size(); i++) {
                if (MyApplication.list.get(i).getButtonCode().equals("操作说明")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        // Anonymous subclass because the layout can only be adjusted in
                        // onLayoutInflated, after the guide library inflates it.
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_left, Gravity.LEFT, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        page_help = GuidePage.newInstance().addHighLightWithOptions(help, options);
                    } else {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_left, Gravity.LEFT, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_tip = view.findViewById(R.id.tv_tip);
                                tv_tip.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_help = GuidePage.newInstance().addHighLightWithOptions(help, options);
                    }
                    newbieGuide.addGuidePage(page_help);
                }
                if (MyApplication.list.get(i).getButtonCode().equals("历史记录")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_right, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        page_his = GuidePage.newInstance().addHighLightWithOptions(btn_history, options);
                    } else {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_right, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_tip = view.findViewById(R.id.tv_tip);
                                tv_tip.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_his = GuidePage.newInstance().addHighLightWithOptions(btn_history, options);
                    }
                    newbieGuide.addGuidePage(page_his);
                }
                if (MyApplication.list.get(i).getButtonCode().equals("开始监测")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        page_jc = GuidePage.newInstance().addHighLightWithOptions(btn_jc, options);
                    } else {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_tip = view.findViewById(R.id.tv_tip);
                                tv_tip.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_jc = GuidePage.newInstance().addHighLightWithOptions(btn_jc, options);
                    }
                    newbieGuide.addGuidePage(page_jc);
                }
            }

            // Shown under the label set above, even if no entry matched and no page was added.
            newbieGuide.show();
        }

    }

    /**
     * The start button applies its checks in a fixed order and stops at the first one that fails:
     * connected device, login state, self-test, profile, then the pregnancy-week notice.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_jc:

                // A device saved by connectState on CONNECTED skips every check below and goes
                // straight to the search screen.
                if (mDeviceManager.getDevice() != null) {
                    launchActivity(SearchFhr1Activity.class);
                    return;
                }
                // A non-empty expInfo makes the button ask the user to log in; Yes opens
                // LoginActivity and finishes the host activity, No only closes the dialog.
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.aleart_dialog_title));
                    builder.setMessage(getResources().getString(R.string.aleart_no_login));

                    builder.setNegativeButton(getResources().getString(R.string.btn_fou), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.setPositiveButton(getResources().getString(R.string.btn_shi), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchActivity(LoginActivity.class);
                            getActivity().finish();
                        }
                    });
                    builder.setCancelable(false);

                    builder.show();

                    return;
                }

                if (isCheck == 0) {//未自检
                    toast(getResources().getString(R.string.please_test));
                    launchActivity(RishSelfTeskActivity.class);
                    return;
                }

                // Any empty name, birthday, contact phone, city or doctor, or a hospital id of 0,
                // opens the profile form with code 205 so that onActivityResult reloads the
                // profile.
                if (bean != null) {
                    if (StringUtils.isEmpty(bean.getName()) || StringUtils.isEmpty(bean.getBirthday()) || StringUtils.isEmpty(bean.getRelationTel())
                            || StringUtils.isEmpty(bean.getCity()) || StringUtils.isEmpty(bean.getCheckDoctor()) || bean.getHospitalid() == 0) {

                        toast(getResources().getString(R.string.please_complete_userinfo));
                        startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 205);
                        return;
                    }
                }

                // With a getDate value below 28: if the stored 28-week flag is false the tip
                // dialog follows at once; if it is true a notice comes first and its button writes
                // true again before the tip dialog. A value of 28 or more skips the notice.
                // Example: getDate 20 with the flag true gives the notice, then the tip.
                if (ShareprefenceUtil.getDate(getActivity()) < 28) {
                    if (!ShareprefenceUtil.get28WeekMonitorTip(getActivity())) {
                        showMonitorTipDialog();
                    } else {
                        new AlertDialog.Builder(getActivity()).setCancelable(false)
                                .setMessage(getResources().getString(R.string.aleart_mseeage_middle_1)).setPositiveButton(getResources().getString(R.string.btn_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShareprefenceUtil.set28WeekMonitorTip(getActivity(), true);
                                showMonitorTipDialog();
                            }
                        }).show();
                    }
                } else {
                    showMonitorTipDialog();
                }

                break;
            case R.id.help:
                launchActivity(HelpActivity.class);
                break;
            case R.id.btn_history:
                // Same login check as the start button; history opens only when expInfo is empty.
                if (!getYKLoginInfo().getExpInfo().equals("")) {
                    new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.aleart_dialog_title)).setMessage(getResources().getString(R.string.aleart_no_login))

                            .setNegativeButton(getResources().getString(R.string.btn_fou), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton(getResources().getString(R.string.btn_shi), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchActivity(LoginActivity.class);
                            getActivity().finish();
                        }
                    }).setCancelable(false)
                            .show();
                } else {
                    launchActivity(HistoryActivity.class);
                }
                break;
            // Switches between the kid image and the chart. The first press rotates the arrow,
            // fades kid out, then shows ll_line at 380 dp; the next press rotates it back, fades
            // ll_line out, then shows kid at 300 dp. setFillAfter keeps the arrow in its final
            // pose.
            case R.id.btn_img:
                if (!isShow) {
                    Animation animationre = AnimationUtils.loadAnimation(getActivity(), R.anim.rote);
                    animationre.setFillAfter(true);
                    btn_img.startAnimation(animationre);
                    isShow = true;
                    hideRlBack(kid, disappearAnimator);

                } else {
                    Animation animationre = AnimationUtils.loadAnimation(getActivity(), R.anim.rote_1);
                    animationre.setFillAfter(true);
                    btn_img.startAnimation(animationre);
                    isShow = false;
                    showRlBack(ll_line, disappearAnimator);
                }

                break;
        }
    }

    /**
     * Refreshes the latest measurement and the self-test state each time the tab comes back, so a
     * self-test finished on another screen is seen by the next start press.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (getLoginInfo() != null) {

            requestData();
            requestInfo();
        }
    }

    /**
     * Fetches the latest measurement. The URL template gets the user id for @@@, the token for
     * ###, the language for QQQ and the signature of "firstPageMessage" for %%%. Every exception
     * in the listener is caught and printed, so a bad field stops the update midway and keeps the
     * views written before it.
     */
    private void requestData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.FIRSTPAGEMESSAGE.replace("@@@", String.valueOf(getLoginInfo().getUserId())).replace("###", String.valueOf(getLoginInfo().getToken())).replace("QQQ", MyApplication.language).replace("%%%", SignUtil.signStr("firstPageMessage")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("WG", response);
                    HttpResult result = GsonUtils.fromJson(response, HttpResult.class);
                    // A failed result only shows its message and leaves the loading dialog as it
                    // is; only success dismisses it.
                    if (!result.isOk()) {
                        toast(result.getMessage());
                    } else {
                        dismissLoadingDialog();
                        DataBean bean = GsonUtils.fromJson(result.getRes(), DataBean.class);
                        int width = UIUtils.getScreenWidth(getActivity());
                        // The image height follows the screen width in integer math, multiplied
                        // before dividing: width 1080 gives 1080 * 605 / 1500 = 435.
                        int imageheiht = width * 605 / 1500;
                        Glide.with(getActivity()).load(bean.getPicUrl()).override(width, imageheiht).into(img_pic);
                        Log.d("picUrl", bean.getPicUrl());


                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date now = new java.util.Date(System.currentTimeMillis());
                        // Compares the first 10 characters of createDate with today in yyyy-MM-dd
                        // form; a match hides tv_tip. A createDate shorter than 10 characters
                        // throws and ends the listener in its catch.
                        if (bean.getCreateDate().substring(0, 10).equals(sdf.format(now))) {
                            tv_tip.setVisibility(View.GONE);
                        } else {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        td.setText(bean.getMovement());
                        aver.setText(bean.getAveHeart());
                        time.setText(bean.getCreateDate().substring(0, 10));
                        // The chart toggle appears only when there is fetal data and the flag is
                        // not "0".
                        if (!bean.getFetalDataStr().equals("") && !bean.getFlag().equals("0")) {
                            btn_img.setVisibility(View.VISIBLE);
                        } else {
                            btn_img.setVisibility(View.GONE);
                        }

                        gs_value.setText(bean.getStrength());


                        // Sums fields 5 to 9 of the comma-separated extInfo, which therefore needs
                        // at least ten numeric entries. For example "0,0,0,0,0,1,2,0,2,1" gives 6,
                        // and every "0" character in the tv_score text is replaced by "6".
                        if (!bean.getExtInfo().equals("")) {
                            String[] dataToPair = bean.getExtInfo().split(",");
                            int s = Integer.parseInt(dataToPair[5]) + Integer.parseInt(dataToPair[6]) + Integer.parseInt(dataToPair[7]) + Integer.parseInt(dataToPair[8]) + Integer.parseInt(dataToPair[9]);
                            tv_code.setText(getResources().getString(R.string.tv_score).replace("0", "" + s));
                        } else {
                            tv_code.setText(getResources().getString(R.string.tv_score));
                        }
                        // A flag of "0" overrides the score with "--".
                        if (bean.getFlag().equals("0")) {
                            tv_code.setText("--");
                        }

                        dealData(bean.getFetalDataStr(), bean.getContractionDataStr());

                        // Each answer replaces the marks of the last one.
                        mGridLineView.setPoints(new ArrayList<GridLineData>());
                        // Each moveData entry becomes one point whose x is the parsed value; a
                        // non-numeric entry throws and leaves only the points added before it.
                        if (!bean.getMoveData().equals("")) {
                            String[] moveData = bean.getMoveData().split(",");
                            for (int i = 0; i < moveData.length; i++) {
                                GridLineData lineData2 = new GridLineData(Float.parseFloat(moveData[i]), 38);
                                mGridLineView.addPoint(lineData2);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null message into "null". Only the connect-failure text
                // raises a toast; other errors are just logged after the loading dialog is
                // dismissed.
                Log.e("Jun", error.getMessage() + "");
                dismissLoadingDialog();
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    toast(getResources().getString(R.string.check_net_state));
                }

            }
        }
        ) {
        };
        request(stringRequest);
    }


    /**
     * Turns the two comma-separated sample strings into the chart's two series. Sample i is placed
     * at x = (i + 1) * 0.25 / 12, so the first is at about 0.021 and the 48th at 4.0. An empty
     * string splits into one empty element, and parseInt throws, which ends requestData's listener
     * in its catch.
     */
    private void dealData(String fetalDataStr, String contractionDataStr) {
        mLineDataY1 = new ArrayList<GridLineData>();
        mLineDataY2 = new ArrayList<GridLineData>();

        String[] fetalDataStrs = fetalDataStr.split(",");
        for (int i = 0; i < fetalDataStrs.length; i++) {
            GridLineData lineData = new GridLineData((i + 1) * 0.25f / 12f, Integer.parseInt(fetalDataStrs[i]));
            mLineDataY1.add(lineData);
        }
        String[] contractionDataStrs = contractionDataStr.split(",");
        for (int j = 0; j < contractionDataStrs.length; j++) {

            // Contraction samples are scaled from 0..255 to 0..100, and anything below 5 is drawn
            // at 5. Example: 10 gives 3.92, drawn at 5; 204 gives 80.
            if (contractionDataStrs[j].equals("0") || (Float.parseFloat(contractionDataStrs[j]) / 255f * 100 < 5)) {
                GridLineData lineData2 = new GridLineData((j + 1) * 0.25f / 12f, 5);
                mLineDataY2.add(lineData2);
            } else {
                GridLineData lineData2 = new GridLineData((j + 1) * 0.25f / 12f, Float.parseFloat(contractionDataStrs[j]) / 255f * 100);
                mLineDataY2.add(lineData2);
            }

        }


        // Both series are replaced as a whole on every call, so nothing from an earlier response
        // is kept.
        mGridLineView.setY1(mLineDataY1);
        mGridLineView.setY2(mLineDataY2);


    }


    /**
     * Fetches the current month's measurement list; the QQQ slot gets the month in yyyy-MM form
     * and RRR gets the language. A successful response replaces the static beans field.
     */
    private void requestList() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        java.util.Date now = new java.util.Date(System.currentTimeMillis());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.QUERYMEASURELISR.replace("@@@", String.valueOf(getLoginInfo().getUserId())).replace("RRR", MyApplication.language).replace("###", String.valueOf(getLoginInfo().getToken())).replace("%%%", SignUtil.signStr("queryMeasureList")).replace("QQQ", sdf.format(now)), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("WG", response);
                    HttpResult result = GsonUtils.fromJson(response, HttpResult.class);
                    if (!result.isOk()) {
                        toast(result.getMessage());
                    } else {
                        dismissLoadingDialog();
                        beans = GsonUtils.fromJson(result.getRes(), DateListBean.class);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Jun", error.getMessage() + "");
                dismissLoadingDialog();
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    toast(getResources().getString(R.string.check_net_state));
                }

            }
        }
        ) {
        };
        request(stringRequest);
    }


    /**
     * The presenter calls back into getScanDevices and connectState on this view.
     */
    @Override
    public BleContract.Presenter initPresenter() {
        return new BlePresenter(this);
    }

    /**
     * 扫描到设备
     *
     * @param scanDevices
     */
    @Override
    public void getScanDevices(List<BleDevice> scanDevices) {
        // Reached from the presenter after mPresenter.monitor; the list is kept for the scanned
        // code to pick from, and the result comes back through onActivityResult with REQUEST_CODE.
        mScanDevices = scanDevices;

        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE);

    }

    /**
     * 连接状态回调
     *
     * @param bleDevice
     * @param connectState
     */
    @Override
    public void connectState(BleDevice bleDevice, @BlePresenter.ConnectState int connectState) {
        // Handles each connection state. CONNECTED saves the device, so the next start press goes
        // straight to the search screen, and 500 ms later asks for the firmware version. If the
        // monitor flag is set it also starts monitoring after the same delay, posted after the
        // version call. CONNECTFAIL clears the saved device; both disconnect states only cancel
        // the progress dialog. Every state is then sent as a sticky event with code 1.
        mBleDevice = bleDevice;
        switch (connectState) {
            case BlePresenter.CONNECTED:
                mDeviceManager.setDevice(bleDevice);
                MyApplication.getAppHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFetaphonDevice.getVersion(bleDevice, null);
                    }
                }, 500);
                if (MyApplication.isMonitor.get()) {
                    MyApplication.getAppHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFetaphonDevice.startMonitor(bleDevice, null);
                        }
                    }, 500);
                }
                break;
            case BlePresenter.CONNECTFAIL:
                mDeviceManager.clearDevice();
                break;
            case BlePresenter.DISCONNECTED:
                HProgressDialogUtils.cancel();
                break;
            case BlePresenter.ACTIVEDISCONNECTED:
                HProgressDialogUtils.cancel();
                break;
        }
        EventBusUtils.sendStickyEvent(new BaseEvent<>(1, new BleState(connectState)));

    }

    /**
     * 监测提示
     */
    private void showMonitorTipDialog() {
        if (ShareprefenceUtil.getMonitorTip(getActivity())) {
            if (mDeviceManager.getDevice() == null) {
                mPresenter.monitor(getActivity());
            }
            return;
        }
        new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setTitle(getResources().getString(R.string.aleart_title_notices))
                .setMessage(getResources().getString(R.string.aleart_mseeage_middle_2))
                .setNegativeButton(getResources().getString(R.string.btn_no_alarm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareprefenceUtil.setMonitorTip(getActivity(), true);
                        if (mDeviceManager.getDevice() == null) {
                            mPresenter.monitor(getActivity());
                        }
                    }
                }).setPositiveButton(ResUtils.getText(R.string.btn_iknow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mDeviceManager.getDevice() == null) {
                    mPresenter.monitor(getActivity());
                }
            }
        }).show();
    }

    /**
     * Reads the basic-message response to refresh isPerfect and isCheck, parsing the same payload
     * once for each, and stores the current user id in preferences.
     */
    private void requestInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.QUERY_BASIC_MESSAGE.replace("@@@", String.valueOf(getLoginInfo().getUserId())).replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language).replace("%%%", SignUtil.signStr("queryBasicMessage")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("WG", response);
                    HttpResult result = GsonUtils.fromJson(response, HttpResult.class);
                    if (!result.isOk()) {
                        toast(result.getMessage());
                    } else {
                        dismissLoadingDialog();
                        isPerfect = GsonUtils.fromJson(result.getRes(), Beans.class).getIsPerfect();
                        isCheck = GsonUtils.fromJson(result.getRes(), Beans.class).getIsCheck();
                        ShareprefenceUtil.setLoginUID(getActivity(), String.valueOf(getLoginInfo().getUserId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Jun", error.getMessage() + "");
                dismissLoadingDialog();
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    toast(getResources().getString(R.string.check_net_state));
                }

            }
        }
        ) {
        };
        request(stringRequest);
    }


    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        // Rounds half up by adding 0.5 before truncation: 300 dp at density 3.0 gives 900.5,
        // returned as 900.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Fades the image out, and when the fade ends hides it, shows the chart row and sets the
     * height to 380 dp.
     */
    private void hideRlBack(final ImageView rl, final AlphaAnimation disappearAnimator) {
        rl.startAnimation(disappearAnimator);
        // The listener is set on the animation object, not on the view, so it replaces whatever
        // showRlBack set on the same instance.
        disappearAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.setVisibility(View.GONE);

                ll_line.setVisibility(View.VISIBLE);

                //设置高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_.getLayoutParams(); //取控件当前的布局参数

                layoutParams.height = MiddleFragment.dp2px(getActivity(), 380);

                rl_.setLayoutParams(layoutParams);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Reverse of hideRlBack: when the fade ends the chart row is hidden, kid is shown again and
     * the height returns to 300 dp.
     */
    private void showRlBack(final LinearLayout rl, final AlphaAnimation disappearAnimator) {
        rl.startAnimation(disappearAnimator);
        disappearAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.setVisibility(View.GONE);
                kid.setVisibility(View.VISIBLE);


                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_.getLayoutParams(); //取控件当前的布局参数
                layoutParams.height = MiddleFragment.dp2px(getActivity(), 300);
                rl_.setLayoutParams(layoutParams);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * 获取最新App版本信息
     */
    private void requestVersion() {
        // Sends the installed version name in the QQQ slot; a null payload stops here, and any
        // other payload goes to startUpdate.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.QUERYVERSION.replace("@@@", String.valueOf(getLoginInfo().getUserId())).replace("###", String.valueOf(getLoginInfo().getToken())).replace("QQQ", AppUtils.getVerName(getActivity())).replace("RRR", MyApplication.language).replace("%%%", SignUtil.signStr("queryVersion")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("WG", response);
                    HttpResult result = GsonUtils.fromJson(response, HttpResult.class);
                    if (!result.isOk()) {
                        toast(result.getMessage());
                    } else {
                        VersionInfoBean versionInfoBean = GsonUtils.fromJson(result.getRes(), VersionInfoBean.class);
                        dismissLoadingDialog();
                        if (versionInfoBean == null) {
                            return;
                        }

                        startUpdate(versionInfoBean);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Jun", error.getMessage() + "");
                dismissLoadingDialog();
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    toast(getResources().getString(R.string.check_net_state));
                }

            }
        }
        ) {
        };
        request(stringRequest);
    }

    /**
     * "force" shows a dialog that cannot be dismissed and has only an update button; "unforce"
     * adds a give-up button; any other value shows nothing. Updating releases any earlier download
     * manager, ignoring errors from that call, then downloads the APK into the AppUpdate folder of
     * external storage through a new instance.
     */
    private void startUpdate(final VersionInfoBean bean) {
        if (bean.getIsUpdate().equals("force")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            //强制升级
            dialog.setTitle(getResources().getString(R.string.find_new_version));
            dialog.setMessage(bean.getUpdateLog());
            dialog.setCancelable(false);
            dialog.setPositiveButton(getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        DownloadManager.getInstance().release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    manager = DownloadManager.getInstance(getActivity());
                    manager.setApkName(getResources().getString(R.string.app_name) + ".apk").setAuthorities("com.rennovia.taixinyi.fileprovider").setApkUrl(bean.getDownloadUrl()).setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate").setSmallIcon(R.drawable.logo).download();

                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        }

        if (bean.getIsUpdate().equals("unforce")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getResources().getString(R.string.find_new_version));
            dialog.setMessage(bean.getUpdateLog());
            dialog.setCancelable(false);
            dialog.setNegativeButton(getResources().getString(R.string.btn_give_up), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.setPositiveButton(getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        DownloadManager.getInstance().release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    manager = DownloadManager.getInstance(getActivity());
                    manager.setApkName(getResources().getString(R.string.app_name) + ".apk").setAuthorities("com.rennovia.taixinyi.fileprovider").setApkUrl(bean.getDownloadUrl()).setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate").setSmallIcon(R.drawable.logo).download();

                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // Stores the profile used by the start-button check. Until the IsFirst preference is set,
        // a profile with an empty openId shows the binding dialog when the phone is non-empty,
        // then sets the preference; a profile with a non-empty openId leaves it unset, so the
        // check runs again on the next response.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.QUERYDATEILMESSAGE.replace("@@@", String.valueOf(getLoginInfo().getUserId())).replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language).replace("%%%", SignUtil.signStr("queryDateilMessage")), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("WG", response);
                    HttpResult result = GsonUtils.fromJson(response, HttpResult.class);
                    if (!result.isOk()) {
                        toast(result.getMessage());
                    } else {
                        dismissLoadingDialog();
                        bean = GsonUtils.fromJson(result.getRes(), PersonalInfoDetailBean.class);

                        if (!ShareprefenceUtil.getIsFirst(getActivity())) {
                            if (bean.getOpenId().equals("")) {//未绑定
                                if (!bean.getPhone().equals("")) {
                                    showWxDialog();
                                }
                                ShareprefenceUtil.setIsFirst(getActivity(), true);
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Jun", error.getMessage() + "");
                dismissLoadingDialog();
                if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    toast(getResources().getString(R.string.check_net_state));
                }

            }
        }
        ) {
        };
        request(stringRequest);

    }

    /**
     * 微信绑定选择
     */
    private void showWxDialog() {
        // The English interface never shows the binding prompt.
        if (MyApplication.language.equals("en")) {
            return;
        }
        // Yes dismisses the dialog and opens WxBDActivity; No only dismisses it.
        showWx = new CustomDialog(getActivity(), getResources().getString(R.string.aleart_dialog_title), getResources().getString(R.string.aleart_message_bd), getResources().getString(R.string.btn_shi), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showWx != null && showWx.isShowing()) {
                    showWx.dismiss();
                }
                startActivity(new Intent(getActivity(), WxBDActivity.class));
            }
        }, getResources().getString(R.string.btn_fou), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showWx != null && showWx.isShowing()) {
                    showWx.dismiss();
                }


            }
        });
        // Shown only if it is not already on screen.
        if (showWx != null && !showWx.isShowing()) {
            showWx.show();
        }
    }

}
