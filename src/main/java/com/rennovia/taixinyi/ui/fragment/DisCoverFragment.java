/*
 * Runs the Discover tab: on setup it connects every row in ROWS to onClick and posts a
 * QUERY_BABY_MSG request. A successful reply fills mBean and two text views. onClick then opens
 * the screen for the tapped row, passing the pregnancy weeks from mBean to some screens and the
 * whole bean to the diary. Until a successful reply arrives, mBean is a new DiscoverInfoBean, so
 * taps before then pass its default values.
 */
package com.rennovia.taixinyi.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseFragment;
import com.rennovia.taixinyi.ui.discover.MessageActivity;
import com.rennovia.taixinyi.ui.discover.bean.DiscoverInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.BabyMaDiaryActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.DeliveryListActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaChangeActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.NewMaSchoolActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalEducationMusicActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.PrenatalManualActivity;
import com.rennovia.taixinyi.ui.discover.ui.activity.SearchActivity;
import com.rennovia.taixinyi.ui.discover.ui.bean.YKLoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The Discover tab: the pregnancy week and the baby's change this week (QUERY_BABY_MSG), and one
 * row per discover screen.
 */
public class DisCoverFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id here also needs a case in onClick's switch, or tapping it does nothing.
     */
    private static final int[] ROWS = {R.id.tv_search, R.id.tv_message, R.id.tv_school, R.id.tv_mum_change, R.id.tv_baby_change,
            R.id.tv_music, R.id.tv_manual, R.id.tv_delivery, R.id.tv_diary};
    /**
     * Replaced only by a successful reply; a failure leaves the previous value.
     */
    private DiscoverInfoBean mBean = new DiscoverInfoBean();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initViewsAndEvents() {
        for (int id : ROWS) {
            $(id).setOnClickListener(this);
        }
        requestInfo();
    }

    private void requestInfo() {
        request(new StringRequest(Request.Method.POST, QUERY_BABY_MSG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResult result = mGson.fromJson(response, HttpResult.class);
                // A reply not marked ok shows the server message and keeps the old mBean and
                // texts.
                if (!result.isOk()) {
                    tip(result.getMessage());
                    return;
                }
                mBean = mGson.fromJson(result.getRes(), DiscoverInfoBean.class);
                TextView week = $(R.id.tv_week);
                // yun_week_day holds the placeholders "%%%" for weeks and "$$$" for extra days.
                // Twelve weeks and three days fill them with "12" and "+3", and with 0 extra days
                // "$$$" becomes empty.
                week.setText(getString(R.string.yun_week_day).replace("%%%", String.valueOf(mBean.getPregnantWeeks()))
                        .replace("$$$", mBean.getMoreDays() == 0 ? "" : "+" + mBean.getMoreDays()));
                TextView change = $(R.id.tv_change);
                change.setText(mBean.getBabyChange());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called when the request fails on the network or returns an HTTP error.
                tip(getString(R.string.check_net_state));
            }
        }) {
            // Volley sends these as the POST form body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                YKLoginBean yk = getYKLoginInfo();
                // A non-empty expInfo selects the expInfo parameters with a token of "1" instead
                // of the signed-in user's id and token.
                if (!TextUtils.isEmpty(yk.getExpInfo())) {
                    params.put("token", "1");
                    params.put("expInfo", yk.getExpInfo());
                } else {
                    params.put("userId", String.valueOf(getLoginInfo().getUserId()));
                    params.put("token", getLoginInfo().getToken());
                }
                // language is sent with either set of parameters.
                params.put("language", MyApplication.language);
                return params;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Built on every tap, but only the mother-change, baby-change and diary screens receive
        // it.
        bundle.putInt("weeks", mBean.getPregnantWeeks());
        switch (v.getId()) {
            case R.id.tv_search:
                readGo(SearchActivity.class);
                break;
            case R.id.tv_message:
                readGo(MessageActivity.class);
                break;
            case R.id.tv_school:
                readGo(NewMaSchoolActivity.class);
                break;
            case R.id.tv_mum_change:
                readGo(NewMaChangeActivity.class, bundle);
                break;
            case R.id.tv_baby_change:
                readGo(BabyChangeActivity.class, bundle);
                break;
            case R.id.tv_music:
                readGo(PrenatalEducationMusicActivity.class);
                break;
            case R.id.tv_manual:
                readGo(PrenatalManualActivity.class);
                break;
            case R.id.tv_delivery:
                readGo(DeliveryListActivity.class);
                break;
            case R.id.tv_diary:
                // putSerializable requires DiscoverInfoBean to be Serializable; the diary gets the
                // bean as it stands at this tap.
                bundle.putSerializable("bean", mBean);
                readGo(BabyMaDiaryActivity.class, bundle);
                break;
        }
    }
}
