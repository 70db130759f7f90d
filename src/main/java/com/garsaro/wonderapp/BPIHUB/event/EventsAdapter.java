/*
 * Pager adapter for the event screens. The constructor adds pages in a fixed order: general,
 * access, contact, plan, gallery, partners. A page is added only when its Configuration flag is 1.
 * Each page is paired with a string resource that serves as both the page title and the fragment's
 * title. The page count starts at the number of enabled pages and can be changed through setCount.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends FragmentStatePagerAdapter implements
		IconPagerAdapter {

	/**
	 * The list order is the page order that getItem and getPageTitle index into.
	 */
	private List<FragTilte> mFragments = new ArrayList<FragTilte>();
	private int mCount;

	/**
	 * Ajoute les pages activées dans la configuration
	 * 
	 * @param fm
	 */

	public EventsAdapter(FragmentManager fm) {
		super(fm);
		Configuration conf = Configuration.getInstance();
		if (conf.general == 1) {
			mFragments.add(new FragTilte(new GeneralFragment(), GENERAL));
		}
		if (conf.access == 1) {
			mFragments.add(new FragTilte(new AccesFragment(), ACCES));
		}
		if (conf.contact == 1) {
			mFragments.add(new FragTilte(new ContactFragment(), CONTACT));
		}
		if (conf.map == 1) {
			mFragments.add(new FragTilte(new PlanFragment(), PLAN));
		}
		if (conf.gallery == 1) {
			mFragments.add(new FragTilte(new GalerieFragment(), GALERIE));
		}
		if (conf.partners == 1) {
			mFragments.add(new FragTilte(new PartnerFragment(), PARTNER));
		}

		// With only general and contact enabled, the count is 2 and contact is at position 1.
		mCount = mFragments.size();

	}

	public final static int ACCES = R.string.vp_acces;
	public final static int CONTACT = R.string.vp_contacts;
	public final static int GENERAL = R.string.vp_general;
	public final static int PARTNER = R.string.vp_partners;
	public final static int GALERIE = R.string.vp_medias;
	public final static int PLAN = R.string.vp_plans;

	@Override
	public Fragment getItem(int position) {

		return mFragments.get(position).fragment;

	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// The resource id is resolved through Configuration's context on each call.
		return Configuration.getInstance().getContext().getResources()
				.getString(mFragments.get(position).title);
	}

	public void setCount(int count) {
		// Only 1 to 10 is accepted; a value such as 0 or 11 leaves the count unchanged and the
		// pager is not notified.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getIconResId(int index) {

		// Every index returns 0, so no page has an icon.
		return 0;
	}

	@Override
	public void destroyItem(View collection, int position, Object o) {
		 View view = (View) o;
		    ((ViewPager) collection).removeView(view);
	}

	/**
	 * Pairs a page fragment with its title resource, and gives that title to the fragment when the
	 * pair is created.
	 */
	static class FragTilte {
		WonderFragment fragment;
		int title;

		FragTilte(WonderFragment f, int t) {
			fragment = f;
			title = t;
			fragment.setTitle(title);
		}
	}
}
