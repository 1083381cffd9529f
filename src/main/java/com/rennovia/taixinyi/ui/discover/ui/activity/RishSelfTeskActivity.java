/*
 * Runs a paged questionnaire: it fetches the list of question groups, shows one group per page,
 * records which options the user ticks, and on the last page posts every collected answer as JSON,
 * then opens the result screen. getTitleTypes fills beans and loads the first page through
 * getTitleList, which replaces lists and calls dealData. dealData inflates one view per question
 * and calls setViewTag, whose listeners write tick state back into the option models in lists. The
 * next button copies a page's ticked options into mDatas, tagged with position, so that revisiting
 * a page replaces its answers instead of adding to them. commit sends the request through OkHttp
 * off the main thread, and its result reaches the handler, which switches screens.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.bluetooth.OptionList;
import com.rennovia.taixinyi.ui.bluetooth.ShareprefenceUtil;
import com.rennovia.taixinyi.ui.bluetooth.TitleBean;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult2;
import com.rennovia.taixinyi.ui.discover.bean.SelfTestResultBean;
import com.rennovia.taixinyi.ui.discover.ui.bean.MTestBean;
import com.rennovia.taixinyi.ui.discover.ui.bean.RishTestBean;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.ui.activity.AboutUsActivity2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高危自测
 */
public class RishSelfTeskActivity extends BaseActivity {


    /**
     * Question groups from the title-type request, in server order. position indexes this list:
     * getLabel gives the page heading and getValue gives the key put into the page request URL.
     */
    private ArrayList<TitleBean> beans = new ArrayList<>();
    /**
     * Questions of the page now shown, replaced whole on each page load. The check flags on their
     * options are the answer model: the widget listeners write them and the next button reads
     * them. A question's index here is the tag that setViewTag puts on its widgets.
     */
    private ArrayList<OptionList> lists = new ArrayList<>();
    private LinearLayout ll;
    private ArrayList<OptionList> mList = new ArrayList<>();
    private Button btnNext;
    private TextView tv;
    /**
     * Index into beans of the page on screen. It starts at 0, the next button raises it and the
     * back arrow lowers it. The value -1 means the user backed out of the first page, and the
     * activity finishes.
     */
    private int position = 0;
    /**
     * Kept true between taps. The next button clears it when a question is unanswered and sets it
     * back to true before returning, so each tap starts its check from true.
     */
    private boolean isFinish = true;
    /**
     * Request body for the commit, created once. Each commit overwrites its user id, sign, token
     * and answer list, so a retry sends current values.
     */
    private RishTestBean bean;
    private int score = 0;
    /**
     * Scratch holder used only while copying mDatas into list for a commit.
     */
    private RishTestBean.AnswerModelsBean data;
    /**
     * Submitted answer models. They are built afresh from mDatas at each commit.
     */
    private ArrayList<RishTestBean.AnswerModelsBean> list = new ArrayList<>();
    /**
     * Scratch holder for the answer currently being appended to mDatas.
     */
    private MTestBean mTestBean;
    /**
     * Answers from every page passed so far, one entry per ticked option. A multiple-choice
     * question with two ticks gives two entries. Each entry carries the page position it came
     * from, and that is how a page's old entries are found and dropped.
     */
    private ArrayList<MTestBean> mDatas = new ArrayList<>();
    /**
     * Result parsed from the commit response. It is written on the OkHttp callback thread before
     * the message is sent, and it is read by the handler on the main thread.
     */
    private SelfTestResultBean mBean;
    /**
     * Shown while the commit request is in flight and dismissed in both OkHttp callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity, which is the main thread. The toast and screen switch that follow a commit
     * therefore run there and not on OkHttp's worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The code 25 is the only message handled. commit sends it once mBean is filled from a
            // 200 response.
            if (msg.what == 25) {
                ToastUtils.toast(mContext, getResources().getString(R.string.commit_success));
                highRishSelfTestSuccess();
                Bundle bundle = new Bundle();
                // The parsed result goes to the next screen as a serializable extra under the key
                // "bean".
                bundle.putSerializable("bean", mBean);
                readGoThenKillForData(HighRiskSelfTestResultActivity.class, bundle);
                // The questionnaire closes after the result screen starts.
                finish();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        // The layout must provide the heading tv_, the question container ll and btnNext, which
        // initViewsAndEvents looks up.
        return R.layout.activity_risk_test;
    }

    /**
     * Sets up the progress dialog and title bar, starts loading the groups, then installs the next
     * and back handlers. Volley delivers its response later on the main thread, so both handlers
     * exist before any page is shown.
     */
    @Override
    protected void initViewsAndEvents() {
        bean = new RishTestBean();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.progress_commit));
        // A touch outside the dialog does not dismiss it while the commit runs.
        progressDialog.setCanceledOnTouchOutside(false);
        initTitle(true, true, false, false, true,
                R.drawable.left_arrow, getResources().getString(R.string.title_test), -1, "", getResources().getString(R.string.title_btn_skip));
        // The skip text that initTitle supplies is hidden here. The listener below only fires if
        // something makes right_tv visible again.
        right_tv.setVisibility(View.GONE);
        highRishSelfTestSuccess();
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AboutUsActivity2 with the extra "tag" set to "1".
                startActivity(new Intent(mContext, AboutUsActivity2.class).putExtra("tag", "1"));
            }
        });
        ll = findViewById(R.id.ll);
        tv = findViewById(R.id.tv_);
        btnNext = findViewById(R.id.btnNext);
        // Asynchronous: it returns at once, and the first page appears only when the response
        // arrives.
        getTitleTypes();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page can be left only when every question on it has a ticked option.
                // Any question without one latches isFinish to false.
                for (int i = 0; i < lists.size(); i++) {
                    // Reset for each question, so a tick on one question cannot count for another.
                    boolean ticked = false;
                    for (int j = 0; j < lists.get(i).getOptionList().size(); j++) {
                        // The OR keeps the flag true once any option of the question is ticked,
                        // whether the question allows one tick or several.
                        ticked |= lists.get(i).getOptionList().get(j).isCheck();
                    }
                    if (!ticked) {
                        isFinish = false;
                    }
                }
                if (!isFinish) {
                    // The method returns before mDatas or position change, so a refused tap leaves
                    // both stored answers and the page as they were.
                    ToastUtils.toast(RishSelfTeskActivity.this, getResources().getString(R.string.please_finish_all));
                    isFinish = true;
                    return;
                }
                // Drops this page's earlier entries so that passing it again replaces its answers.
                // The i-- re-examines the slot a removal shifted into. With positions [0, 1, 1, 2]
                // and position 1, removing index 1 moves the second 1 into index 1, and the
                // decrement makes the loop test it next.
                if (mDatas.size() > 0) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getPosition() == position) {
                            mDatas.remove(i);
                            i--;
                        }
                    }
                }
                // Appends one entry per ticked option on the page, copying its score, text and
                // question id.
                for (int i = 0; i < lists.size(); i++) {
                    for (int j = 0; j < lists.get(i).getOptionList().size(); j++) {
                        if (lists.get(i).getOptionList().get(j).isCheck()) {
                            mTestBean = new MTestBean();
                            // The numeric score becomes a string by concatenation; for example, 3
                            // becomes "3".
                            mTestBean.setScore("" + lists.get(i).getOptionList().get(j).getScore());
                            mTestBean.setOptionDesc(lists.get(i).getOptionList().get(j).getOptionDesc());
                            mTestBean.setTitleId(lists.get(i).getTitleId());
                            // This tag is what the removal loop above matches when the same page
                            // is passed again.
                            mTestBean.setPosition(position);
                            mDatas.add(mTestBean);
                        }
                    }
                }

                // position is advanced before the commit check below, so on the submitting tap it
                // is past the last page and no page is loaded; the commit then steps it back.
                position++;
                // Guards the lookup because after the final page position equals beans.size().
                if (position <= beans.size() - 1) {
                    tv.setText(beans.get(position).getLabel());
                    // The request is asynchronous. lists keeps the previous page's questions until
                    // the new response replaces them.
                    getTitleList(beans.get(position).getValue());
                }

                // The submit branch only runs on the tap after the label became the commit text.
                // With three pages, the first tap moves position from 0 to 1 and loads page 1. The
                // second moves it from 1 to 2, loads page 2 and switches the label. The third
                // moves it from 2 to 3, loads nothing, submits everything in mDatas and steps
                // back to 2. A single page shows the commit text from the start.
                if (btnNext.getText().toString().equals(getResources().getString(R.string.commit))) {
                    // The last page stays the one shown, so a retry after a failed commit stores
                    // its answers in their own place again and back leads to the page before.
                    position--;
                    // The flag goes to ShareprefenceUtil before the request is sent, so it is
                    // stored even if the commit later fails.
                    ShareprefenceUtil.setRCityirst(RishSelfTeskActivity.this, true);
                    progressDialog.show();
                    // Cleared first so that a retry does not send the previous attempt's answers a
                    // second time.
                    list.clear();
                    // Answers keep their order in mDatas. A page passed again has its entries
                    // removed and re-added at the end, so the order follows when each page was
                    // last passed, not page number.
                    for (int i = 0; i < mDatas.size(); i++) {
                        data = new RishTestBean.AnswerModelsBean();
                        data.setTitleId(mDatas.get(i).getTitleId());
                        data.setOptionDesc(mDatas.get(i).getOptionDesc());
                        data.setScore(mDatas.get(i).getScore());
                        list.add(data);
                    }
                    // User id and token come from the login info, and the sign is SignUtil's
                    // result for this call's name.
                    bean.setUserId(String.valueOf(getLoginInfo().getUserId()));
                    bean.setSign(SignUtil.signStr("commitSelfTestRecordNew"));
                    bean.setToken(getLoginInfo().getToken());
                    bean.setAnswerModels(list);

                    // Asynchronous. The code below runs before any response arrives.
                    commit(bean);
                }
                // Turns the label into the commit text once the last page is reached, and keeps it
                // there after a submit steps position back. With three groups, position 2 equals
                // size - 1 and the label changes.
                if (position == beans.size() - 1) {
                    btnNext.setText(getResources().getString(R.string.commit));
                }
            }
        });
        // Moves back one page, or closes the screen when already on the first page.
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps position from going below -1.
                if (position != -1)
                    position--;
                // The page is fetched again through getTitleList, so its widgets are rebuilt from
                // the response. Its earlier entries in mDatas stay until the user passes that page
                // again.
                if (position != -1) {
                    tv.setText(beans.get(position).getLabel());
                    getTitleList(beans.get(position).getValue());
                }
                // Backing out of page 0 takes position to -1 and closes the activity. The answers
                // in mDatas are not sent.
                if (position == -1) {
                    finish();
                }
                // After any back step the page shown is not the last one, so the label returns to
                // the next text.
                btnNext.setText(getResources().getString(R.string.next));
            }
        });
    }

    /**
     * Posts a form request for the question groups. On success it appends them to beans and shows
     * the first page.
     */
    private void getTitleTypes() {
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, TITLE_TYPE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("Jun", s);
                    hideDialog();
                    // The reply is a wrapper whose res field is itself a JSON string, so it is
                    // parsed a second time into the list below.
                    HttpResult2 mHttpResult = mGson.fromJson(s, HttpResult2.class);
                    if (mHttpResult.isOk()) {
                        List<TitleBean> mList = mGson.fromJson(mHttpResult.getRes(), new TypeToken<List<TitleBean>>() {
                        }.getType());
                        // Appended, not replaced. This method runs once, from initViewsAndEvents.
                        beans.addAll(mList);
                        // An empty list loads no page, and the heading and question area stay as
                        // the layout left them.
                        if (beans.size() > 0) {
                            tv.setText(beans.get(0).getLabel());
                            getTitleList(beans.get(0).getValue());
                        }
                        // With a single group, the first page is also the last, so the commit text
                        // is shown from the start.
                        if (beans.size() == 1) {
                            btnNext.setText(getResources().getString(R.string.commit));
                        }
                    } else {
                        // A reply that is not ok shows the server's message and loads nothing.
                        ToastUtils.toast(mContext, mHttpResult.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // String.valueOf turns a null message into the text "null", so the checks
                    // below never throw on it.
                    Log.e("Jun", String.valueOf(volleyError.getMessage()));
                    hideDialog();
                    // Only a failed connection is reported to the user. Other errors are logged
                    // and otherwise ignored.
                    if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                        ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mInfoMap = new HashMap<>();
                mInfoMap.put("type", "titleType");
                if (MyApplication.language.equals("en")) {
                    mInfoMap.put("language", "en");
                } else {
                    mInfoMap.put("language", "zh");
                }
                return mInfoMap;
            }
        };
        request(request);
    }

    /**
     * Loads the questions of one group and renders them. value is the group key from beans, and
     * every "@@@" in TITLE_LIST is replaced by it. For value "3" and language "en", both
     * placeholders become "3" and "en".
     */
    private void getTitleList(String value) {
        // With GET, Volley sends no request body, so the language the server receives is the one
        // put into the URL here, not the one from getParams.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, TITLE_LIST.replace("@@@", value).replace("RRR", MyApplication.language), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("WG", s);
                    HttpResult2 mHttpResult = mGson.fromJson(s, HttpResult2.class);
                    if (mHttpResult.isOk()) {
                        List<OptionList> mList = mGson.fromJson(mHttpResult.getRes(), new TypeToken<List<OptionList>>() {
                        }.getType());
                        // The previous page's questions are discarded. The next button has already
                        // copied their ticks into mDatas.
                        lists.clear();
                        lists.addAll(mList);
                        // Views are rebuilt from the new list before the dialog is hidden.
                        dealData();
                        hideDialog();
                    } else {
                        ToastUtils.toast(mContext, mHttpResult.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Jun", String.valueOf(volleyError.getMessage()));
                hideDialog();
                // A connection failure is reported through tip; other failures are only logged.
                if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                    tip(getResources().getString(R.string.check_net_state));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the URL, this normalizes the language to "en" or "zh".
                Map<String, String> mInfoMap = new HashMap<>();
                if (MyApplication.language.equals("en")) {
                    mInfoMap.put("language", "en");
                } else {
                    mInfoMap.put("language", "zh");
                }
                return mInfoMap;
            }
        };
        request(request);
    }

    /**
     * Rebuilds the question area from lists. Each question gets its own view_dx view holding both
     * a six-slot single-choice block and a seven-row multiple-choice block. Both blocks receive
     * the option texts, and optionType decides which one is visible.
     */
    private void dealData() {
        // Clearing first makes child i of ll the view for lists index i, which setViewTag relies
        // on.
        ll.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            // Inflated without a parent and attached only after it is filled.
            View view = View.inflate(this, R.layout.view_dx, null);

            LinearLayout ll_s = view.findViewById(R.id.ll_single);
            LinearLayout ll_m = view.findViewById(R.id.ll_multiple);
            LinearLayout ll_1 = view.findViewById(R.id.ll_1);
            LinearLayout ll_2 = view.findViewById(R.id.ll_2);
            LinearLayout ll_3 = view.findViewById(R.id.ll_3);
            LinearLayout ll_4 = view.findViewById(R.id.ll_4);
            LinearLayout ll_5 = view.findViewById(R.id.ll_5);
            LinearLayout ll_6 = view.findViewById(R.id.ll_6);
            LinearLayout ll_7 = view.findViewById(R.id.ll_7);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView t1 = view.findViewById(R.id.tv_1);
            TextView t2 = view.findViewById(R.id.tv_2);
            TextView t3 = view.findViewById(R.id.tv_3);
            TextView t4 = view.findViewById(R.id.tv_4);
            TextView t5 = view.findViewById(R.id.tv_5);
            TextView t6 = view.findViewById(R.id.tv_6);
            TextView t7 = view.findViewById(R.id.tv_7);
            CheckBox checkBox1 = view.findViewById(R.id.checkbox1);
            CheckBox checkBox2 = view.findViewById(R.id.checkbox2);
            CheckBox checkBox3 = view.findViewById(R.id.checkbox3);
            CheckBox checkBox4 = view.findViewById(R.id.checkbox4);
            CheckBox checkBox5 = view.findViewById(R.id.checkbox5);
            CheckBox checkBox6 = view.findViewById(R.id.checkbox6);
            CheckBox checkBox7 = view.findViewById(R.id.checkbox7);
            CheckBox radio1A = view.findViewById(R.id.radio1A);
            CheckBox radio1B = view.findViewById(R.id.radio1B);
            CheckBox radio1C = view.findViewById(R.id.radio1C);
            CheckBox radio1D = view.findViewById(R.id.radio1D);
            CheckBox radio1E = view.findViewById(R.id.radio1E);
            CheckBox radio1F = view.findViewById(R.id.radio1F);
            // Numbering starts at 1, so the question at index 0 reads "1." followed by its
            // description.
            tv_title.setText((i + 1) + "." + lists.get(i).getTitleDesc());
            //题目描述为空时隐藏标题
            if (lists.get(i).getTitleDesc().equals("")) {
                tv_title.setVisibility(View.GONE);
            }
            //单选
            if (lists.get(i).getOptionType().equals("1")) {
                ll_m.setVisibility(View.GONE);
                ll_s.setVisibility(View.VISIBLE);
            }
            //多选
            if (lists.get(i).getOptionType().equals("2")) {
                ll_m.setVisibility(View.VISIBLE);
                ll_s.setVisibility(View.GONE);
            }
            // The single-choice slots handle 2 to 6 options. Other counts leave the radio texts
            // and visibility untouched.
            if (lists.get(i).getOptionList().size() == 6) {
                radio1A.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                radio1B.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                radio1C.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                radio1D.setText(lists.get(i).getOptionList().get(3).getOptionDesc());
                radio1E.setText(lists.get(i).getOptionList().get(4).getOptionDesc());
                radio1F.setText(lists.get(i).getOptionList().get(5).getOptionDesc());
            }
            if (lists.get(i).getOptionList().size() == 5) {
                radio1A.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                radio1B.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                radio1C.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                radio1D.setText(lists.get(i).getOptionList().get(3).getOptionDesc());
                radio1E.setText(lists.get(i).getOptionList().get(4).getOptionDesc());
                // INVISIBLE keeps the empty slot's space in the row, while the GONE used for
                // smaller counts removes it.
                radio1F.setVisibility(View.INVISIBLE);
            }
            if (lists.get(i).getOptionList().size() == 4) {
                radio1A.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                radio1B.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                radio1C.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                radio1D.setText(lists.get(i).getOptionList().get(3).getOptionDesc());
                radio1E.setVisibility(View.GONE);
                radio1F.setVisibility(View.GONE);
            }
            if (lists.get(i).getOptionList().size() == 3) {
                radio1A.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                radio1B.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                radio1C.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                radio1D.setVisibility(View.INVISIBLE);
                radio1E.setVisibility(View.GONE);
                radio1F.setVisibility(View.GONE);
            }
            if (lists.get(i).getOptionList().size() == 2) {
                radio1A.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                radio1B.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                radio1C.setVisibility(View.GONE);
                radio1D.setVisibility(View.GONE);
                radio1E.setVisibility(View.GONE);
                radio1F.setVisibility(View.GONE);
            }
            // The multiple-choice rows handle 1 to 7 options. For n options, rows after n are
            // hidden; for example, 4 options hide rows 5, 6 and 7.
            if (lists.get(i).getOptionList().size() == 7) {
                t1.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                t2.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                t3.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                t4.setText(lists.get(i).getOptionList().get(3).getOptionDesc());
                t5.setText(lists.get(i).getOptionList().get(4).getOptionDesc());
                t6.setText(lists.get(i).getOptionList().get(5).getOptionDesc());
                t7.setText(lists.get(i).getOptionList().get(6).getOptionDesc());
            }

            if (lists.get(i).getOptionList().size() == 6) {
                ll_7.setVisibility(View.GONE);
                t1.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                t2.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                t3.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                t4.setText(lists.get(i).getOptionList().get(3).getOptionDesc());
                t5.setText(lists.get(i).getOptionList().get(4).getOptionDesc());
                t6.setText(lists.get(i).getOptionList().get(5).getOptionDesc());

            }
            if (lists.get(i).getOptionList().size() == 5) {
                ll_7.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                t1.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                t2.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                t3.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                t4.setText(lists.get(i).getOptionList().get(3).getOptionDesc());
                t5.setText(lists.get(i).getOptionList().get(4).getOptionDesc());

            }
            if (lists.get(i).getOptionList().size() == 4) {
                ll_7.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                t1.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                t2.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                t3.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
                t4.setText(lists.get(i).getOptionList().get(3).getOptionDesc());

            }
            if (lists.get(i).getOptionList().size() == 3) {
                ll_7.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                t1.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                t2.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
                t3.setText(lists.get(i).getOptionList().get(2).getOptionDesc());
            }
            if (lists.get(i).getOptionList().size() == 2) {
                ll_7.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                t1.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
                t2.setText(lists.get(i).getOptionList().get(1).getOptionDesc());
            }
            if (lists.get(i).getOptionList().size() == 1) {
                ll_7.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                t1.setText(lists.get(i).getOptionList().get(0).getOptionDesc());
            }

            // The view must be added before setViewTag, because that method finds it as child i of
            // ll.
            ll.addView(view);
            setViewTag(i, lists.get(i).getOptionType());
        }
    }

    /**
     * Tags every widget of question i with the string form of i, then wires them. Row clicks
     * toggle one option each, as multiple choice. The six checkboxes act as a single-choice group.
     * Each listener parses the tag back into the index of the question in lists that it updates.
     */
    private void setViewTag(int i, String type) {
        for (int j = 0; j < ll.getChildCount(); j++) {
            // Child i is the view dealData has just added for question i.
            View mView = ll.getChildAt(i);
            CheckBox radio1A = mView.findViewById(R.id.radio1A);
            radio1A.setTag("" + i);
            CheckBox radio1B = mView.findViewById(R.id.radio1B);
            radio1B.setTag("" + i);
            CheckBox radio1C = mView.findViewById(R.id.radio1C);
            radio1C.setTag("" + i);
            CheckBox radio1D = mView.findViewById(R.id.radio1D);
            radio1D.setTag("" + i);
            CheckBox radio1E = mView.findViewById(R.id.radio1E);
            radio1E.setTag("" + i);
            CheckBox radio1F = mView.findViewById(R.id.radio1F);
            radio1F.setTag("" + i);
            CheckBox checkBox1 = mView.findViewById(R.id.checkbox1);
            checkBox1.setTag("" + i);
            CheckBox checkBox2 = mView.findViewById(R.id.checkbox2);
            checkBox2.setTag("" + i);
            CheckBox checkBox3 = mView.findViewById(R.id.checkbox3);
            checkBox3.setTag("" + i);
            CheckBox checkBox4 = mView.findViewById(R.id.checkbox4);
            checkBox4.setTag("" + i);
            CheckBox checkBox5 = mView.findViewById(R.id.checkbox5);
            checkBox5.setTag("" + i);
            CheckBox checkBox6 = mView.findViewById(R.id.checkbox6);
            checkBox6.setTag("" + i);
            CheckBox checkBox7 = mView.findViewById(R.id.checkbox7);
            checkBox7.setTag("" + i);
            TextView t_1 = mView.findViewById(R.id.tv_1);
            TextView t_2 = mView.findViewById(R.id.tv_2);
            TextView t_3 = mView.findViewById(R.id.tv_3);
            TextView t_4 = mView.findViewById(R.id.tv_4);
            TextView t_5 = mView.findViewById(R.id.tv_5);
            TextView t_6 = mView.findViewById(R.id.tv_6);
            TextView t_7 = mView.findViewById(R.id.tv_7);
            t_1.setTag("" + i);
            t_2.setTag("" + i);
            t_3.setTag("" + i);
            t_4.setTag("" + i);
            t_5.setTag("" + i);
            t_6.setTag("" + i);
            t_7.setTag("" + i);
            LinearLayout ll_1 = mView.findViewById(R.id.ll_1);
            LinearLayout ll_2 = mView.findViewById(R.id.ll_2);
            LinearLayout ll_3 = mView.findViewById(R.id.ll_3);
            LinearLayout ll_4 = mView.findViewById(R.id.ll_4);
            LinearLayout ll_5 = mView.findViewById(R.id.ll_5);
            LinearLayout ll_6 = mView.findViewById(R.id.ll_6);
            LinearLayout ll_7 = mView.findViewById(R.id.ll_7);
            ll_1.setTag("" + i);
            ll_2.setTag("" + i);
            ll_3.setTag("" + i);
            ll_4.setTag("" + i);
            ll_5.setTag("" + i);
            ll_6.setTag("" + i);
            ll_7.setTag("" + i);
            // Rows map to options by order: row k toggles option k - 1. For example, tapping row 3
            // of question 2 flips option index 2 of lists.get(2). Rows do not affect each other,
            // so several can be ticked at once.
            ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the row and its checkbox carry the same question tag. Both
                    // are set to i above.
                    if (ll_1.getTag().equals(checkBox1.getTag())) {
                        int x = Integer.parseInt("" + ll_1.getTag());
                        // Unticking clears only this option's flag. The question-level flag set on
                        // ticking is left as it is.
                        if (checkBox1.isChecked()) {
                            checkBox1.setChecked(false);
                            lists.get(x).getOptionList().get(0).setCheck(false);
                        } else {
                            checkBox1.setChecked(true);
                            lists.get(x).setCheck(true);
                            lists.get(x).getOptionList().get(0).setCheck(true);
                        }
                    }
                }
            });
            ll_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_2.getTag().equals(checkBox2.getTag())) {
                        int x = Integer.parseInt("" + ll_2.getTag());
                        if (checkBox2.isChecked()) {
                            checkBox2.setChecked(false);
                            lists.get(x).getOptionList().get(1).setCheck(false);
                        } else {
                            checkBox2.setChecked(true);
                            lists.get(x).setCheck(true);
                            lists.get(x).getOptionList().get(1).setCheck(true);
                        }
                    }
                }
            });
            ll_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_3.getTag().equals(checkBox3.getTag())) {
                        int x = Integer.parseInt("" + ll_3.getTag());
                        if (checkBox3.isChecked()) {
                            checkBox3.setChecked(false);
                            lists.get(x).getOptionList().get(2).setCheck(false);
                        } else {
                            checkBox3.setChecked(true);
                            lists.get(x).setCheck(true);
                            lists.get(x).getOptionList().get(2).setCheck(true);
                        }
                    }
                }
            });
            ll_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_4.getTag().equals(checkBox4.getTag())) {
                        int x = Integer.parseInt("" + ll_4.getTag());
                        if (checkBox4.isChecked()) {
                            checkBox4.setChecked(false);
                            lists.get(x).getOptionList().get(3).setCheck(false);
                        } else {
                            checkBox4.setChecked(true);
                            lists.get(x).setCheck(true);
                            lists.get(x).getOptionList().get(3).setCheck(true);
                        }
                    }
                }
            });
            ll_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_5.getTag().equals(checkBox5.getTag())) {
                        int x = Integer.parseInt("" + ll_5.getTag());
                        if (checkBox5.isChecked()) {
                            checkBox5.setChecked(false);
                            lists.get(x).getOptionList().get(4).setCheck(false);
                        } else {
                            checkBox5.setChecked(true);
                            lists.get(x).setCheck(true);
                            lists.get(x).getOptionList().get(4).setCheck(true);
                        }
                    }
                }
            });
            ll_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_6.getTag().equals(checkBox6.getTag())) {
                        int x = Integer.parseInt("" + ll_6.getTag());
                        if (checkBox6.isChecked()) {
                            checkBox6.setChecked(false);
                            lists.get(x).getOptionList().get(5).setCheck(false);
                        } else {
                            checkBox6.setChecked(true);
                            lists.get(x).setCheck(true);
                            lists.get(x).getOptionList().get(5).setCheck(true);
                        }
                    }
                }
            });
            ll_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_7.getTag().equals(checkBox7.getTag())) {
                        int x = Integer.parseInt("" + ll_7.getTag());
                        if (checkBox7.isChecked()) {
                            checkBox7.setChecked(false);
                            lists.get(x).getOptionList().get(6).setCheck(false);
                        } else {
                            checkBox7.setChecked(true);
                            lists.get(x).setCheck(true);
                            lists.get(x).getOptionList().get(6).setCheck(true);
                        }
                    }
                }
            });
            // Tags are compared before acting so the handler changes state only when these widgets
            // all belong to the same question. The tag string is then parsed back into the
            // question's index in lists. A box the user clears clears its option in the model.
            radio1A.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && radio1B.getTag().equals(radio1A.getTag()) && radio1C.getTag().equals(radio1A.getTag())) {
                        radio1B.setChecked(false);
                        radio1E.setChecked(false);
                        radio1C.setChecked(false);
                        radio1D.setChecked(false);
                        radio1F.setChecked(false);
                        int x = Integer.parseInt("" + radio1A.getTag());
                        lists.get(x).setCheck(true);
                        lists.get(x).getOptionList().get(0).setCheck(true);
                        for (int j = 0; j < lists.get(x).getOptionList().size(); j++) {
                            if (j != 0) {
                                lists.get(x).getOptionList().get(j).setCheck(false);
                            }
                        }
                    } else if (radio1B.getTag().equals(radio1A.getTag()) && radio1C.getTag().equals(radio1A.getTag())) {
                        lists.get(Integer.parseInt("" + radio1A.getTag())).getOptionList().get(0).setCheck(false);
                    }
                }
            });
            radio1B.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same single-choice rule as A, for option index 1. The question index is read
                    // from A's tag, which holds the same value.
                    if (isChecked && radio1A.getTag().equals(radio1B.getTag()) && radio1C.getTag().equals(radio1B.getTag())) {
                        radio1E.setChecked(false);
                        radio1A.setChecked(false);
                        radio1C.setChecked(false);
                        radio1D.setChecked(false);
                        radio1F.setChecked(false);
                        // The loop below runs only up to the real option count, so questions with
                        // fewer than six options are not indexed past their end.
                        int x = Integer.parseInt("" + radio1A.getTag());
                        lists.get(x).setCheck(true);
                        lists.get(x).getOptionList().get(1).setCheck(true);
                        for (int j = 0; j < lists.get(x).getOptionList().size(); j++) {
                            if (j != 1) {
                                lists.get(x).getOptionList().get(j).setCheck(false);
                            }
                        }
                    } else if (radio1A.getTag().equals(radio1B.getTag()) && radio1C.getTag().equals(radio1B.getTag())) {
                        lists.get(Integer.parseInt("" + radio1A.getTag())).getOptionList().get(1).setCheck(false);
                    }
                }
            });
            radio1C.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same single-choice rule for option index 2.
                    if (isChecked && radio1B.getTag().equals(radio1C.getTag()) && radio1A.getTag().equals(radio1C.getTag())) {
                        radio1B.setChecked(false);
                        radio1E.setChecked(false);
                        radio1A.setChecked(false);
                        radio1D.setChecked(false);
                        radio1F.setChecked(false);
                        int x = Integer.parseInt("" + radio1A.getTag());
                        lists.get(x).setCheck(true);
                        lists.get(x).getOptionList().get(2).setCheck(true);
                        for (int j = 0; j < lists.get(x).getOptionList().size(); j++) {
                            if (j != 2) {
                                lists.get(x).getOptionList().get(j).setCheck(false);
                            }
                        }
                    } else if (radio1B.getTag().equals(radio1C.getTag()) && radio1A.getTag().equals(radio1C.getTag())) {
                        lists.get(Integer.parseInt("" + radio1A.getTag())).getOptionList().get(2).setCheck(false);
                    }
                }
            });
            radio1D.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same single-choice rule for option index 3. With three options this slot is
                    // INVISIBLE and cannot be tapped.
                    if (isChecked && radio1B.getTag().equals(radio1D.getTag()) && radio1A.getTag().equals(radio1D.getTag())) {
                        radio1B.setChecked(false);
                        radio1A.setChecked(false);
                        radio1C.setChecked(false);
                        radio1E.setChecked(false);
                        radio1F.setChecked(false);
                        int x = Integer.parseInt("" + radio1A.getTag());
                        lists.get(x).setCheck(true);
                        lists.get(x).getOptionList().get(3).setCheck(true);
                        for (int j = 0; j < lists.get(x).getOptionList().size(); j++) {
                            if (j != 3) {
                                lists.get(x).getOptionList().get(j).setCheck(false);
                            }
                        }
                    } else if (radio1B.getTag().equals(radio1D.getTag()) && radio1A.getTag().equals(radio1D.getTag())) {
                        lists.get(Integer.parseInt("" + radio1A.getTag())).getOptionList().get(3).setCheck(false);
                    }
                }
            });
            radio1E.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same single-choice rule for option index 4. It can only be reached when five
                    // or six options exist.
                    if (isChecked && radio1B.getTag().equals(radio1E.getTag()) && radio1A.getTag().equals(radio1E.getTag())) {
                        radio1B.setChecked(false);
                        radio1A.setChecked(false);
                        radio1C.setChecked(false);
                        radio1D.setChecked(false);
                        radio1F.setChecked(false);
                        int x = Integer.parseInt("" + radio1A.getTag());
                        lists.get(x).setCheck(true);
                        lists.get(x).getOptionList().get(4).setCheck(true);
                        for (int j = 0; j < lists.get(x).getOptionList().size(); j++) {
                            if (j != 4) {
                                lists.get(x).getOptionList().get(j).setCheck(false);
                            }
                        }
                    } else if (radio1B.getTag().equals(radio1E.getTag()) && radio1A.getTag().equals(radio1E.getTag())) {
                        lists.get(Integer.parseInt("" + radio1A.getTag())).getOptionList().get(4).setCheck(false);
                    }
                }
            });
            radio1F.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same single-choice rule for option index 5. This slot is labelled only when
                    // the question has six options.
                    if (isChecked && radio1B.getTag().equals(radio1F.getTag()) && radio1A.getTag().equals(radio1F.getTag())) {
                        radio1B.setChecked(false);
                        radio1A.setChecked(false);
                        radio1C.setChecked(false);
                        radio1D.setChecked(false);
                        radio1E.setChecked(false);
                        int x = Integer.parseInt("" + radio1A.getTag());
                        lists.get(x).setCheck(true);
                        lists.get(x).getOptionList().get(5).setCheck(true);
                        for (int j = 0; j < lists.get(x).getOptionList().size(); j++) {
                            if (j != 5) {
                                lists.get(x).getOptionList().get(j).setCheck(false);
                            }
                        }
                    } else if (radio1B.getTag().equals(radio1F.getTag()) && radio1A.getTag().equals(radio1F.getTag())) {
                        lists.get(Integer.parseInt("" + radio1A.getTag())).getOptionList().get(5).setCheck(false);
                    }
                }
            });
        }
    }

    /**
     * Posts the answers as a JSON body with the app language in a header. The timeouts are 10
     * seconds to connect and write and 20 seconds to read. OkHttp runs both callbacks on a worker
     * thread, so screen changes go through the handler.
     */
    private void commit(RishTestBean bean) {
        progressDialog.show();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        String param = new Gson().toJson(bean);
        // Gson serializes every field of bean: user id, sign, token and the answer list.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        Request request = new Request.Builder().url(COMMIT_SCORE).addHeader("language", MyApplication.language).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the dialog. The user stays on the last page,
                // where tapping commit again resends all answers.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                progressDialog.dismiss();
                // The body is read in full before the status is checked.
                String string = response.body().string();
                // Any status other than 200 leaves the user on the last page with the dialog gone
                // and no message.
                if (response.code() == 200) {
                    try {
                        JSONObject mInfoJo = new JSONObject(string);
                        // The result sits under the "res" object. Its score arrives as a string
                        // and is parsed into an int below.
                        JSONObject mJo = mInfoJo.getJSONObject("res");
                        mBean = new SelfTestResultBean();
                        mBean.setAdvise(mJo.getString("advise"));
                        mBean.setScore(Integer.parseInt(mJo.getString("score")));
                        mBean.setIntroduceUrl(mJo.getString("introduceUrl"));
                        // The explanation is always set to the empty string rather than read from
                        // the response.
                        mBean.setScoreExplain("");
                        // 结果填好后再通知主线程跳转
                        handler.sendEmptyMessage(25);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
