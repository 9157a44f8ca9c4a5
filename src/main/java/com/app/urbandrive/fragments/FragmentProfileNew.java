/*
 * Builds a two-page profile screen: a ViewPager backed by ProfilePagerAdapter is linked to a
 * TabLayout, and each tab then gets a custom icon-and-label view. onCreateView must link the pager
 * before setupTabIcons runs, because the tabs that method fills only exist after the link.
 */
package com.app.urbandrive.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.adapter.ProfilePagerAdapter;

public class FragmentProfileNew extends Fragment{

	Context context ;

	ViewPager pager;
	private TabLayout tabLayout;
	ProfilePagerAdapter profilePagerAdapter;
	private BroadcastReceiver broadcastReceiver;
	ImageView imgEdit;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profile_new, container, false);
		context = getActivity();
		 pager = (ViewPager)v.findViewById(R.id.pager);
	     tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		// The child fragment manager keeps the pages nested in this fragment; the page count of 2
		// must match the tab indexes 0 and 1 used in setupTabIcons.
		profilePagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), 2);

		pager.setAdapter(profilePagerAdapter);

		// Creates one tab per adapter page.
		tabLayout.setupWithViewPager(pager);
		setupTabIcons();
		return v;
	}
	
	private void init(){

	}



	/**
	 * Replaces each tab's default view with an inflated custom_profile_tab TextView; the leading
	 * spaces in the label leave a gap after the left-side drawable.
	 */
	private void setupTabIcons() {
		// Uses the activity context stored in onCreateView, so this must run after that
		// assignment; the root is null because the tab takes ownership of the view.
		TextView tabOne = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_profile_tab, null);
		tabOne.setText("    Update Profile");
		tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upload_profile_icon, 0, 0, 0);
		tabLayout.getTabAt(0).setCustomView(tabOne);

		TextView tabTwo = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_profile_tab, null);
		tabTwo.setText("    Upload Document");
		tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.document_icon, 0, 0, 0);
		tabLayout.getTabAt(1).setCustomView(tabTwo);
	}

}
