/*
 * Shows one tab per pregnancy week from 2 to 40, each a NewMaChangeFragment given its week number,
 * and opens on the week passed in the launching intent. Titles and fragments are built 300ms after
 * setup while the progress dialog shows, then handed to NewMaChangeAdapter, bound to the pager and
 * linked to the TabLayout.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.ui.adapter.NewMaChangeAdapter;
import com.rennovia.taixinyi.ui.discover.ui.fragment.NewMaChangeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 准妈妈变化
 */

public class NewMaChangeActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String>titles;
    private List<Fragment>list;
    private NewMaChangeAdapter mAdapter;
    /**
     * Week asked for by the caller through the weeks extra; 0 when the extra is absent.
     */
    private int weeks;
    @Override
    protected void initViewsAndEvents() {
        initTitle(true,true,false,false,false,R.drawable.left_arrow,getResources().getString(R.string.title_mum_change),-1,"",getResources().getString(R.string.title_btn_skip));
        weeks = getIntent().getIntExtra("weeks",0);
        mTabLayout = $(R.id.tabLayout);
        mViewPager = $(R.id.viewPager);
        titles = new ArrayList<String>();
        list = new ArrayList<Fragment>();
        progressDialog.show();
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Builds 39 pages; titles and fragments grow together, so index i-2 holds week i,
                // and the %%% placeholder in the week string is replaced by the number.
                for(int i = 2;i<=40;i++){
                    titles.add(getResources().getString(R.string.yun_week).replace("%%%",""+i));
                    NewMaChangeFragment fragment = new NewMaChangeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("weeks",i);
                    fragment.setArguments(bundle);
                    list.add(fragment);
                }
                mAdapter = new NewMaChangeAdapter(getSupportFragmentManager(),titles,list);
                progressDialog.dismiss();
                mViewPager.setAdapter(mAdapter);
                mTabLayout.setupWithViewPager(mViewPager);

                // Turns the week into a page index, so weeks 10 selects page 8; 0 opens the first
                // page, week 2.
                if(weeks!=0){
                    mViewPager.setCurrentItem(weeks-2);
                }else{
                    mViewPager.setCurrentItem(0);
                }
            }
        },300);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ma_change;
    }
}
