/*
 * Shows a monthly calendar of the user's past measurements and links to report screens. On start,
 * and whenever a month is picked in the date dialog, three GET requests run for the same month.
 * The history request fills beans and, through dealWith, the DayFinish list drawn on the calendar.
 * The measure-list request fills items, and the alarm request adds to mItem. The field time holds
 * the picked month as yyyy-MM and stays empty until a pick, so each request falls back to the
 * current month while it is empty.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.ui.widget.CustomCalendar;
import com.rennovia.taixinyi.ui.discover.ui.widget.DateTimeDialogOnlyYMD;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.rennovia.taixinyi.ui.fragment.MiddleFragment;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends com.rennovia.taixinyi.ui.discover.BaseActivity implements
        DateTimeDialogOnlyYMD.MyOnDateSetListener {
	/**
	 * Last history reply, set by requestList and read by dealWith; null until the first successful
	 * reply.
	 */
	private HisttoryData beans;
	private DateListBean bean;
	public static MiddleFragment middleFragment;
	private DateTimeDialogOnlyYMD dateTimeDialogOnlyYM;
    private CustomCalendar cal;
    /**
     * Measure-list result of requestHis. The ll_flyme button opens EasyReport only once this is
     * non-null and its data list is not empty, so a tap before the reply arrives shows the
     * no-history toast.
     */
    private DateListBean items;
	/**
	 * Calendar markers, one per history entry. dealWith clears and rebuilds them, and each month
	 * arrow tap applies them again.
	 */
	final List<DayFinish> list = new ArrayList<DayFinish>();
	/**
	 * Picked month as yyyy-MM, set only by onDateSet. While it is empty, the requests ask for the
	 * current month and dealWith titles the calendar with the current month.
	 */
	private String time = "";
	MaterialSpinner mTextMonthDay;


	/**
	 * Launches the screen with no extras; it loads its own data in initViewsAndEvents.
	 */
	public static void show(Context context) {
		context.startActivity(new Intent(context, HistoryActivity.class));
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_history;
	}

	/**
	 * Alarm entries, appended by each requestAlarm reply; the ll_simple button refuses to open
	 * DataJSActivity while this is empty.
	 */
	private ArrayList<HttpResult_1.ResBean> mItem = new ArrayList<HttpResult_1.ResBean>();

	@Override
	protected void initViewsAndEvents() {
		// Its date callback is this activity's onDateSet, which reloads all three requests for the
		// picked month.
		dateTimeDialogOnlyYM = new DateTimeDialogOnlyYMD(HistoryActivity.this,
				this, false, true, true);
	
		bean = MiddleFragment.beans;

		// These run while time is still empty, so all three ask for the current month.
		requestList();
		requestHis();
		requestAlarm();
		mTextMonthDay = findViewById(R.id.tv_month_day);
		/** 月份 */
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
		Date currenttime = new Date(System.currentTimeMillis());

		// The label starts at the current month, matching the month the first requests asked for.
		mTextMonthDay.setText(sdf3.format(currenttime));
		mTextMonthDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateTimeDialogOnlyYM.hideOrShow();
			}
		});
		findViewById(R.id.ll_flyme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (items!=null&&items.getDataList().size()>0){
					Intent intent = new Intent();
					intent.setClass(HistoryActivity.this,EasyReport.class);
					// Passes the picked month, or the current month as yyyy-MM when none has been
					// picked, so the report always receives a date extra.
					if (!time.equals("")){
						intent.putExtra("date",time);
					}else {
						SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
						Date currenttime = new Date(System.currentTimeMillis());
						intent.putExtra("date",sdf3.format(currenttime));
					}
					startActivity(intent);
				}else {
					ToastUtils.toast(HistoryActivity.this,getResources().getString(R.string.have_no_his));
				}
			}
		});
		findViewById(R.id.ll_simple).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItem.size()==0){
					ToastUtils.toast(HistoryActivity.this,getResources().getString(R.string.have_no_data));
				}else {
					Intent intent = new Intent();
					intent.setClass(HistoryActivity.this,DataJSActivity.class);
					// Sends time as it stands, so the extra is an empty string until a month has
					// been picked.
					intent.putExtra("data",time);
					startActivity(intent);
				}

			}
		});
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cal = findViewById(R.id.cal);


		cal.setOnClickListener(new CustomCalendar.onClickListener() {
			@Override
			public void onTitleClick(String title, Date date) {

			}

			@Override
			public void onWeekClick(int row, String label) {

			}

			@Override
			public void onDayClick(int day, String label, final int id) {
				// A zero id is treated as no record for that day and only shows the no-history
				// toast.
				if (id != 0) {
					Intent intent = new Intent();
					intent.setClass(HistoryActivity.this,EasyReport.class);
					intent.putExtra("flage","");
					intent.putExtra("id","" + id);
					// The month part is the first eight characters of the label ("yyyy年MM月"), with
					// 年 and 月 turned into "-". Days below 10 get a leading zero, so day 5 is
					// appended as "05".
					String time = label.substring(0, 8);
					if (day < 10) {
						intent.putExtra("date", time.replace("年", "-").replace("月", "-") + "0" + day);
					} else {
						intent.putExtra("date", time.replace("年", "-").replace("月", "-") + day);
					}
					startActivity(intent);

				} else {
					ToastUtils.toast(HistoryActivity.this,getResources().getString(R.string.have_no_his));
				}
			}

			/**
			 * 前一月
			 */
			@Override
			public void onLeftRowClick() {
				// Moves the calendar back a month, then after one second applies list again on the
				// UI thread. list is not refetched here, so it still holds the markers from the
				// last history reply. Any exception during the sleep is swallowed.
				cal.monthChange(-1);
				new Thread() {

					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									cal.setRenwu(list);
								}
							});
						} catch (Exception e) {

						}
					};
				}.start();
			}

			/**
			 * 下一月
			 */
			@Override
			public void onRightRowClick() {
				// Same as the left arrow, one month forward.
				cal.monthChange(+1);
				new Thread() {

					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									cal.setRenwu(list);
								}
							});
						} catch (Exception e) {

						}
					};
				}.start();
			}
		});
	}
	@Override
	public void onDateSet(Date date, int flag) {
		// mFormatter gives yyyy-MM-dd, so the split yields three parts: year, month and day.
		String[] str = mFormatter.format(date).split("-");
		Log.d("time", "" + str);
		// Only flag 2 updates the month label; time and the reloads below happen for every flag.
		if (flag == 2) {
			mTextMonthDay.setText(str[0]+"-"+str[1]);
		}
		time = str[0]+"-"+str[1];
		// Clearing here keeps the previous month's alarms out of the list; beans and items need no
		// clearing because their replies overwrite them.
		mItem.clear();
		requestList();
		requestHis();
		requestAlarm();
	}

	//历史记录
	private void requestList() {
		// Both branches fill the HISTORY template the same way: @@@ becomes the user id, ### the
		// token, RRR the app language, %%% the historyRecord signature and QQQ the month.
		if (!time.equals("")){
			StringRequest request = new StringRequest(Request.Method.GET, HISTORY.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
					.replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language)
					.replace("%%%", SignUtil.signStr("historyRecord")).replace("QQQ", time), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Log.e("WG", response);
						HttpResult bean = mGson.fromJson(response, HttpResult.class);
						// On a failed result the message is toasted and hideDialog is skipped. On
						// success the res payload becomes HisttoryData and dealWith draws it.
						// Parse errors, including any thrown inside dealWith, are only printed.
						if (!bean.isOk()) {
							ToastUtils.toast(mContext, bean.getMessage());
							return;
						} else {
							hideDialog();
							beans = mGson.fromJson(bean.getRes(), HisttoryData.class);
							dealWith();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Jun", String.valueOf(error.getMessage()));
					hideDialog();
					// String.valueOf turns a null message into "null", so this check cannot throw;
					// only a connect failure shows the network tip.
					if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {//网络不给力！
						tip(getResources().getString(R.string.check_net_state));
					}
				}
			}) {

			};
			request(request);
		}else {
			// No month has been picked yet, so today's month as yyyy-MM fills QQQ.
			SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
			Date currenttime = new Date(System.currentTimeMillis());
			StringRequest request = new StringRequest(Request.Method.GET, HISTORY.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
					.replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language)
					.replace("%%%", SignUtil.signStr("historyRecord")).replace("QQQ", sdf3.format(currenttime)), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Log.e("WG", response);
						HttpResult bean = mGson.fromJson(response, HttpResult.class);
						if (!bean.isOk()) {
							ToastUtils.toast(mContext, bean.getMessage());
							return;
						} else {
							hideDialog();
							beans = mGson.fromJson(bean.getRes(), HisttoryData.class);
							dealWith();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Jun", String.valueOf(error.getMessage()));
					hideDialog();
					if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {//网络不给力！
						tip(getResources().getString(R.string.check_net_state));
					}
				}
			}) {

			};
			request(request);
		}
	}

	/**
	 * Turns beans into DayFinish markers and hands them to the calendar under a yyyy年MM月 title.
	 * Each dateStr needs at least ten characters with the day at index 8–9, and colorFlag must
	 * parse as an int. Otherwise substring or parseInt throws, and the calling response listener's
	 * catch swallows it.
	 */
	private void dealWith() {
		list.clear();
		for (int i = 0; i < beans.getDateList().size(); i++) {
			// A weeks value of "0" gets an empty label. Any other value replaces %%% in the
			// yun_week string, so weeks "12" puts 12 into that text.
			if (!beans.getDateList().get(i).getWeeks().equals("0")) {
				// Characters 8 and 9 of a yyyy-MM-dd string are the day, so a day part of "07"
				// gives 7 after parseInt.
				String day = beans.getDateList().get(i).getDateStr().substring(8,10);
				int measure_id = beans.getDateList().get(i).getMeasureId();
				list.add(new DayFinish(Integer.parseInt(day), getResources().getString(R.string.yun_week).replace("%%%",beans.getDateList().get(i).getWeeks()),Integer.parseInt(beans.getDateList().get(i).getColorFlag()),measure_id));
			}else {
				String day = beans.getDateList().get(i).getDateStr().substring(8,10);
				int measure_id = beans.getDateList().get(i).getMeasureId();
				list.add(new DayFinish(Integer.parseInt(day), "",Integer.parseInt(beans.getDateList().get(i).getColorFlag()),measure_id));
			}
		}

		// For a picked month the title is time with "-" turned into 年 plus 月, so yyyy-MM becomes
		// yyyy年MM月, and an empty list is passed as null. For the current month the list is passed
		// even when empty.
		if (!time.equals("")){
			//有数据
			if (list.size()>0){
				cal.setRenwu(time.replace("-","年")+"月",list);
			}else {
				cal.setRenwu(time.replace("-","年")+"月",null);
			}
		}else {
			SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月");
			Date currenttime = new Date(System.currentTimeMillis());
			cal.setRenwu(sdf3.format(currenttime),list);
		}

	}

	private void requestHis() {
		if (!time.equals("")){
			// Same placeholders as requestList, with the queryMeasureList signature. AAA becomes
			// "0" for a picked month and an empty string for the current month.
			StringRequest request = new StringRequest(Request.Method.GET, QUERYMEASURELISR.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
					.replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language)
					.replace("%%%", SignUtil.signStr("queryMeasureList")).replace("QQQ",time).replace("AAA","0"), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Log.e("WG", response);
						HttpResult bean = mGson.fromJson(response, HttpResult.class);
						if (!bean.isOk()) {
							ToastUtils.toast(mContext, bean.getMessage());
							return;
						} else {
							hideDialog();
							// Overwritten rather than merged, so items reflects the latest
							// successful reply.
							items = mGson.fromJson(bean.getRes(), DateListBean.class);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Jun", String.valueOf(error.getMessage()));
					hideDialog();
					if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {//网络不给力！
						tip(getResources().getString(R.string.check_net_state));
					}
				}
			}) {

			};
			request(request);
		}else {
			SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
			Date currenttime = new Date(System.currentTimeMillis());
			StringRequest request = new StringRequest(Request.Method.GET, QUERYMEASURELISR.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
					.replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language)
					.replace("%%%", SignUtil.signStr("queryMeasureList")).replace("QQQ",sdf3.format(currenttime)).replace("AAA",""), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Log.e("WG", response);
						HttpResult bean = mGson.fromJson(response, HttpResult.class);
						if (!bean.isOk()) {
							ToastUtils.toast(mContext, bean.getMessage());
							return;
						} else {
							hideDialog();
							items = mGson.fromJson(bean.getRes(), DateListBean.class);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Jun", String.valueOf(error.getMessage()));
					hideDialog();
					if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {//网络不给力！
						tip(getResources().getString(R.string.check_net_state));
					}
				}
			}) {

			};
			request(request);
		}
	}

	private void requestAlarm() {
		if (!time.equals("")){
			// Uses the queryMeasureAlarm signature and, unlike the other two requests, parses the
			// reply as HttpResult_1, whose res is already a list.
			StringRequest request = new StringRequest(Request.Method.GET, QUERYALARM.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
					.replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language)
					.replace("%%%", SignUtil.signStr("queryMeasureAlarm")).replace("QQQ",time), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Log.e("WG", response);
						HttpResult_1 bean = mGson.fromJson(response, HttpResult_1.class);
						if (!bean.isOk()) {
							ToastUtils.toast(mContext, bean.getMessage());
							return;
						} else {
							hideDialog();
							// Entries are appended to mItem, which onDateSet empties.
							mItem.addAll(bean.getRes());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Jun", String.valueOf(error.getMessage()));
					hideDialog();
					if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {//网络不给力！
						tip(getResources().getString(R.string.check_net_state));
					}
				}
			}) {

			};
			request(request);
		}else {
			SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
			Date currenttime = new Date(System.currentTimeMillis());
			StringRequest request = new StringRequest(Request.Method.GET, QUERYALARM.replace("@@@", String.valueOf(getLoginInfo().getUserId()))
					.replace("###", String.valueOf(getLoginInfo().getToken())).replace("RRR", MyApplication.language)
					.replace("%%%", SignUtil.signStr("queryMeasureAlarm")).replace("QQQ",sdf3.format(currenttime)), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Log.e("WG", response);
						HttpResult_1 bean = mGson.fromJson(response, HttpResult_1.class);
						if (!bean.isOk()) {
							ToastUtils.toast(mContext, bean.getMessage());
							return;
						} else {
							hideDialog();
							mItem.addAll(bean.getRes());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Jun", String.valueOf(error.getMessage()));
					hideDialog();
					if (String.valueOf(error.getMessage()).contains("java.net.ConnectException: failed to connect to")) {//网络不给力！
						tip(getResources().getString(R.string.check_net_state));
					}
				}
			}) {

			};
			request(request);
		}
	}
	/**
	 * Formats the picked date as yyyy-MM-dd for onDateSet to split.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * One calendar marker: day of month, label text, a tag taken from the entry's colorFlag, and
	 * the entry's measureId. It is an inner non-static class, so each instance holds a reference
	 * to the activity.
	 */
	public class DayFinish {

		public DayFinish(int day, String mText, int tag,int measureId) {
			this.day = day;
			this.mText = mText;
			this.tag = tag;
			this.measureId = measureId;
		}

		/** 日 */
		public int day;

		/** 此天的文本 */
		public String mText;

		public int tag;

		public int measureId = 0;

	}
}
