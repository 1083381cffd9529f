/*
 * Shows search suggestions: a list of past keywords kept in a local database and a grid of popular
 * keywords fetched from the server by a POST request. initViewsAndEvents binds both views to
 * adapters over the in-memory lists mDatasHis and mDatasHot, loads stored history, wires the click
 * handlers and starts the popular-keyword request. Tapping an entry in either view fills the
 * search box and calls search, which updates the history list and database together and moves the
 * keyword to the front. After each change to a list, its adapter is refreshed or re-set so the
 * view shows the new contents.
 */
package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseFragment;
import com.rennovia.taixinyi.ui.discover.bean.HotSearchInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.db.HistorySearchSQ;
import com.rennovia.taixinyi.ui.discover.ui.activity.SearchActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.HisListAdapter;
import com.rennovia.taixinyi.ui.discover.ui.adapter.HotGridAdapter;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.util.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTipsFragment extends BaseFragment {
    /**
     * Backing lists for the grid and the history list; both are filled and cleared in place so the
     * adapters built over them keep working.
     */
    private List<String> mDatasHot;
    private List<String> mDatasHis;
    private ListView mListHistory;
    private GridView mGridHot;
    private HotGridAdapter hotAdapter;
    private HisListAdapter hisAdapter;
    private HistorySearchSQ historyDB;
   private   ImageView imgDelete;
    @Override
    protected void initViewsAndEvents() {
        mListHistory = $(R.id.search_history);
        mGridHot = $(R.id.search_hot);
        imgDelete=$(R.id.iv_deleteall);
        mDatasHot = new ArrayList<>();
        mDatasHis = new ArrayList<>();
        hisAdapter = new HisListAdapter(mContext, R.layout.item_searchhistory, mDatasHis);
        hotAdapter = new HotGridAdapter(mContext, R.layout.item_searchhot, mDatasHot);
        mListHistory.setAdapter(hisAdapter);
        mGridHot.setAdapter(hotAdapter);
        historyDB = new HistorySearchSQ(mContext);
        mListHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes straight into mDatasHis, so this list must stay in
                // the same order as the rows the ListView shows.
                String keyword = mDatasHis.get(position);
                ((EditText) getActivity().findViewById(R.id.editSearch)).setText(keyword);
                hideKeyBroad();
                search(keyword);
            }
        });
        mGridHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = mDatasHot.get(position);
                ((EditText) getActivity().findViewById(R.id.editSearch)).setText(keyword);
                hideKeyBroad();
                search(keyword);
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(ResUtils.getText(R.string.aleart_dialog_title))
                        .setMessage(ResUtils.getText(R.string.str_clear_cache))
                        .setPositiveButton(ResUtils.getText(R.string.btn_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored history is deleted first, then the in-memory copy,
                                // and the adapter is told afterwards so the emptied list is drawn.
                                historyDB.deleteData();
                                mDatasHis.clear();
                                hisAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(ResUtils.getText(R.string.btn_cancel), null)
                        .show();
            }
        });
        // Stored keywords are added only when the query returns a non-null, non-empty list.
        if (historyDB.queryData("") != null && historyDB.queryData("").size() > 0) {
            mDatasHis.addAll(historyDB.queryData(""));
        }
        hisAdapter.setItemViewSetOnclick(new HisListAdapter.ItenViewInterface() {
            @Override
            public void onclick(View view, String txt) {
                // Removes the entry from the database and then from the list; List.remove(Object)
                // drops only the first matching string.
                historyDB.deletehistoryData(txt);
                mDatasHis.remove(txt);
                // Setting the adapter again makes the ListView rebuild its rows from the changed
                // list.
                mListHistory.setAdapter(hisAdapter);
            }
        });
        requestHotSearch();
    }

    /**
     * Casts the host activity, so this fragment must be attached to a SearchActivity or a
     * ClassCastException is thrown.
     */
    private EditText getEditSou() {
        return ((SearchActivity) getActivity()).getEditSou();
    }

    private void requestHotSearch() {
        StringRequest request = new StringRequest(Request.Method.POST, HOT_SEARCH_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("Jun", response);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(response, HttpResult.class);

                    // On a non-ok result only the server message is shown. On success, the res
                    // payload is parsed again as HotSearchInfoBean and mDatasHot is replaced with
                    // its search keys.
                    if (!httpResult.isOk()) {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else {
                        HotSearchInfoBean hotInfo = mGson.fromJson(httpResult.getRes(), HotSearchInfoBean.class);
                        mDatasHot.clear();
                        for (HotSearchInfoBean.ConListBean hot : hotInfo.getConList()) {
                            // String.valueOf turns a null key into the text "null" instead of
                            // failing.
                            mDatasHot.add(String.valueOf(hot.getSearchKey()));
                        }
                        hotAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse failure or null field is logged and swallowed, so a bad reply never
                    // reaches the user as an error.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e("Jun", String.valueOf(volleyError.getMessage()));
                    hideDialog();
                    // The message is wrapped in String.valueOf, so a null message becomes "null"
                    // and fails the check. Only a connection failure shows the network-state
                    // toast; other errors are just logged.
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
                map.put("token", String.valueOf(getLoginInfo().getToken()));
                map.put("sign", SignUtil.signStr("hotSearch"));
                // Any value other than "en" is sent as "zh"; for example, "fr" gives language=zh.
                if (MyApplication.language.equals("en")) {
                    map.put("language", "en");
                } else {
                    map.put("language", "zh");
                }
                return map;
            }
        };
        request(request);
    }


    /**
     * 根据关键词搜索
     *
     * @param keyword
     */
    public void search(String keyword) {
        // Null or empty keywords are ignored. When history already holds 10 or more entries, a new
        // keyword takes the place of the oldest.
        if (keyword == null || keyword.equals("")) {
            return;
        } else if (mDatasHis.size() >= 10 && !mDatasHis.contains(keyword)) {
            // Example: history holds 10 keywords and "x" is new, so the entry at index 9 is
            // dropped from both list and database. Inserting "x" at index 0 then keeps the size at
            // 10. A keyword already in the list causes no eviction.
            historyDB.deletehistoryData(mDatasHis.remove(mDatasHis.size() - 1));
        }
        historyDB.saveData(keyword);
        // A repeated keyword moves to the front: ["a","b","c"] searched with "b" becomes
        // ["b","a","c"].
        if (mDatasHis.contains(keyword)) {
            mDatasHis.remove(keyword);
            mDatasHis.add(0, keyword);
        } else {
            mDatasHis.add(0, keyword);
        }
        Log.e("TAG", "keyword===>" + keyword);
        // The search box is updated here as well, so calls that do not come from a tap also show
        // the keyword.
        getEditSou().setText(keyword);
        mListHistory.setAdapter(hisAdapter);
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated by the base fragment; it must contain the search_history, search_hot and
        // iv_deleteall views looked up above.
        return R.layout.fragment_search_one;
    }

}
