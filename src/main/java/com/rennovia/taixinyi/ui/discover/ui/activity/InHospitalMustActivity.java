/*
 * Keeps a server-side goods checklist for one goodsType in two ListViews. requestGoodsList fetches
 * the items and splits them by flag: items with flag 1 go to mDatasXiTong, whose rows show a
 * picture and no delete control, and the rest go to mDatas, whose rows can be deleted. A delete is
 * confirmed, posts the item's dataId, then drops the item from mDatas and slides its row out
 * before refreshing. Items are added through SelfAddActivity, whose RESULT_OK triggers a re-fetch,
 * or through preset buttons that post one name and close the screen on success. Every request
 * sends userId, token, a sign built from the action name, and a language of en or zh.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.DaiChanInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult2;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InHospitalMustActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_in_hospital_must;
    }

    /**
     * Both adapters bind the same row layout; mAdapter shows mDatas and mAdapterXiTong shows
     * mDatasXiTong.
     */
    private MyBaseAdapter<DaiChanInfoBean> mAdapter;
    private MyBaseAdapter<DaiChanInfoBean> mAdapterXiTong;
    /**
     * mDatas holds items whose flag is not 1, and mDatasXiTong holds those whose flag is 1. Both
     * lists are created once and afterwards only cleared, refilled or shrunk, never reassigned.
     */
    private List<DaiChanInfoBean> mDatas;
    private List<DaiChanInfoBean> mDatasXiTong;
    private ListView listView;
    private ListView listViewXItong;

    /**
     * Stays -1 until initViewsAndEvents reads the extra. It is then sent with every list and add
     * request and passed on to SelfAddActivity.
     */
    private int goodsType=-1;
    @Override
    protected void initViewsAndEvents() {
        // Bundle.getInt returns 0 when the key is absent. The values 1, 2 and 3 each pick a title
        // string, and any other value passes a null title.
        goodsType= getIntent().getExtras().getInt("goodsType");
        initTitle(true, true, false, false, false, R.drawable.left_arrow,
                goodsType == 1 ? getResources().getString(R.string.title_type_zybb) :
                goodsType == 2 ? getResources().getString(R.string.title_type_dcbb) :
                        goodsType == 3 ? getResources().getString(R.string.title_type_bbbb):null, -1, "", getResources().getString(R.string.title_btn_skip));
        listView = $(R.id.listView);
        mDatas = new ArrayList<>();

        listViewXItong = $(R.id.listViewXItong);
        mDatasXiTong = new ArrayList<>();
        // Binds name and amount, and wires the row's delete control (img_7) to a confirmation that
        // removes this item and animates the row's R.id.view.
        mAdapter = new MyBaseAdapter<DaiChanInfoBean>(mContext, R.layout.item_list_must, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, DaiChanInfoBean item) {
                viewHolder.setText(R.id.tvName, item.getGoodsName()).
                        setText(R.id.tvCount, String.valueOf(item.amount)).setOnClickListener(R.id.img_7, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delGoods(item,viewHolder.getView(R.id.view));
                    }
                });

                // Items with flag 1 show a remote picture and hide the delete control; others hide
                // the picture and show the control. Only items whose flag is not 1 are put in
                // mDatas, so this adapter always takes the else branch.
                if (item.flag==1){
                    viewHolder.getView(R.id.imgUrl).setVisibility(View.VISIBLE);
                    // The stored imgUrl is a path appended to the application's base picture URL.
                    Glide.with(mContext).load(MyApplication.getBasePicUrl()+item.imgUrl).into((ImageView) viewHolder.getView(R.id.imgUrl));
                    viewHolder.getView(R.id.img_7).setVisibility(View.GONE);
                }else {
                    viewHolder.getView(R.id.imgUrl).setVisibility(View.GONE);
                    viewHolder.getView(R.id.img_7).setVisibility(View.VISIBLE);
                }

            }
        };
        listView.setAdapter(mAdapter);

        // Same binding as mAdapter, but every item in mDatasXiTong has flag 1, so these rows show
        // the picture and never offer deletion.
        mAdapterXiTong = new MyBaseAdapter<DaiChanInfoBean>(mContext, R.layout.item_list_must, mDatasXiTong) {
            @Override
            protected void convert(ViewHolder viewHolder, DaiChanInfoBean item) {
                viewHolder.setText(R.id.tvName, item.getGoodsName()).
                        setText(R.id.tvCount, String.valueOf(item.amount)).setOnClickListener(R.id.img_7, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delGoods(item,viewHolder.getView(R.id.view));
                    }
                });

                if (item.flag==1){
                    viewHolder.getView(R.id.imgUrl).setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(MyApplication.getBasePicUrl()+item.imgUrl).into((ImageView) viewHolder.getView(R.id.imgUrl));
                    viewHolder.getView(R.id.img_7).setVisibility(View.GONE);
                }else {
                    viewHolder.getView(R.id.imgUrl).setVisibility(View.GONE);
                    viewHolder.getView(R.id.img_7).setVisibility(View.VISIBLE);
                }

            }
        };
        listViewXItong.setAdapter(mAdapterXiTong);

        // Both lists start empty; this first fetch fills them.
        requestGoodsList();
    }

    /**
     * Asks for confirmation before deleting, and cancelling only dismisses the dialog. On confirm,
     * it posts the item's dataId to DELMYGOODS_URL. On success it removes the item from mDatas
     * locally and slides its row out, rather than fetching the list again.
     */
    private void delGoods(final DaiChanInfoBean bean,final View view) {
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        AlertDialog dialog=builder.setTitle(getResources().getString(R.string.aleart_dialog_title)).setMessage(getResources().getString(R.string.sure_to_delete)).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(getResources().getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.DELMYGOODS_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    Log.e("Ned", s);
                                    // The progress dialog is hidden before parsing, so a malformed
                                    // body, whose exception is caught and printed, still leaves it
                                    // hidden.
                                    hideDialog();
                                    HttpResult res = mGson.fromJson(s, HttpResult.class);
                                    if (!res.isOk()) {
                                        ToastUtils.toast(mContext, res.getMessage());
                                    } else {
                                        // Removal matches the bean through its equals, and only
                                        // mDatas is touched. This fits because only rows of mDatas
                                        // show the delete control.
                                        mDatas.remove(bean);
                                        startAnimation(view);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                try {
                                    Log.e("Ned", String.valueOf(volleyError.getMessage()));
                                    hideDialog();
                                    // Only connection failures, recognised by text in the Volley
                                    // message, produce a toast; any other error is only logged.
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
                        Map<String, String> maps = new HashMap<>();
                        // Volley calls getParams when it builds the form body, so the login info
                        // is read when the request is sent, not when the dialog opened.
                        maps.put("userId", String.valueOf(getLoginInfo().getUserId()));
                        maps.put("token", getLoginInfo().getToken());
                        maps.put("dataId", String.valueOf(bean.dataId));
                        // The signature is computed from the action name alone, here "delMyGoods";
                        // each request in this class passes its own action name.
                        maps.put("sign", SignUtil.signStr("delMyGoods"));
                        // Any language other than "en" is sent as "zh".
                        if (MyApplication.language.equals("en")) {
                            maps.put("language", "en");
                        } else {
                            maps.put("language", "zh");
                        }
                        return maps;
                    }
                };
                request(stringRequest);
            }
        }).create();
        dialog.show();
    }
    private void startAnimation(final View view) {
        // Moves the view from its own position to one full width to the right (X from 0 to 1.0
        // relative to itself), with no vertical change. It runs for 300 ms and speeds up as it
        // goes.
        Animation am = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        am.setDuration(300);
        am.setInterpolator(new AccelerateInterpolator());
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The adapter is refreshed only after the slide ends, so the row is seen leaving
                // before the list re-binds without the removed item. Only mAdapter is notified
                // because only mDatas changed.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(am);
    }

    private void requestCompleteGoods(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPLETE_GOODS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("Ned",s);
                            hideDialog();
                            HttpResult2 res = mGson.fromJson(s, HttpResult2.class);
                            if (!res.isOk()) {
                                ToastUtils.toast(mContext, res.getMessage());
                            } else {
                                List<DaiChanInfoBean> beans=mGson.fromJson(res.getRes(),new TypeToken<List<DaiChanInfoBean>>(){}.getType());
                                mDatas.clear();
                                mDatasXiTong.clear();
                                for (DaiChanInfoBean bean:beans){
                                    if (bean.flag==1){
                                        mDatasXiTong.add(bean);
                                    }else {
                                        mDatas.add(bean);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                mAdapterXiTong.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            Log.e("Ned",String.valueOf(volleyError.getMessage()));
                            hideDialog();
                            if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                                ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<>();
                maps.put("userId",String.valueOf(getLoginInfo().getUserId()));
                maps.put("token", getLoginInfo().getToken());
                maps.put("goodsType", String.valueOf(goodsType));
                maps.put("sign", SignUtil.signStr("completeGoods"));
                if (MyApplication.language.equals("en")){
                    maps.put("language","en");
                }else {
                    maps.put("language","zh");
                }
                return maps;
            }
        };
        request(stringRequest);
    }

    /**
     * Posts goodsType to QUERY_GOODSLIST_URL. The response's res field holds a JSON array, which
     * is parsed into DaiChanInfoBean objects and split between the two lists by flag.
     */
    private void requestGoodsList(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, QUERY_GOODSLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("Ned",s);
                            hideDialog();
                            HttpResult2 res = mGson.fromJson(s, HttpResult2.class);
                            if (!res.isOk()) {
                                ToastUtils.toast(mContext, res.getMessage());
                            } else {
                                // The TypeToken keeps the List element type, which a plain class
                                // literal would lose to erasure, so Gson builds DaiChanInfoBean
                                // objects rather than generic maps.
                                List<DaiChanInfoBean> beans=mGson.fromJson(res.getRes(),new TypeToken<List<DaiChanInfoBean>>(){}.getType());
                                // Both lists are cleared before refilling, so a repeat fetch, such
                                // as after SelfAddActivity returns, replaces rows instead of
                                // appending duplicates. For example, beans with flags 1, 0 and 2
                                // leave one item in mDatasXiTong and two in mDatas.
                                mDatas.clear();
                                mDatasXiTong.clear();

                                for (DaiChanInfoBean bean:beans){
                                   if (bean.flag==1){
                                       mDatasXiTong.add(bean);
                                   }else {
                                       mDatas.add(bean);
                                   }
                                }
                                // Both adapters are notified, since either list may have changed.
                                mAdapter.notifyDataSetChanged();
                                mAdapterXiTong.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            Log.e("Ned",String.valueOf(volleyError.getMessage()));
                            hideDialog();
                            if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                                ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<>();
                maps.put("userId",String.valueOf(getLoginInfo().getUserId()));
                maps.put("token", getLoginInfo().getToken());
                maps.put("goodsType", String.valueOf(goodsType));
                maps.put("sign", SignUtil.signStr("queryGoodsList"));
                if (MyApplication.language.equals("en")){
                    maps.put("language","en");
                }else {
                    maps.put("language","zh");
                }
                return maps;
            }
        };
        request(stringRequest);
    }

    /**
     * Passes goodsType to SelfAddActivity and waits for its result under request code 1000.
     */
    public void add(View view){
        Intent intent=new Intent(mContext,SelfAddActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("goodsType",goodsType);
        intent.putExtras(bundle);
        startActivityForResult(intent,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK triggers a reload; a cancelled add leaves the
        // lists as they are.
        if (requestCode==1000&&resultCode==Activity.RESULT_OK){
            requestGoodsList();
        }
    }

    /**
     * Each of the six preset handlers sends one localized name from a string resource through
     * addGoods.
     */
    public void yueZiFu(View v){
        addGoods(getResources().getString(R.string.yzf));
    }

    public void yueZiMao(View v){
        addGoods(getResources().getString(R.string.yzm));
    }

    public void fuRuWenXiong(View v){
        addGoods(getResources().getString(R.string.brwx));
    }

    public void maoTuoXie(View v){
        addGoods(getResources().getString(R.string.mtx));
    }

    public void chunMiaoMaoJin(View v){
        addGoods(getResources().getString(R.string.cmmj));
    }

    public void neiKu(View v){
        addGoods(getResources().getString(R.string.nk));
    }

    /**
     * Adds one preset item to this goodsType on the server. On success the screen closes instead
     * of refreshing the list; on failure it stays open and shows a toast or only logs the error.
     */
    private void addGoods(final String goodsName){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ADDMYGOODS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("Ned",s);
                            hideDialog();
                            HttpResult res = mGson.fromJson(s, HttpResult.class);
                            if (!res.isOk()) {
                                ToastUtils.toast(mContext, res.getMessage());
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            Log.e("Ned",String.valueOf(volleyError.getMessage()));
                            hideDialog();
                            if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")){
                                ToastUtils.toast(mContext,getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<>();
                maps.put("userId",String.valueOf(getLoginInfo().getUserId()));
                maps.put("token", getLoginInfo().getToken());
                maps.put("goodsType", String.valueOf(goodsType));
                // The same name is sent as both goodsDesc and goodsName.
                maps.put("goodsDesc", String.valueOf(goodsName));
                maps.put("goodsName", String.valueOf(goodsName));
                maps.put("sign", SignUtil.signStr("addMyGoods"));
                // Each preset add always sends an amount of 1.
                maps.put("amount", "1");
                if (MyApplication.language.equals("en")){
                    maps.put("language","en");
                }else {
                    maps.put("language","zh");
                }
                return maps;
            }
        };
        request(stringRequest);
    }
}
