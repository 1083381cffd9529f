/*
 * Loads one check plan's recorded values from the server and lets the user edit and save them
 * back. The plan comes in as a serialized bean in the launching intent; its check id is sent as
 * planId by both the load and the save request. The detail response fills four text fields and
 * builds two flow layouts of toggleable option chips, and it keeps the two option lists in fields.
 * confirm later pairs each selected chip with its option by child index, so the load must finish
 * before a save can send any option ids. A separate request fills yVals with weight points, which
 * showWeightDialog then draws as a line chart in a bottom dialog.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.CheckListInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.EditPrenatalManualInfoBean;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.bean.WeightInfoBean;
import com.rennovia.taixinyi.ui.discover.ui.widget.FlowLayout;
import com.rennovia.taixinyi.ui.discover.ui.widget.MyNumberPicker;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.util.StringUtils;
import com.renrilix.xxdialog.DialogViewHolder;
import com.renrilix.xxdialog.XXDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑产检结果规整...
 */

public class EditPrenatalManualInfoActivity extends BaseActivity
{
    /**
     * Binds the views, reads the plan bean from the intent, and then starts the detail request,
     * whose response writes into those views.
     */
    @Override
    protected void initViewsAndEvents()
    {
        initTitle(true, true, false, false, false, R.drawable.left_arrow, getResources().getString(R.string.title_cjjg), -1, "", getResources().getString(R.string.title_btn_skip));
        tvShenGao = $(R.id.tvShenGao);
        tvYunQianTiZhong = $(R.id.tvYunQianTiZhong);
        tvDangQianTiZhong = $(R.id.tvDangQianTiZhong);
        tvXueYa = $(R.id.tvXueYa);
        // The launching intent must carry extras with a serializable CheckListBean under "bean",
        // or this line throws. Its checkId becomes planId in requestCheckDetail and in confirm.
        bean = (CheckListInfoBean.CheckListBean) getIntent().getExtras().getSerializable("bean");
        mFlowRenShenHeBingZheng = $(R.id.flowRenShenZhongHeZheng);
        mFlowRenShenYiChang = $(R.id.flowYiChangRenShen);

        // Called last because the response handler writes into the text views and flow layouts
        // bound above.
        requestCheckDetail();
    }

    /**
     * Two chip containers. Each child's index matches an index into complications or
     * abnormalities, and confirm depends on that pairing.
     */
    private FlowLayout mFlowRenShenHeBingZheng, mFlowRenShenYiChang;
    /**
     * Displayed values that confirm reads back as strings. The dialogs and the detail response are
     * the only places that set them.
     */
    private TextView tvShenGao, tvYunQianTiZhong, tvDangQianTiZhong, tvXueYa;

    /**
     * Posts the plan's id, the login user id and token, a sign built from "queryCheckDetail", and
     * a language code. The success path fills the form, and both paths hide the progress dialog.
     */
    private void requestCheckDetail()
    {
        request(new StringRequest(Request.Method.POST, QUERY_CHECK_DETAIL_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Log.e("Jun", response);
                    hideDialog();
                    // The reply is an envelope: isOk decides success, getMessage is shown on
                    // failure, and getRes holds a JSON string that is parsed again into the detail
                    // bean.
                    HttpResult httpResult = mGson.fromJson(response, HttpResult.class);
                    if (!httpResult.isOk())
                    {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else
                    {
                        EditPrenatalManualInfoBean editPrenatalManualInfoBean = mGson.fromJson(httpResult.getRes(), EditPrenatalManualInfoBean.class);
                        // A stored height of 0 is displayed as 160, so an empty record shows 160
                        // and a stored 165 shows 165. Because confirm reads this text back, saving
                        // without editing sends 160.
                        tvShenGao.setText(String.valueOf(editPrenatalManualInfoBean.getHeight() == 0 ? 160 : editPrenatalManualInfoBean.getHeight()));
                        tvYunQianTiZhong.setText(StringUtils.strSafe(editPrenatalManualInfoBean.getWeight()));
                        tvDangQianTiZhong.setText(String.valueOf(editPrenatalManualInfoBean.getNowWeight()));
                        // An empty or null blood pressure is shown as "0". confirm treats "0" as
                        // missing, so the user must pick a value before saving.
                        tvXueYa.setText(TextUtils.isEmpty(editPrenatalManualInfoBean.getBloodPressure()) ? "0" : editPrenatalManualInfoBean.getBloodPressure());
                        // Clears earlier chips so a repeated response does not append duplicates.
                        // Duplicates would break the child-index-to-option pairing that confirm
                        // relies on.
                        mFlowRenShenHeBingZheng.removeAllViews();
                        mFlowRenShenYiChang.removeAllViews();
                        // Kept so confirm can turn selected chip positions back into option ids.
                        complications = editPrenatalManualInfoBean.getOptionList();
                        abnormalities = editPrenatalManualInfoBean.getOptionList1();

                        // Adds one chip per option, in list order, to the first layout. Chip i
                        // therefore stands for complications.get(i).
                        for (final EditPrenatalManualInfoBean.OptionListBean optionListBean : editPrenatalManualInfoBean.getOptionList())
                        {
                            View view = View.inflate(mContext, R.layout.item_flow_changjian_edit, null);
                            TextView tvGou = view.findViewById(R.id.tvGou);
                            ImageView imgGou = view.findViewById(R.id.imgGou);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tvGou.setText(String.valueOf(optionListBean.getOptionName()));
                            // Only an isCheck of exactly 1 starts selected, and any other value
                            // starts unselected. The view's selected flag, not the bean, is what
                            // confirm reads later.
                            if (optionListBean.getIsCheck() == 1)
                            {
                                imgGou.setVisibility(View.VISIBLE);
                                tvGou.setSelected(true);
                                view.setSelected(true);
                            } else
                            {
                                imgGou.setVisibility(View.INVISIBLE);
                                tvGou.setSelected(false);
                                view.setSelected(false);
                            }
                            // A tap flips the chip's selected state together with the check image
                            // and text state. The option bean's isCheck is never updated, so the
                            // view is the only record of the user's choice.
                            view.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {

                                    if (view.isSelected())
                                    {
                                        view.setSelected(false);
                                        imgGou.setVisibility(View.INVISIBLE);
                                        tvGou.setSelected(false);
                                    } else
                                    {
                                        view.setSelected(true);
                                        imgGou.setVisibility(View.VISIBLE);
                                        tvGou.setSelected(true);
                                    }
                                }
                            });

                            mFlowRenShenHeBingZheng.addView(view, params);

                        }

                        // Same chip building for the second option list. Chip i in this layout
                        // stands for abnormalities.get(i).
                        for (final EditPrenatalManualInfoBean.OptionList1Bean optionListBean : editPrenatalManualInfoBean.getOptionList1())
                        {
                            View view = View.inflate(mContext, R.layout.item_flow_changjian_edit, null);
                            TextView tvGou = view.findViewById(R.id.tvGou);
                            ImageView imgGou = view.findViewById(R.id.imgGou);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tvGou.setText(String.valueOf(optionListBean.getOptionName()));
                            if (optionListBean.getIsCheck() == 1)
                            {
                                imgGou.setVisibility(View.VISIBLE);
                                tvGou.setSelected(true);
                                view.setSelected(true);
                            } else
                            {
                                imgGou.setVisibility(View.INVISIBLE);
                                tvGou.setSelected(false);
                                view.setSelected(false);
                            }
                            view.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    if (view.isSelected())
                                    {
                                        view.setSelected(false);
                                        imgGou.setVisibility(View.INVISIBLE);
                                        tvGou.setSelected(false);
                                    } else
                                    {
                                        view.setSelected(true);
                                        imgGou.setVisibility(View.VISIBLE);
                                        tvGou.setSelected(true);
                                    }
                                }
                            });
                            mFlowRenShenYiChang.addView(view, params);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                try
                {
                    Log.e("Jun", String.valueOf(error.getMessage()));
                    hideDialog();
                    // Only a message containing this connection-failure text shows the network
                    // toast. Any other error is logged and the progress dialog is hidden, with no
                    // message to the user.
                    if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to"))
                    {
                        ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        })
        {

            // Volley calls this when it builds the POST body. The sign depends only on the method
            // name, and any language other than "en" is sent as "zh".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", String.valueOf(getLoginInfo().getToken()));
                map.put("planId", String.valueOf(bean.getCheckId()));
                map.put("sign", SignUtil.signStr("queryCheckDetail"));
                if (MyApplication.language.equals("en"))
                {
                    map.put("language", "en");
                } else
                {
                    map.put("language", "zh");
                }
                return map;
            }
        });
    }

    /**
     * Returns the layout resource this activity displays.
     */
    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_edit_prenatal_manual_info;
    }

    /**
     * set1 is rebuilt every time the chart dialog is drawn. yVals is shared: lookWeight clears and
     * fills it, and showWeightDialog reads it.
     */
    private LineDataSet set1;
    private ArrayList<Entry> yVals = new ArrayList<>();
    /**
     * The plan passed in through the intent and set once in initViewsAndEvents.
     */
    private CheckListInfoBean.CheckListBean bean;
    /**
     * Both lists are assigned only by the detail response and stay null until it succeeds. If the
     * response fails, the layouts have no children, so confirm never indexes them.
     */
    private List<EditPrenatalManualInfoBean.OptionListBean> complications;
    private List<EditPrenatalManualInfoBean.OptionList1Bean> abnormalities;

    /**
     * Reads the four displayed values and checks two of them. It joins the ids of all selected
     * chips from both layouts and posts everything to the save endpoint. On success it returns
     * RESULT_OK and finishes.
     */
    public void confirm(View view)
    {
        // All values are read here into final locals, so getParams sends what was on screen when
        // the user confirmed, even if the fields change before Volley builds the body.
        final String planId = String.valueOf(bean.getCheckId());
        final String height = tvShenGao.getText().toString().trim();
        final String weight = tvYunQianTiZhong.getText().toString().trim();
        final String nowWeight = tvDangQianTiZhong.getText().toString().trim();
        // Only the current weight and blood pressure are checked. A value that is exactly "0" or
        // empty stops the save with a toast, while height and pre-pregnancy weight are sent as
        // they are.
        if (nowWeight.equals("0") || nowWeight.equals(""))
        {
            ToastUtils.toast(this, getResources().getString(R.string.toast_write_weight));
            return;
        }
        final String bloodPressure = tvXueYa.getText().toString().trim();
        // The detail response fills in "0" when the server has no blood pressure, so "0" and
        // empty are both rejected.
        if (bloodPressure.equals("0") || bloodPressure.equals(""))
        {
            ToastUtils.toast(this, getResources().getString(R.string.toast_write_blood));
            return;
        }

        // Example: complication chips with ids 3 and 5 selected and abnormality chip 9 selected
        // build "3,5,9,", and the trailing comma is removed below to give "3,5,9".
        final StringBuilder optionIds = new StringBuilder();
        //合并症
        for (int i = 0; i < mFlowRenShenHeBingZheng.getChildCount(); i++)
        {
            View child = mFlowRenShenHeBingZheng.getChildAt(i);
            if (child.isSelected())
            {
                // The index i of a child is used as an index into complications, so this relies on the
                // children having been added in exactly the order of getOptionList(), one view per
                // option, with nothing else added to this layout. If there are more children than
                // options, this throws.
                optionIds.append(complications.get(i).getOptionId());
                optionIds.append(",");
            }
        }
        //异常
        for (int i = 0; i < mFlowRenShenYiChang.getChildCount(); i++)
        {
            View child = mFlowRenShenYiChang.getChildAt(i);
            if (child.isSelected())
            {
                // Same pairing as above: the i-th child of the abnormality layout stands for
                // abnormalities.get(i). Both option groups are sent together in one comma-separated
                // optionIds value.
                optionIds.append(abnormalities.get(i).getOptionId());
                optionIds.append(",");
            }
        }
        // If nothing is selected the builder is empty, and deleting a character would throw. An
        // empty optionIds string is sent instead.
        if (optionIds.length() >= 1)
        {
            optionIds.deleteCharAt(optionIds.length() - 1);
        }

        // Same envelope handling as the detail request, but here success is the only path that
        // closes the screen. On failure the form stays open for another attempt.
        request(new StringRequest(Request.Method.POST, SAVE_CHECK_DETAIL_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Log.e("Jun", response);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(response, HttpResult.class);
                    if (!httpResult.isOk())
                    {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else
                    {
                        // Sets RESULT_OK before finishing, so an activity that started this one
                        // for a result gets success back.
                        setResult(Activity.RESULT_OK, new Intent());
                        ToastUtils.toast(mContext, getResources().getString(R.string.toast_save_success));
                        EditPrenatalManualInfoActivity.this.finish();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                try
                {
                    Log.e("Jun", String.valueOf(error.getMessage()));
                    hideDialog();
                    if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to"))
                    {
                        ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        })
        {
            // Builds the body from the values captured in confirm, plus the login id, the token, a
            // sign for "saveCheckDetail", and the language code.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> map = new HashMap<>();
                map.put("planId", planId);
                map.put("height", height);
                map.put("weight", weight);
                map.put("nowWeight", nowWeight);
                map.put("bloodPressure", bloodPressure);
                map.put("optionIds", optionIds.toString());
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", String.valueOf(getLoginInfo().getToken()));
                map.put("sign", SignUtil.signStr("saveCheckDetail"));
                if (MyApplication.language.equals("en"))
                {
                    map.put("language", "en");
                } else
                {
                    map.put("language", "zh");
                }
                // Logs every parameter except the token.
                for (String s : map.keySet())
                {
                    // 不记录登录凭证
                    if ("token".equals(s))
                    {
                        continue;
                    }
                    Log.e("Jun", "s===" + s + "===" + map.get(s));
                }
                return map;
            }
        });
    }

    /**
     * 选择孕前体重
     *
     * @param view
     */
    public void selectYunQianWeight(View view)
    {
        // Opens a dialog with a free-text field. On OK the typed text replaces the field whose
        // value confirm sends as weight. Nothing is parsed or checked, so any text, including an
        // empty one, is accepted.
        View inflate = View.inflate(mContext, R.layout.item_dialog_picker, null);
        final EditText editText = inflate.findViewById(R.id.edt);
        AlertDialog dialog = new AlertDialog.Builder(mContext, 5)
                .setView(inflate)
                .setTitle(getResources().getString(R.string.title_write_weight_before))
                .setPositiveButton(getResources().getString(R.string.btn_sure), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The text is copied without trimming. confirm trims it later when it
                        // reads the field.
                        tvYunQianTiZhong.setText(editText.getText().toString());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 选择当前体重
     *
     * @param view
     */
    public void selectCurrentWeight(View view)
    {
        // Same free-text dialog. Its result goes into the field confirm sends as nowWeight, so
        // leaving it empty or entering "0" makes confirm refuse to save.
        View inflate = View.inflate(mContext, R.layout.item_dialog_picker, null);
        final EditText editText = inflate.findViewById(R.id.edt);
        AlertDialog dialog = new AlertDialog.Builder(mContext, 5)
                .setView(inflate)
                .setTitle(getResources().getString(R.string.title_write_weight))
                .setPositiveButton(getResources().getString(R.string.btn_sure), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Cancel leaves the current value untouched, and only this positive button
                        // writes it.
                        tvDangQianTiZhong.setText(editText.getText().toString());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                    }
                }).create();
        dialog.show();
    }

    /**
     * 选择身高
     *
     * @param view
     */
    public void selectHeight(View view)
    {
        // Same free-text dialog. Its result goes into the field sent as height, trimmed here
        // before display.
        View inflate = View.inflate(mContext, R.layout.item_dialog_picker, null);
        final EditText editText = inflate.findViewById(R.id.edt);
        AlertDialog dialog = new AlertDialog.Builder(mContext, 5)
                .setView(inflate)
                .setTitle(getResources().getString(R.string.title_write_height))
                .setPositiveButton(getResources().getString(R.string.btn_sure), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        tvShenGao.setText(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 选择血压
     *
     * @param view
     */
    public void selectXueYa(View view)
    {
        // Two pickers, each limited to 0–300, start at 120 and 80. On OK their values are joined
        // with a slash, so unchanged pickers give "120/80". Because that is never "0", any pick
        // passes confirm's blood pressure check.
        View inflate = View.inflate(mContext, R.layout.item_dialog_picker2, null);
        final MyNumberPicker myNumberPicker = inflate.findViewById(R.id.numberPicker);
        myNumberPicker.setMaxValue(300);
        myNumberPicker.setValue(120);
        myNumberPicker.setMinValue(0);
        myNumberPicker.setFocusable(true);
        myNumberPicker.setFocusableInTouchMode(true);


        final MyNumberPicker myNumberPicker2 = inflate.findViewById(R.id.numberPicker2);
        myNumberPicker2.setMaxValue(300);
        myNumberPicker2.setValue(80);
        myNumberPicker2.setMinValue(0);
        myNumberPicker2.setFocusable(true);
        myNumberPicker2.setFocusableInTouchMode(true);

        AlertDialog dialog = new AlertDialog.Builder(mContext, 5)
                .setView(inflate)
                .setTitle(getResources().getString(R.string.title_choose_blood))
                .setPositiveButton(getResources().getString(R.string.btn_sure), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The stored string always has the form "first/second" from the two
                        // pickers. It is sent unchanged as bloodPressure.
                        tvXueYa.setText(myNumberPicker.getValue() + "/" + myNumberPicker2.getValue());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 查看体重曲线
     *
     * @param view
     */
    public void lookWeight(View view)
    {
        // Cleared before the request so points from an earlier call do not pile up. It also means
        // a failed request leaves the list empty.
        yVals.clear();
        // Posts user id, token, a sign for "queryWeightList", and the language code. The chart
        // dialog opens only after a successful reply.
        request(new StringRequest(Request.Method.POST, QUERY_WEIGHTLIST_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Log.e("Jun", response);
                    hideDialog();
                    HttpResult httpResult = mGson.fromJson(response, HttpResult.class);
                    if (!httpResult.isOk())
                    {
                        ToastUtils.toast(mContext, httpResult.getMessage());
                    } else
                    {
                        WeightInfoBean infoBean = mGson.fromJson(httpResult.getRes(), WeightInfoBean.class);
                        for (WeightInfoBean.WeightListBean bean : infoBean.getWeightList())
                        {
                            // Each weight record becomes one chart point: x is its week count and
                            // y its added weight. Points are kept in the server's order.
                            yVals.add(new Entry(bean.getWeeks(), bean.getAddWeight()));
                        }
                        // Called only on success. A network error or a failed envelope shows no
                        // chart.
                        showWeightDialog();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                try
                {
                    Log.e("Jun", String.valueOf(error.getMessage()));
                    hideDialog();
                    if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to"))
                    {
                        ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getLoginInfo().getUserId()));
                map.put("token", String.valueOf(getLoginInfo().getToken()));
                map.put("sign", SignUtil.signStr("queryWeightList"));
                if (MyApplication.language.equals("en"))
                {
                    map.put("language", "en");
                } else
                {
                    map.put("language", "zh");
                }
                for (String s : map.keySet())
                {
                    // 不记录登录凭证
                    if ("token".equals(s))
                    {
                        continue;
                    }
                    Log.e("Jun", "s===" + s + "===" + map.get(s));
                }
                return map;
            }
        });
    }

    /**
     * Opens a full-width dialog from the bottom and configures its line chart. The chart is
     * read-only, with fixed axes from 0 to 40 on x and 0 to 60 on y, and it plots whatever
     * lookWeight left in yVals.
     */
    private void showWeightDialog()
    {
        new XXDialog(mContext, R.layout.dialog_weight)
        {
            @Override
            public void convert(DialogViewHolder holder)
            {
                // convert runs when the dialog builds its view, and chartfhr must exist in
                // dialog_weight.
                LineChart chart = holder.getView(R.id.chartfhr);
                Description description = new Description();
                // An empty description keeps the chart from drawing description text.
                description.setText("");
                chart.setDescription(description);
                //是否绘制边线
                chart.setDrawBorders(false);
                // 空数据的时候，显示的字符串
                chart.setNoDataText("No data yet");
                //不绘制网格背景
                chart.setDrawGridBackground(false);
                // 禁止触摸
                chart.setTouchEnabled(false);
                // 不可拖拽
                chart.setDragEnabled(false);
                // 不可缩放
                chart.setScaleEnabled(false);
                //获取此图表的x轴
                XAxis xAxis = chart.getXAxis();
                // 设置x轴的显示位置
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisLineColor(getResources().getColor(R.color.f0f0f0));
                //设置网格线颜色
                xAxis.setGridColor(getResources().getColor(R.color.f0f0f0));
                //设置此轴的最大值
                xAxis.setAxisMaximum(40);
                //设置此轴的最小值
                xAxis.setAxisMinimum(0);
                //设置标签数量
                xAxis.setLabelCount(20);
                //设置坐标文字的大小
                xAxis.setTextSize(8f);


                // Only the left y axis is used. The right one is disabled so its labels are not
                // drawn.
                chart.getAxisRight().setEnabled(false);
                YAxis yAxis = chart.getAxisLeft();
                //设置此轴的最大值
                yAxis.setAxisMaximum(60);
                //设置此轴的最小值
                yAxis.setAxisMinimum(0);
                yAxis.setAxisLineColor(getResources().getColor(R.color.f0f0f0));
                //设置网格线颜色
                yAxis.setGridColor(getResources().getColor(R.color.f0f0f0));
                //设置标签数量
                yAxis.setLabelCount(15);
                //设置坐标文字的大小
                yAxis.setTextSize(8f);


                // The chart gets data only when at least one point arrived. Otherwise it has none
                // and shows its no-data text.
                if (yVals.size() > 0)
                {
                    // create a dataset and give it a type
                    set1 = new LineDataSet(yVals, "");
                    // Draws a smoothed curve through the points, in the primary color at 1.5
                    // width.
                    set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                    set1.setColor(getResources().getColor(R.color.colorPrimary));
                    set1.setLineWidth(1.5f);
                    // Circles are enabled but drawn with radius 0, and the point values are drawn
                    // in white.
                    set1.setCircleRadius(0f);
                    set1.setValueTextColor(Color.parseColor("#ffffff"));
                    set1.setCircleColor(getResources().getColor(R.color.colorPrimary));
                    set1.setCircleColorHole(getResources().getColor(R.color.colorPrimary));
                    set1.setDrawCircles(true);
                    set1.setDrawValues(true);
                    set1.setCubicIntensity(0.6f);
                    // One dataset from yVals becomes the chart's data.
                    LineData data = new LineData(set1);
                    // set data
                    chart.setData(data);
                }
                // The legend is hidden because the only dataset has an empty label.
                Legend l = chart.getLegend();
                l.setEnabled(false);
                // Animates both axes over 2500 ms each time the dialog is built.
                chart.animateXY(2500, 2500);
            }
        }.fullWidth().fromBottom().showDialog();
    }
}
