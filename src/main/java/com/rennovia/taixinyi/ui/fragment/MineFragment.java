/*
 * Shows the signed-in user's profile screen: name, avatar, self-test score, device connection
 * label and a set of rows that each open another screen. initViewsAndEvents runs setup in a fixed
 * order. It looks up views from the host activity, wires click listeners, applies hospital-login
 * overrides and builds the first-use guide, then colors the title bar and queries profile info
 * through the presenter. The presenter answers through queryBasicMessageSuccess or
 * queryBasicMessageFial. Event bus messages keep the screen current later: a sticky event with
 * code 1 refreshes the connection label, and a name-change event updates the name and queries
 * again.
 */
package com.rennovia.taixinyi.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.fetaphon.blelibrary.entity.BleDevice;
import com.github.obsessive.library.eventbus.EventCenter;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.base.BaseEvent;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.manager.DeviceManager;
import com.rennovia.taixinyi.ui.bluetooth.HistoryActivity;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.bluetooth.WebActivity;
import com.rennovia.taixinyi.ui.discover.bean.TipsBean;
import com.rennovia.taixinyi.ui.discover.ui.activity.RishSelfTeskActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.WxBDActivity;
import com.rennovia.taixinyi.ui.discover.ui.widget.CircleImageView;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.api.Constants;
import com.rennovia.taixinyi.ui.mine.base.BaseMvpFragment;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.PersonBaseInfoBean;
import com.rennovia.taixinyi.ui.mine.request.MineFragmentPresenter;
import com.rennovia.taixinyi.ui.mine.request.contract.MineFragmentContract;
import com.rennovia.taixinyi.ui.mine.ui.activity.AboutUsActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.HelpAndFeedbackActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MyServiceActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.MyServiceDetailsActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.PersonInfoActivity;
import com.rennovia.taixinyi.ui.mine.ui.activity.SettingActivity;
import com.rennovia.taixinyi.ui.mine.util.GlideUtils;
import com.rennovia.taixinyi.ui.my.MyDeviceActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息 Fragment
 */
public class MineFragment extends BaseMvpFragment implements View.OnClickListener, MineFragmentContract.View {

    /**
     * Bundle key for the title passed to MyServiceDetailsActivity when the buy-equipment row is
     * tapped; it is public so the receiving screen can read the same key.
     */
    public static final String KEY_TITLE = "SERVICE_TITLE";
    private LinearLayout ll_name, ll_title_bar;
    private ImageView iv_mine_modify;
    private RelativeLayout rl_jiancelishi, rl_my_equipment, rl_my_service, rl_buy_equipment, rl_feedback, rl_about_us, rl_modify_info, rl_bd_wx;
    private CircleImageView head_img;
    private ImageView right_setting;
    private TextView tv_title, tv_mine_fragment_name, tv_mine_connect_state, tv_mine_testselft;
    private MineFragmentPresenter mPresenter;
    /**
     * Reloaded from DeviceManager on each initBleState call and only tested for null there.
     */
    private BleDevice mBleDevice;
    private View title_bar_line;
    private Toolbar my_toolbar;
    private Builder newbieGuide;
    /**
     * Guide pages built in showGuidView, one field per highlighted control; if the tips list holds
     * a button code more than once, the field keeps the last page built for it.
     */
    private GuidePage page_set, page_jc, page_edit, page_equip, page_test, page_wx;
    private LinearLayout ll_mine_test;

    /**
     * 粘性事件接收处
     * 用对象中的code与Eventbus中的不一样 就可以区分是那个对象发出的Eventbus
     * 避免滥发动
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(BaseEvent event) {
        // Because the subscription is sticky, EventBus hands over the most recent BaseEvent as
        // soon as this fragment registers, so a connection change posted before the screen existed
        // still updates the label.
        if (event == null)
            return;
        // Only code 1 is handled; events with other codes are ignored here.
        if (event.getCode() == 1) {
            initBleState();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Passes the mine title string and the setting drawable to the base title setup.
        initTitle(false, true, true, false, false, -1, getResources().getString(R.string.title_mine), R.drawable.icon_setting, null, null);
        // initView must run first, since initEvent and initData call methods on the views it
        // finds.
        initView();
        initEvent();
        initData();
        // The profile query is skipped for manager flag 1, so the hospital name and logo set in
        // initEvent are not replaced by queryBasicMessageSuccess.
        if (ShareprefenceUtil.getManager(getActivity()) != 1) {
            quaryData();
        }
        // Login info may be null, so it is checked before its identity is read; identity 1 hides
        // the about-us row.
        if (getLoginInfo() != null && getLoginInfo().getIdentity() == 1) {
            rl_about_us.setVisibility(View.GONE);
        }
        // Views come from getActivity().findViewById, which returns null when the id is absent, so
        // the label is checked before initBleState writes to it.
        if (tv_mine_connect_state != null) {
            initBleState();
        }
    }

    private void initBleState() {
        // The label reflects only whether DeviceManager currently holds a device object; no
        // further connection status is read.
        mBleDevice = DeviceManager.getInstance().getDevice();
        if (mBleDevice != null) {
            tv_mine_connect_state.setText(getResources().getString(R.string.connect_state_on));
        } else {
            tv_mine_connect_state.setText(getResources().getString(R.string.connect_state_off));
        }
    }

    /**
     * 查询个人信息
     */
    private void quaryData() {
        // The query needs the presenter created in registrPresenter, login info and a token; if
        // any is missing it does nothing and the screen keeps its current text. The answer arrives
        // later through queryBasicMessageSuccess or queryBasicMessageFial.
        if (mPresenter != null && getLoginInfo() != null && getLoginInfo().getToken() != null) {
            // Appending "" turns the user id into a string, and the signature is computed over the
            // method name "queryBasicMessage".
            mPresenter.queryBasicMessage(getLoginInfo().getUserId() + "", getLoginInfo().getToken(), SignUtil.signStr("queryBasicMessage"));
        }
    }

    private void initData() {
        // Applies white title text on the primary-color bar for this screen.
        tv_title.setTextColor(Color.WHITE);
        ll_title_bar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initEvent() {
        // Hides the line under the title bar for this screen.
        title_bar_line.setVisibility(View.GONE);
        iv_mine_modify.setOnClickListener(this);
        head_img.setOnClickListener(this);
        rl_jiancelishi.setOnClickListener(this);
        rl_my_equipment.setOnClickListener(this);
        rl_my_service.setOnClickListener(this);
        rl_buy_equipment.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        right_setting.setOnClickListener(this);
        ll_mine_test.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        rl_bd_wx.setOnClickListener(this);
        /**
         * 如果是医院登录  隐藏修改个人信息和测试评分  显示医院名称
         */
        if (ShareprefenceUtil.getManager(getActivity()) == 1) {
            // The logo and hospital name come from getLoginInfo1 rather than from the profile
            // query, which initViewsAndEvents skips for this flag.
            GlideUtils.loadLogin(mContext, getLoginInfo1().getLogoImgUrl(), head_img, -1);
            tv_mine_fragment_name.setText(getLoginInfo1().getHospitalname());
            // The self-test row and the edit icon are hidden, so their click cases in onClick are
            // not reachable through those views.
            ll_mine_test.setVisibility(View.GONE);
            iv_mine_modify.setVisibility(View.GONE);

        }
        // Called last so the guide is built after listeners and hospital overrides are in place.
        showGuidView();
    }

    private void showGuidView() {
        newbieGuide = NewbieGuide.with(getActivity()).setLabel("guid_main");
        // The guide is built and shown only when the tips list has entries. Each entry is compared
        // with the six button codes in turn, so pages are added in list order rather than screen
        // order. An entry matching none of them adds nothing.
        if (MyApplication.list.size() > 0) {
            for (int i = 0; i < MyApplication.list.size(); i++) {
                if ((MyApplication.list.get(i).getButtonCode()).equals("设置")) {
                    // Copied into a local so the anonymous RelativeGuide can capture it, since an
                    // anonymous class can only read effectively final locals.
                    TipsBean tipsBean = MyApplication.list.get(i);
                    // An empty tip text hides the tip container rl_ so only the highlight shows.
                    // Any other text is written into tv_tip. Every branch below follows this same
                    // pattern.
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        // The settings icon sits at the right edge, so its tip uses the left-side
                        // layout with Gravity.LEFT.
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_left, Gravity.LEFT, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        // Highlights right_iv, the same id that onClick routes to SettingActivity.
                        page_set = GuidePage.newInstance().addHighLightWithOptions(right_iv, options);
                    } else {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_left, Gravity.LEFT, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_ = view.findViewById(R.id.tv_tip);
                                tv_.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_set = GuidePage.newInstance().addHighLightWithOptions(right_iv, options);
                    }
                    newbieGuide.addGuidePage(page_set);
                }
                if (MyApplication.list.get(i).getButtonCode().equals("监测历史")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        // List rows get the bottom-aligned layout so the tip appears below the
                        // highlighted row.
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        page_jc = GuidePage.newInstance().addHighLightWithOptions(rl_jiancelishi, options);
                    } else {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_ = view.findViewById(R.id.tv_tip);
                                tv_.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_jc = GuidePage.newInstance().addHighLightWithOptions(rl_jiancelishi, options);
                    }
                    newbieGuide.addGuidePage(page_jc);

                }
                if (MyApplication.list.get(i).getButtonCode().equals("绑定微信")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        HighlightOptions options_wx = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        page_wx = GuidePage.newInstance().addHighLightWithOptions(rl_bd_wx, options_wx);
                    } else {
                        HighlightOptions options_wx = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_ = view.findViewById(R.id.tv_tip);
                                tv_.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_wx = GuidePage.newInstance().addHighLightWithOptions(rl_bd_wx, options_wx);
                    }
                    newbieGuide.addGuidePage(page_wx);

                }
                if (MyApplication.list.get(i).getButtonCode().equals("编辑个人信息")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        // The edit icon is at the side of the header, so like the settings icon it
                        // uses the left-side layout.
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_left, Gravity.LEFT, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        page_edit = GuidePage.newInstance().addHighLightWithOptions(iv_mine_modify, options);
                    } else {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_left, Gravity.LEFT, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_ = view.findViewById(R.id.tv_tip);
                                tv_.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_edit = GuidePage.newInstance().addHighLightWithOptions(iv_mine_modify, options);
                    }
                    newbieGuide.addGuidePage(page_edit);
                }
                if (MyApplication.list.get(i).getButtonCode().equals("自测分数")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        HighlightOptions options_test = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        // The highlight targets the score text itself rather than the ll_mine_test
                        // row that handles the click.
                        page_test = GuidePage.newInstance().addHighLightWithOptions(tv_mine_testselft, options_test);
                    } else {
                        HighlightOptions options_test = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_ = view.findViewById(R.id.tv_tip);
                                tv_.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_test = GuidePage.newInstance().addHighLightWithOptions(tv_mine_testselft, options_test);
                    }
                    newbieGuide.addGuidePage(page_test);

                }
                if (MyApplication.list.get(i).getButtonCode().equals("我的设备")) {
                    TipsBean tipsBean = MyApplication.list.get(i);
                    if (MyApplication.list.get(i).getTipsText().equals("")) {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                RelativeLayout rl_ = view.findViewById(R.id.rl_);
                                rl_.setVisibility(View.GONE);
                            }
                        }).build();
                        page_equip = GuidePage.newInstance().addHighLightWithOptions(rl_my_equipment, options);
                    } else {
                        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.layout_middle_bottom, Gravity.BOTTOM, 0) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tv_ = view.findViewById(R.id.tv_tip);
                                tv_.setText(tipsBean.getTipsText());
                            }
                        }).build();
                        page_equip = GuidePage.newInstance().addHighLightWithOptions(rl_my_equipment, options);
                    }
                    newbieGuide.addGuidePage(page_equip);
                }


            }
            // Shown once, after every page has been added.
            newbieGuide.show();
        }

    }

    @Override
    protected BasePresenter registrPresenter() {
        // Kept in a field as well as returned, because quaryData calls the presenter directly.
        mPresenter = new MineFragmentPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true so the base fragment binds this fragment to the event bus, which both event
        // handlers here rely on.
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    private void initView() {
        // Looked up in the host activity's whole view tree rather than this fragment's root, so
        // this must run after the fragment view is attached. findViewById returns the first match,
        // so ids must not also appear in other views in the activity.
        ll_title_bar = getActivity().findViewById(R.id.ll_titlebar);
        rl_jiancelishi = getActivity().findViewById(R.id.rl_jiancelishi);
        rl_my_equipment = getActivity().findViewById(R.id.rl_my_equipment);
        rl_my_service = getActivity().findViewById(R.id.rl_my_service);
        rl_buy_equipment = getActivity().findViewById(R.id.rl_buy_equipment);
        rl_feedback = getActivity().findViewById(R.id.rl_feedback);
        rl_about_us = getActivity().findViewById(R.id.rl_about_us);
        iv_mine_modify = getActivity().findViewById(R.id.iv_mine_modify);
        head_img = getActivity().findViewById(R.id.head_img);
        rl_modify_info = getActivity().findViewById(R.id.rl_modify_info);
        right_setting = getActivity().findViewById(R.id.right_iv);
        tv_title = getActivity().findViewById(R.id.tv_title);
        title_bar_line = getActivity().findViewById(R.id.title_bar_line);
        tv_mine_fragment_name = getActivity().findViewById(R.id.tv_mine_fragment_name);
        tv_mine_connect_state = getActivity().findViewById(R.id.tv_mine_connect_state);
        my_toolbar = getActivity().findViewById(R.id.my_toolbar);
        tv_mine_testselft = getActivity().findViewById(R.id.tv_mine_testselft);
        ll_mine_test = getActivity().findViewById(R.id.ll_mine_test);
        ll_name = getActivity().findViewById(R.id.ll_name);
        rl_bd_wx = getActivity().findViewById(R.id.rl_bd_wx);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Only the name-change code is handled. The payload, when present, is shown at once as a
        // String. The re-query then refreshes avatar and score, and unlike onResume it is not
        // gated by the manager flag.
        if (eventCenter.getEventCode() == Constants.MODIFY_MINE_NAME) {
            if (eventCenter.getData() != null) {
                String str = (String) eventCenter.getData();
                tv_mine_fragment_name.setText(str);
            }
            quaryData();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_jiancelishi:       //检测历史
                // Manager flag 1 opens the hospital's history page in WebActivity; other logins
                // open the local HistoryActivity.
                if (ShareprefenceUtil.getManager(getActivity()) == 1) {
                    Intent intent_his = new Intent(mContext, WebActivity.class);
                    intent_his.putExtra("title", getResources().getString(R.string.title_his));
                    intent_his.putExtra("url", getLoginInfo1().getPageUrl() + "&&sign=" + SignUtil.signStr("toHisReportList"));
                    startActivity(intent_his);
                } else {
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                }
                break;
            case R.id.iv_mine_modify:       //修改信息
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.rl_my_equipment:      //我的设备
                startActivity(new Intent(mContext, MyDeviceActivity.class));
                break;
            case R.id.rl_my_service:        //我的服务
                startActivity(new Intent(mContext, MyServiceActivity.class));
                break;
            case R.id.rl_buy_equipment:     //购买设备
                Bundle bundle = new Bundle();
                bundle.putString(KEY_TITLE, getResources().getString(R.string.title_buy));
                // Goes through the base class readyGo with the bundle, so MyServiceDetailsActivity
                // receives the buy title under KEY_TITLE.
                readyGo(MyServiceDetailsActivity.class, bundle);
                break;
            case R.id.rl_feedback:      //反馈
                startActivity(new Intent(mContext, HelpAndFeedbackActivity.class));
                break;
            case R.id.rl_about_us:      //关于我们
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            // The avatar and the name row fall through to the same PersonInfoActivity that the
            // edit icon opens.
            case R.id.head_img:     // 修改头像
            case R.id.ll_name:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.right_iv:     //设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.ll_mine_test:
                Intent intent = new Intent();
                intent.setClass(getActivity(), RishSelfTeskActivity.class);
                // Passes "tag" = 1 to RishSelfTeskActivity, which reads this extra.
                intent.putExtra("tag", 1);
                startActivity(intent);
                break;
            case R.id.rl_bd_wx://绑定微信
                startActivity(new Intent(getActivity(), WxBDActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void queryBasicMessageSuccess(PersonBaseInfoBean bean) {
        if (bean != null) {
            if (bean.getName() != null) {
                // A null name leaves the text already shown, such as a name set by onEventComming.
                tv_mine_fragment_name.setText(bean.getName());
            }
            // Appending "" turns the score into display text, so a score of 85 shows as "85".
            tv_mine_testselft.setText(bean.getScore() + "");
        }
        // The avatar is loaded and stored in preferences only for a non-empty URL; a null or empty
        // value keeps the previous image and the previously saved photo.
        if (bean != null && bean.getTouxiang() != null && !bean.getTouxiang().equals("")) {
            GlideUtils.loadLogin(mContext, bean.getTouxiang(), head_img, -1);
            ShareprefenceUtil.setUserPhoto(getActivity(), bean.getTouxiang());
        }
    }

    @Override
    public void queryBasicMessageFial(String msg) {
        // A null message shows no toast, so the failure is silent in that case.
        if (msg != null) {
            ToastUtils.toast(mContext, msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The info is re-queried on every resume, so edits made on other screens show up on
        // return. Like the first query, it is skipped for the hospital login (manager flag 1),
        // whose name and logo initEvent shows.
        if (ShareprefenceUtil.getManager(getActivity()) != 1) {
            quaryData();
        }
    }
}
