package com.quarilor.newenergy.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tabbed screen: fragment i under tab title i.
 */
public class StrictCarTabFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    /**
     * The context is the hosting screen; the pages need nothing from it.
     */
    public StrictCarTabFragmentAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments, Context context) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
