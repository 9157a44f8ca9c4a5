/*
 * Supplies the profile screen's pager with its pages: position 0 builds a FragmentProfileTab,
 * position 1 a FragmentUploadDocument, and any other position yields null.
 */
package com.app.urbandrive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.urbandrive.fragments.FragmentProfileTab;
import com.app.urbandrive.fragments.FragmentUploadDocument;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count is set by the caller at construction and reported by getCount as is,
     * separately from the positions getItem handles.
     */
    int mNumOfTabs;

    public ProfilePagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                FragmentProfileTab tab1 = new FragmentProfileTab();
                return tab1;
            case 1:
                FragmentUploadDocument tab2 = new FragmentUploadDocument();
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
