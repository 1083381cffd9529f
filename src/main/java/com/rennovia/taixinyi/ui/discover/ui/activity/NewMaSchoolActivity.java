/*
 * Builds three tabs, each a NewMaSchoolFragment given a newsType from 1 to 3 and paired in order
 * with a category title, and binds them through BabyChangeAdapter to the ViewPager and TabLayout.
 * All of it is built directly in initViewsAndEvents, with no delay.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.BabyChangeAdapter;
import com.rennovia.taixinyi.ui.discover.ui.fragment.NewMaSchoolFragment;

import java.util.ArrayList;
import java.util.List;

public class NewMaSchoolActivity extends BaseActivity{
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String>titles;
    private List<Fragment>list;
    private BabyChangeAdapter mAdapter;
    @Override
    protected void initViewsAndEvents() {
        initTitle(true,true,false,false,false,R.drawable.left_arrow,getResources().getString(R.string.title_new_mum_school),-1,"",getResources().getString(R.string.title_btn_skip));
        mTabLayout = $(R.id.tabLayout);
        mViewPager = $(R.id.viewPager);
        titles = new ArrayList<String>();
        list = new ArrayList<Fragment>();
        titles.add(getResources().getString(R.string.title_type_yssh));
        titles.add(getResources().getString(R.string.title_type_fmbk));
        titles.add(getResources().getString(R.string.title_type_yqyy));
        // Fragment i-1 gets newsType i, so it lines up with the title added at the same index
        // above.
        for(int i = 1;i<=3;i++){
            NewMaSchoolFragment fragment = new NewMaSchoolFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("newsType",i);
            fragment.setArguments(bundle);
            list.add(fragment);
        }

        // An offscreen limit equal to the tab count keeps all three fragments alive once created,
        // so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(titles.size());
        mAdapter = new BabyChangeAdapter(getSupportFragmentManager(),titles,list);
        progressDialog.dismiss();
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pregnant_mother_school;
    }
}
