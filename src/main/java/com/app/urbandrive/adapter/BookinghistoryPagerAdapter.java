/*
 * Supplies the booking-history pager with one fragment per tab, building a new fragment for each
 * page the pager requests. Positions 0 to 4 map to ongoing, scheduled, finished, cancelled and
 * pending bookings, and the page count comes from the constructor. As a FragmentStatePagerAdapter,
 * it lets pages that leave the window be destroyed with their state saved and recreated later
 * through getItem.
 */
package com.app.urbandrive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.urbandrive.fragments.FragmentCancelledBooking;
import com.app.urbandrive.fragments.FragmentFinishedBooking;
import com.app.urbandrive.fragments.FragmentOngoingBooking;
import com.app.urbandrive.fragments.FragmentPendingBooking;
import com.app.urbandrive.fragments.FragmentScheduledBooking;

public class BookinghistoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The tab count passed in; pages beyond index 4 have no case in getItem, so it should not
     * exceed 5.
     */
    int mNumOfTabs;

    public BookinghistoryPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 4, and that null is what is returned.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentOngoingBooking();
                break;
            case 1:
                FragmentScheduledBooking tab2 = new FragmentScheduledBooking();
                fragment = tab2;
                break;
            case 2:
                FragmentFinishedBooking tab3 = new FragmentFinishedBooking();
                fragment = tab3;
                break;
            case 3:
                FragmentCancelledBooking tab4 = new FragmentCancelledBooking();
                fragment = tab4;
                break;
            case 4:
                FragmentPendingBooking tab5 = new FragmentPendingBooking();
                fragment = tab5;
                break;
        }
        return fragment;
    }
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
