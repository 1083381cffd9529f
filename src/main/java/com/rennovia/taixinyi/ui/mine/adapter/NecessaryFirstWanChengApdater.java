/*
 * Fills the same goods row layout as the first necessary-list adapter and binds name, description
 * and amount the same way, but leaves click handling to its listener. After binding, getView calls
 * the listener with the row's holder and position. It does this for every row drawn and every
 * redraw, not only on a tap. A listener must be set through setMyOnclickLisenter before the list
 * first draws.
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

public class NecessaryFirstWanChengApdater extends BaseAdapter {
	private List<NecessaryBean> mList;

	private Context mContext;

	private boolean show = false;

	MyOnclickLisenter myOnclickLisenter;

	private NecessaryBean necessaryBean;

	public NecessaryFirstWanChengApdater(Context mContext, List<NecessaryBean> list) {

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
		// Position doubles as the id, so it moves with the entry's index.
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
			convertView.setTag(holder);

		} else {
			// A recycled row brings its holder in its tag, which the branch above set when the row
			// was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_necessary_name.setText(necessaryBean.getGoodsName());
		holder.tv_necessary_content.setText(necessaryBean.getGoodsDesc());
		holder.cb_necessary.setText(necessaryBean.getAmount());

		// This runs on every getView, including rebinds of recycled rows, so anything the listener
		// sets on the holder's views replaces what an earlier position set; a row reused from
		// position 0 for position 9 gets a call with position 9.
		myOnclickLisenter.myOnclick(holder, position);

		return convertView;
	}


	public class ViewHolder {
		ImageView iv_necessary_icon;
		TextView tv_necessary_content,tv_necessary_name;
		/**
		 * Public so a listener outside this class can reach the check box through the holder it
		 * receives.
		 */
		public CheckBox cb_necessary;
	}

	public MyOnclickLisenter getMyOnclickLisenter() {
		return myOnclickLisenter;
	}

	public void setMyOnclickLisenter(MyOnclickLisenter myOnclickLisenter) {
		this.myOnclickLisenter = myOnclickLisenter;
	}

	/**
	 * Implementations receive the holder so they can wire the row's views themselves.
	 */
	public interface MyOnclickLisenter {
		void myOnclick(ViewHolder holder, int position);
	}
}
