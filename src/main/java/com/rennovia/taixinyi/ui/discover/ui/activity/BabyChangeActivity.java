/*
 * Shows 40 pager pages with matching tabs, one for each week from 1 to 40. Each page is a
 * BabyChangeFragment given its week number. A progress dialog is shown, and the pages are built in
 * a runnable posted 300 ms later. That runnable dismisses the dialog once the adapter exists, then
 * sets the adapter, links the tabs and selects the page for the week passed in the "weeks" intent
 * extra.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.BabyChangeAdapter;
import com.rennovia.taixinyi.ui.discover.ui.fragment.BabyChangeFragment;

import java.util.ArrayList;
import java.util.List;

public class BabyChangeActivity extends BaseActivity {
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private List<String> titles;
	private List<Fragment> list;
	private BabyChangeAdapter mAdapter;
	private int weeks;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_baby_change;
	}

	@Override
	protected void initViewsAndEvents() {
		initTitle(true, true, false, false, false,
				R.drawable.left_arrow, getResources().getString(R.string.title_baby_change),
				-1, "", getResources().getString(R.string.title_btn_skip)
		);
		// A missing extra gives 0, which later selects the first page.
		weeks = getIntent().getIntExtra("weeks", 0);
		mTabLayout = $(R.id.tabLayout);
		mViewPager = $(R.id.viewPager);
		titles = new ArrayList<>();
		list = new ArrayList<>();

		// Paired with progressDialog.dismiss() inside the delayed runnable.
		showDialog();
		mViewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (int i = 1; i <= 40; i++) {
					// The "%%%" placeholder in the title string is replaced by the week number;
					// for week 7 it becomes "7".
					titles.add(getResources().getString(R.string.yun_week).replace("%%%", i + ""));
					BabyChangeFragment fragment = new BabyChangeFragment();
					Bundle bundle = new Bundle();
					// Each fragment receives its 1-based week under the key "weeks".
					bundle.putInt("weeks", i);
					fragment.setArguments(bundle);
					list.add(fragment);
				}
				mAdapter = new BabyChangeAdapter(getSupportFragmentManager(), titles, list);
				progressDialog.dismiss();
				mViewPager.setAdapter(mAdapter);
				// The tabs are linked only after the adapter is set, so they are built from the
				// adapter's pages.
				mTabLayout.setupWithViewPager(mViewPager);
				// Weeks are 1-based but page indexes start at 0, so weeks 12 opens index 11 and 0
				// opens index 0.
				mViewPager.setCurrentItem(weeks != 0 ? weeks-1 : 0);
			}
		}, 300);
	}
}
