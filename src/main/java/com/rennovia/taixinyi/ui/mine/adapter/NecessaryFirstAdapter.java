/*
 * Backs a ListView of goods entries, showing each entry's name, description and amount in a shared
 * row layout, with the amount written as the check box's text. getView reuses a recycled row when
 * one is given and reads its holder from the view tag; otherwise it inflates the layout and stores
 * a new holder as the tag. A click on the check box reports the row position to the listener set
 * through setMyOnclickLisenter, which must be set before any click.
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

public class NecessaryFirstAdapter extends BaseAdapter {
	private List<NecessaryBean> mList;

	private Context mContext;

	private boolean show = false;

	MyOnclickLisenter myOnclickLisenter;

	private NecessaryBean necessaryBean;

	public NecessaryFirstAdapter(Context mContext, List<NecessaryBean> list) {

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
		// The id is the position, so the id of an entry changes when entries before it are added
		// or removed.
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
			// The tag carries the holder, which lets the else branch get the view references back
			// without calling findViewById.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_necessary_name.setText(necessaryBean.getGoodsName());
		holder.tv_necessary_content.setText(necessaryBean.getGoodsDesc());
		holder.cb_necessary.setText(necessaryBean.getAmount());

		// A new listener replaces the one from the row's earlier position on each call, so a
		// recycled check box reports the position it now shows.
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

	public MyOnclickLisenter getMyOnclickLisenter() {
		return myOnclickLisenter;
	}

	public void setMyOnclickLisenter(MyOnclickLisenter myOnclickLisenter) {
		this.myOnclickLisenter = myOnclickLisenter;
	}

	/**
	 * Receives only the zero-based index of the tapped row in mList.
	 */
	public  interface MyOnclickLisenter {
		void myOnclick(int position);
	}
}
