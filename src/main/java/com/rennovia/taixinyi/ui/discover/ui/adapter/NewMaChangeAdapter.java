package com.rennovia.taixinyi.ui.discover.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The mum's weekly pages: the same titled pager as BabyChangeAdapter.
 */
public class NewMaChangeAdapter extends BabyChangeAdapter {

    public NewMaChangeAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
