/*
 * Shows the signed-in user's diary entries as a paged list under a header with today's date, a
 * pregnancy-week text and a babyChange text from the server. initViewsAndEvents starts two POST
 * requests. requestBabyMsg fills the header and stores babyMsg, which the adapter reads to show or
 * hide each row's tvTimeDesc. requestMumLogList loads page pageNum into mDatas, and the scroll
 * listener asks for the next page when the list rests at its end. Deleting asks for confirmation,
 * posts the delete, drops the entry and rebinds after a slide-out animation.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.BabyMaDiaryInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.BabyMsg;
import com.rennovia.taixinyi.ui.discover.bean.DiscoverInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.ui.adapter.MyBaseAdapter;
import com.rennovia.taixinyi.ui.discover.ui.widget.FlowLayout;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.mine.util.DensityUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyMaDiaryActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Backing list shared with the adapter: a page 1 response replaces its contents, later pages
     * append to it, and a successful delete removes from it.
     */
    private List<BabyMaDiaryInfoBean.LogListBean> mDatas;
    /**
     * Page the next requestMumLogList call asks for; the scroll listener increments it before a
     * paging request, and a failed paging request decrements it again.
     */
    private int pageNum = 1;
    /**
     * Entries per page; a response shorter than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Index just past the last visible row, kept by onScroll; when it equals totalItemCount the
     * list is scrolled to its end.
     */
    protected int lastVisibleItem;
    /**
     * Loading row added while a further page is in flight; while it is attached, the scroll
     * listener sends no other paging request.
     */
    private View mFooterView;
    protected int totalItemCount;
    /**
     * Extra from the starting Intent; here it is only checked for null to decide whether today's
     * date is shown.
     */
    private DiscoverInfoBean bean;
    private MyBaseAdapter mAdapter;
    /**
     * Cleared when a page returns fewer than pageSize entries, and set to true again when the list
     * reloads after a new entry.
     */
    private boolean isCanLoadMore = true;
    /**
     * Server data for the header; null until requestBabyMsg succeeds.
     */
    private BabyMsg babyMsg;
    private TextView tvNowDate;
    private TextView tvDays;
    private TextView tvYunZhou;
    private int count = 0;

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_mum_diary),
                -1, "", getResources().getString(R.string.title_btn_skip));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getExtras() is used without a null check, so the starting Intent must carry extras.
        bean = (DiscoverInfoBean) getIntent().getExtras().getSerializable("bean");
        tvNowDate = $(R.id.tvNowDate);
        tvDays = $(R.id.tvDays);
        tvYunZhou = $(R.id.tvYunZhou);
        if (null != bean){
            SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy年MM月dd日");
            tvNowDate.setText(dateFormat.format(new Date()));
        }
        // Runs before the list is built. babyMsg stays null until this response arrives; the rows
        // are bound again then.
        requestBabyMsg();
        mListView = $(R.id.listView);
        mDatas = new ArrayList<>();
        // Binds one diary entry per row. ListView reuses row views, so convert resets flowLayout,
        // imgBig and the header views on every call instead of relying on their previous state.
        mAdapter = new MyBaseAdapter<BabyMaDiaryInfoBean.LogListBean>(this, R.layout.item_list_diary, mDatas) {
            @Override
            protected void convert(final ViewHolder viewHolder, final BabyMaDiaryInfoBean.LogListBean item) {
                long start = System.currentTimeMillis();
                // tvTimeDesc is shown only once babyMsg has loaded with a non-zero pregnancy week.
                if (babyMsg == null || babyMsg.getPregnantWeeks() == 0){
                    viewHolder.getView(R.id.tvTimeDesc).setVisibility(View.GONE);
                }else {
                    viewHolder.getView(R.id.tvTimeDesc).setVisibility(View.VISIBLE);
                }
                viewHolder.setText(R.id.tvTimeDesc, String.valueOf(item.getTimeDesc())).setText(R.id.tvDongTai, String.valueOf(item.getLogContent()));
                viewHolder.setOnClickListener(R.id.imgDel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       delLog(viewHolder, item);
                    }
                });
                // createDate is split on '/' and its parts are placed in reverse order: for
                // 'a/b/c', tvTime gets 'c' and tvTime2 gets 'b/a'. The value must have at least
                // three parts.
                if (!TextUtils.isEmpty(item.createDate)) {
                    String[] strs = item.createDate.split("/");
                    viewHolder.setText(R.id.tvTime,strs[2]).setText(R.id.tvTime2, strs[1] + "/" + strs[0]);
                }
                final ImageView imgBig = viewHolder.getView(R.id.imgBig);
                final FlowLayout flowLayout = viewHolder.getView(R.id.flowLayout);
                // Removes thumbnails left from an earlier binding of this reused row before new
                // ones are added.
                flowLayout.removeAllViews();
                if (!TextUtils.isEmpty(item.getLogImg())) {
                    // logImg is a comma-separated list of image paths, each loaded from
                    // MyApplication.getBasePicUrl() plus the path. Two or more paths go into
                    // flowLayout as thumbnails; exactly one goes into imgBig.
                    final String[] imgs = item.getLogImg().split(",");
                    count = 0;
                    if (imgs.length > 1) {
                        imgBig.setVisibility(View.GONE);
                        for (final String img : imgs) {
                            final View view = View.inflate(mContext, R.layout.item_img, null);
                            // Each thumbnail is a third of the screen width less 20dp and is 90dp
                            // tall. On a 1080px screen at 3x density that is (1080 - 60) / 3 =
                            // 340px wide.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((DensityUtils.getDisplayWidth(mContext) - DensityUtils.dip2px
                                    (mContext, 20)) / 3, DensityUtils.dip2px(mContext, 90));
                            ImageView imgView = view.findViewById(R.id.imgView);
                            Glide.with(mContext).load(MyApplication.getBasePicUrl()+img).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into
                                    (imgView);
                            flowLayout.addView(view, layoutParams);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The viewer gets the tapped thumbnail's on-screen position
                                    // and size, the whole image list and the tapped image's index.
                                    // indexOf returns the first match, so a repeated path opens at
                                    // its first copy.
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("locationX", location[0]);
                                    bundle.putInt("locationY", location[1]);
                                    bundle.putInt("width", view.getWidth());
                                    bundle.putInt("height", view.getHeight());
                                    List<String> asList = Arrays.asList(imgs);
                                    bundle.putInt("CURRENT_ITEM", asList.indexOf(img));
                                    bundle.putSerializable("PICS", (Serializable) asList);
                                    LookBigImage.start(mContext, bundle);
                                    // Passing 0 and 0 turns off the default activity transition.
                                    overridePendingTransition(0, 0);

                                }
                            });
                            count++;
                        }
                    }else {
                        imgBig.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(MyApplication.getBasePicUrl()+imgs[0]).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgBig);
                        imgBig.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A single image opens the viewer with its position, size and a
                                // one-item list, but without CURRENT_ITEM.
                                int[] location = new int[2];
                                imgBig.getLocationOnScreen(location);
                                Bundle bundle = new Bundle();
                                bundle.putInt("locationX",location[0]);
                                bundle.putInt("locationY",location[1]);
                                bundle.putInt("width",imgBig.getWidth());
                                bundle.putInt("height",imgBig.getHeight());
                                bundle.putSerializable("PICS", (Serializable) Arrays.asList(imgs));
                                LookBigImage.start(mContext,bundle);
                                overridePendingTransition(0,0);
                            }
                        });
                    }
                }else {
                    imgBig.setVisibility(View.GONE);

                }
                Log.e("Alder", (System.currentTimeMillis() - start)/1000 +"");
                View riqi = viewHolder.getView(R.id.riqi);
                // Rows are grouped by timeDesc: riqi and chuxian show only on the first row of
                // each group, and chuxian is also hidden on row 0. With timeDesc values A, A, B,
                // rows 0 and 2 show riqi, and only row 2 shows chuxian. indexOf finds the first
                // equal entry in mDatas.
                int indexOf = mDatas.indexOf(item);
                if (indexOf == getPositionForSection(getSectionForPosition(indexOf))) {
                    riqi.setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.chuxian).setVisibility(View.VISIBLE);
                }else{
                    riqi.setVisibility(View.GONE);
                    viewHolder.getView(R.id.chuxian).setVisibility(View.GONE);
                }
                if (indexOf == 0){
                    viewHolder.getView(R.id.chuxian).setVisibility(View.GONE);
                }
            }

            // Linear scan that returns the first index whose timeDesc equals the given string, or
            // -1 when none does.
            public int getPositionForSection(String string) {
                for (int i=0;i<getCount();i++){
                    if (mDatas.get(i).getTimeDesc().equals(string)){
                        return i;
                    }
                }
                return -1;
            }

            // The group key of a row is the timeDesc of the entry at that position.
            public String getSectionForPosition(int position) {
                return mDatas.get(position).getTimeDesc();
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Acts only when scrolling stops with the last row on screen, that is, when onScroll
            // has left lastVisibleItem equal to totalItemCount.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 当不滚动时
                if (totalItemCount == lastVisibleItem
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Cleared once a page comes back shorter than pageSize, which ends further
                    // paging. The footer marks a load still on its way.
                    if (isCanLoadMore && mListView.getFooterViewsCount() == 0) {
                        // The footer is added before the request is sent, so a second idle event
                        // at the bottom finds a footer and sends nothing.
                        mListView.addFooterView(mFooterView);
                        pageNum++;
                        requestMumLogList();

                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, rows 5 to 14 visible gives 5 + 10 = 15, which matches a
                // totalItemCount of 15 when row 14 is the last one; an attached footer counts as a
                // row too.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                BabyMaDiaryActivity.this.totalItemCount = totalItemCount;
            }
        });
        // The footer is 50dp tall and as wide as the list; it is created before any paging request
        // can add it.
        mFooterView = View.inflate(this, R.layout.listview_footer, null);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams
                .MATCH_PARENT, DensityUtils.dip2px(this, 50));
        mFooterView.setLayoutParams(param);
        // First load: pageNum is 1, so the response replaces mDatas.
        requestMumLogList();
    }

    /**
     * Posts userId, token and language to QUERY_BABY_MSG. On success it fills tvYunZhou and
     * tvDays, then rebinds the rows so tvTimeDesc follows babyMsg. This request sends no sign
     * field, unlike the list and delete requests.
     */
    private void requestBabyMsg() {
        StringRequest strQuery = new StringRequest(Request.Method.POST, QUERY_BABY_MSG, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    Log.e("Alder", res);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(res, HttpResult.class);
                    // When isOk is false, the server's message is shown and babyMsg and the header
                    // stay unchanged.
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else {
                        babyMsg = mGson.fromJson(httpResult.getRes(), BabyMsg.class);
                        if (babyMsg.getPregnantWeeks() == 0){
                            tvYunZhou.setVisibility(View.GONE);
                        }else {
                            String yunWeekDay = getResources().getString(R.string.yun_week_day);
                            // The text uses babyMsg's week and day values. "%%%"
                            // becomes the week count (empty when 0), and "$$$" becomes "+days"
                            // (empty when 0). For example, 12 weeks and 3 days gives "12" and
                            // "+3".
                            tvYunZhou.setText(yunWeekDay.replace("%%%",
                                    (babyMsg.getPregnantWeeks()==0?"":babyMsg.getPregnantWeeks())+"").replace("$$$",babyMsg.getMoreDays() == 0 ? "":"+"+babyMsg.getMoreDays()));
                        }
                        tvDays.setText(babyMsg.getBabyChange());
                        // Rebinds the visible rows, since convert reads babyMsg to decide
                        // tvTimeDesc visibility.
                        mAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    // A parse or view error here is only printed; the header keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Alder", String.valueOf(volleyError.getMessage()));
                    hideDialog();
                    // Only a connection failure gets a toast. String.valueOf turns a null message
                    // into the text 'null', so other errors only reach the log.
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
                Map<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", getLoginInfo().getToken());
                map.put("language", MyApplication.language);

                return map;
            }
        };

        request(strQuery);
    }

    /**
     * Asks for confirmation, then posts the delete for the item's logId. viewHolder is the row
     * whose delete button was tapped, and its R.id.view is the part that slides out.
     */
    private void delLog(final MyBaseAdapter<BabyMaDiaryInfoBean.LogListBean>.ViewHolder viewHolder, final BabyMaDiaryInfoBean.LogListBean item) {

        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.aleart_dialog_title))
                .setMessage(getResources().getString(R.string.sure_to_delete)).setNegativeButton(getResources().getString(R.string.btn_cancel), new
                        DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton((getResources().getString(R.string.btn_sure)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StringRequest strDel = new StringRequest(Request.Method.POST, Constants.DEL_MUM_LOG_URL, new Response.Listener<String>
                                () {
                            @Override
                            public void onResponse(String res) {
                                try {
                                    Log.e("Alder", res);
                                    hideDialog();
                                    HttpResult httpResult = mGson.fromJson(res, HttpResult.class);
                                    if (!httpResult.isOk()) {
                                        ToastUtils.toast(mContext, httpResult.getMessage());
                                    } else {
                                        // On success the entry leaves mDatas at once, but the
                                        // adapter is told only when the slide animation ends, so
                                        // the row stays on screen while it moves.
                                        if (mDatas != null) {
                                            // remove compares with equals and drops the first
                                            // matching entry.
                                            mDatas.remove(item);
                                            startAnimation(viewHolder.getView(R.id.view));
                                        }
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
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                                map.put("token", getLoginInfo().getToken());
                                map.put("logId", String.valueOf(item.getLogId()));
                                // sign is produced by SignUtil from the operation name.
                                map.put("sign",SignUtil.signStr("delMumLog"));
                                // Any language other than 'en' is sent as 'zh'.
                                if (MyApplication.language.equals("en")) {
                                    map.put("language", "en");
                                } else {
                                    map.put("language", "zh");
                                }
                                return map;
                            }
                        };
                        request(strDel);
                    }
                }).create();
        alertDialog.show();

    }

    /**
     * Slides the view right by its own width over 300ms, speeding up as it goes, while its
     * vertical position stays fixed. onAnimationEnd then rebinds the list, and that removes the
     * deleted row.
     */
    private void startAnimation(View view) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Loads page pageNum into mDatas: page 1 replaces the list and later pages append. A short
     * page stops paging, and a failed paging request undoes its pageNum++ so the same page is
     * asked for at the next stop at the bottom.
     */
    private void requestMumLogList() {
        StringRequest strQuery = new StringRequest(Request.Method.POST, QUERY_MUM_LOGLIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    Log.e("Alder", res);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(res, HttpResult.class);
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                        // A failed page is asked for again at the next stop at the bottom.
                        if (mListView.getFooterViewsCount() >= 1) {
                            mListView.removeFooterView(mFooterView);
                            // Undoes the pageNum++ from the scroll listener. The first load and
                            // the reload add no footer, so a failed page 1 leaves pageNum as it
                            // is.
                            pageNum--;
                        }
                    } else {
                        BabyMaDiaryInfoBean babyMaDiaryInfoBean = mGson.fromJson(httpResult.getRes(), BabyMaDiaryInfoBean.class);
                        List<BabyMaDiaryInfoBean.LogListBean> logList = babyMaDiaryInfoBean.getLogList();
                        // Page 1 means a first load or a reload after a new entry, so the old
                        // entries are dropped before the new ones are added.
                        if (pageNum == 1) {
                            mDatas.clear();
                        }
                        if (mListView.getFooterViewsCount() >= 1) {
                            mListView.removeFooterView(mFooterView);
                        }
                        mDatas.addAll(logList);
                        mAdapter.notifyDataSetChanged();

                        // For example, 7 entries against a pageSize of 10 means there is no
                        // further page. A full page of 10 leaves paging on, and a later empty page
                        // then ends it.
                        if (logList.size() < pageSize) {
                            isCanLoadMore = false;
                            if (mListView.getFooterViewsCount() >= 1) {
                                mListView.removeFooterView(mFooterView);
                            }
                        }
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
                    // Same rollback as when isOk is false; only a paging request has a footer
                    // attached, so only it moves pageNum back.
                    if (mListView.getFooterViewsCount() >= 1) {
                        mListView.removeFooterView(mFooterView);
                        pageNum--;
                    }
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
                Map<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", getLoginInfo().getToken());
                map.put("pageSize", String.valueOf(pageSize));
                map.put("pageNum", String.valueOf(pageNum));
                // sign is produced from the operation name 'queryMumLogList'.
                map.put("sign", SignUtil.signStr("queryMumLogList"));
                if (MyApplication.language.equals("en")) {
                    map.put("language", "en");
                } else {
                    map.put("language", "zh");
                }

                return map;
            }
        };
        request(strQuery);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baby_diary;
    }

    /**
     * Opens SendDiaryActivity with request code 1000, the code onActivityResult checks.
     */
    public void send(View view) {
        readGo(SendDiaryActivity.class,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a new entry is saved, paging restarts from page 1 with loading re-enabled, and the
        // list scrolls back to its first row.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            this.pageNum = 1;
            this.isCanLoadMore = true;
            requestMumLogList();
            mListView.smoothScrollToPosition(0);

        }
    }
}
