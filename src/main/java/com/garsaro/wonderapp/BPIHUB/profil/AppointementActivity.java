/*
 * Shows the appointment screens as swipeable pages: onCreate sets the pager layout, logs a
 * page-view event, gives the pager an AppointementPagerAdapter built on the support fragment
 * manager, and attaches a page indicator to that pager.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.viewpagerindicator.PageIndicator;

public class AppointementActivity extends WonderActivity {
	AppointementPagerAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_or_fragment_pager);
		WonderApp.track("Appointement | Page Viewed");
		mAdapter = new AppointementPagerAdapter(getSupportFragmentManager());

		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator  = WonderView.mIndicator(this, mPager);
	}



}
