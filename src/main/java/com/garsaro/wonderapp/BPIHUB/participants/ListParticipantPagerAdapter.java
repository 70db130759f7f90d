/*
 * Builds the tab list once, in the constructor, from the access table. The list starts with a
 * synthetic entry for the localized "all" label, followed by every row whose is_visible is 1, and
 * is sorted by group_order. getItem and getPageTitle read that list by position modulo its size,
 * and each page is a ListFragmentParticipants created from the entry's name or id. The page count
 * comes from initAcesses and can later be changed by setCount.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Page adapter for the participant tabs, one page per visible access group
 */
public class ListParticipantPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
	
	/**
	 * Number of pages reported to the pager. It can differ from mAccesses.size() after setCount,
	 * and because lookups wrap with modulo, a count above the list size repeats tabs.
	 */
	private int mCount;
	private static final int resID = R.string.title_participants;
	
	Context context;
	
	private List<AcessHolder> mAccesses = new ArrayList<AcessHolder>();
	
	private static class AcessHolder {
		public int id;
		public String name;
		public Integer order;
		public boolean isExhbitor;
		
	}
	
	
	public ListParticipantPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		
		mCount = initAcesses();
		
	}

	@Override
	public Fragment getItem(int position) {
		final AcessHolder a = mAccesses.get(position % mAccesses.size());
		
		// The "all" entry is recognized by its label and gets the company factory, which triggers
		// the all-groups query; every other entry passes its access id.
		return (a.name.equals(context.getString(R.string.all)))?
				ListFragmentParticipants.newInstance(a.name,  a.isExhbitor,R.string.title_participants) :
					ListFragmentParticipants.newInstance(Integer.valueOf(a.id),  a.isExhbitor,R.string.title_participants);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mAccesses.get(position % mAccesses.size()).name;
	}

	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored, so 0 or 11 leaves the current count unchanged.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getIconResId(int index) {
		return 0;
	}
	
	
	
	/**
	 * Returns the list size only when the access table has rows. With no rows or a null cursor it
	 * returns 0, so the pager shows no pages even though the "all" entry is in the list.
	 */
	private int initAcesses() {
		mAccesses.clear();
		Cursor c = WonderApp.get("access", null, null);
		AcessHolder all =  new AcessHolder();
		all.id = 0;
		all.order = 0;
		all.name = context.getString(R.string.all);
		all.isExhbitor = false;
		mAccesses.add(all);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			do {
				boolean isVisible = c.getInt(c.getColumnIndex("is_visible")) == 1;
				if (isVisible) {
					AcessHolder ah = new AcessHolder();
					ah.id = c.getInt(c.getColumnIndex("id"));
					ah.name = c.getString(c.getColumnIndex("name"));
					ah.order = c.getInt(c.getColumnIndex("group_order"));
					ah.isExhbitor = c.getInt(c.getColumnIndex("is_exhibitor")) == 1;
					mAccesses.add(ah);
				}
			} while (c.moveToNext());
			c.close();
			// Collections.sort is stable, so entries with equal group_order keep cursor order, and
			// the "all" entry (order 0) stays ahead of any group with order 0.
			Collections.sort(mAccesses, new AcessHolderComparator());
			return mAccesses.size();
		}
		if (c != null) c.close();
		return 0;
	}
	
	/**
	 * Orders entries ascending by group_order.
	 */
	public class AcessHolderComparator implements Comparator<AcessHolder> {
		@Override
		public int compare(AcessHolder lhs, AcessHolder rhs) {
			return lhs.order.compareTo(rhs.order);
			}
		}
}
