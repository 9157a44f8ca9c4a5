/*
 * Collects fragments and their titles for a ViewPager: addFragment appends one page, and the pager
 * reads the count, pages and titles by the same position from two parallel lists.
 */
package com.app.urbandrive.new_ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages added with addFragment, in that order, each with its title as the page title.
 */
public class SearchAdapter extends FragmentPagerAdapter {
    /**
     * Kept in step with titles: addFragment adds to both, so index N of each list belongs to page
     * N.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    public SearchAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
