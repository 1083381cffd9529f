/*
 * Shows a screen with three swipeable tabs, each holding its own BaseNecessaryFragment whose
 * "goodsType" argument is 1, 2 or 3. The titles list and the fragment list are built in matching
 * order and handed together to BabyChangeAdapter, and the TabLayout is then bound to the
 * ViewPager.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.BabyChangeAdapter;
import com.rennovia.taixinyi.ui.discover.ui.fragment.BaseNecessaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待产清单Activity
 */

public class DeliveryListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BabyChangeAdapter mAdapter;
    private List<Fragment> list;
    private List<String> titles;

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false,
                false, R.drawable.left_arrow, getResources().getString(R.string.title_dcqd), -1,
                "", getResources().getString(R.string.title_btn_skip));
        mTabLayout = $(R.id.tabLayout);
        mViewPager = $(R.id.viewPager);

        // The titles are added in the order the loop below creates fragments, so both lists keep
        // matching sizes and positions.
        titles = new ArrayList<>();
        list = new ArrayList<>();
        titles.add(getResources().getString(R.string.title_type_zybb));
        titles.add(getResources().getString(R.string.title_type_dcbb));
        titles.add(getResources().getString(R.string.title_type_bbbb));

        // 每个标签对应一个商品类型（1~3）
        BaseNecessaryFragment necessaryFragment;
        // The fixed count of 3 matches the three titles; adding a title here alone would make the
        // two lists differ.
        for (int i = 0; i < 3; i++) {
            necessaryFragment = new BaseNecessaryFragment();
            Bundle bundle = new Bundle();
            // Types are one-based: i = 0 gives goodsType 1, and i = 2 gives 3.
            bundle.putInt("goodsType", (i + 1));
            necessaryFragment.setArguments(bundle);
            list.add(necessaryFragment);
        }

        mAdapter = new BabyChangeAdapter(getSupportFragmentManager(), titles, list);
        // A limit equal to the page count keeps every other page alive, so switching tabs does not
        // rebuild fragments.
        mViewPager.setOffscreenPageLimit(titles.size());
        mViewPager.setAdapter(mAdapter);
        // This runs after setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getContentViewId() {
        // This layout must provide the tabLayout and viewPager ids looked up in
        // initViewsAndEvents.
        return R.layout.activity_delivery_list;
    }
}
