/*
 * Backs a third ListView of goods entries with the same row layout, binding name, description and
 * amount, with the amount shown on the check box. getView inflates a row and tags it with a new
 * holder when no recycled view is given; otherwise it takes the holder from the tag. Check box
 * taps go to a callback of the first adapter's interface type, set through setMyOnclickLisenter
 * before any tap, which receives the row's position.
 */
package com.rennovia.taixinyi.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;

import java.util.List;

public class NecessaryThirdAdapter extends BaseAdapter {
	private List<NecessaryBean> mList;

	private Context mContext;

	private boolean show = false;

	/**
	 * Shares the first adapter's callback type, so the setter and getter use
	 * NecessaryFirstAdapter.MyOnclickLisenter, not the interface declared below.
	 */
	NecessaryFirstAdapter.MyOnclickLisenter myOnclickLisenter;

	private NecessaryBean necessaryBean;

	public NecessaryThirdAdapter(Context mContext, List<NecessaryBean> list) {

		this.mContext = mContext;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index itself, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		necessaryBean = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_necessary_list, null);
			holder.cb_necessary = convertView.findViewById(R.id.cb_necessary);
			holder.tv_necessary_content = convertView
					.findViewById(R.id.tv_necessary_content);
			holder.tv_necessary_name = convertView.findViewById(R.id.tv_necessary_name);
			holder.iv_necessary_icon = convertView
					.findViewById(R.id.iv_necessary_icon);
			// Storing the holder in the tag is what lets later calls for a recycled row skip the
			// lookups by id.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_necessary_name.setText(necessaryBean.getGoodsName());
		holder.tv_necessary_content.setText(necessaryBean.getGoodsDesc());
		holder.cb_necessary.setText(necessaryBean.getAmount());

		// Each bind installs a new click listener with the position fixed at that moment; a row
		// rebound from position 2 to position 7 then reports 7.
		holder.cb_necessary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myOnclickLisenter.myOnclick(position);
			}
		});
		return convertView;
	}


	public class ViewHolder {
		ImageView iv_necessary_icon;
		TextView tv_necessary_content,tv_necessary_name;
		CheckBox cb_necessary;
	}

	public NecessaryFirstAdapter.MyOnclickLisenter getMyOnclickLisenter() {
		return myOnclickLisenter;
	}

	public void setMyOnclickLisenter(NecessaryFirstAdapter.MyOnclickLisenter myOnclickLisenter) {
		this.myOnclickLisenter = myOnclickLisenter;
	}

	public  interface MyOnclickLisenter {
		void myOnclick(int position);
	}
}
