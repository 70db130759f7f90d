package com.garsaro.wonderapp.BPIHUB.program;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Date strip of the program: the month strip on top (child 0) and the day pager under it
 * (child 1, as WonderView.injectNavigationColors expects). Both are built here, so the layout holds
 * the container alone. The day pager is narrower than the strip and neighbouring days are drawn
 * beside it; touches beside it move it too.
 */
public class PagerContainer extends FrameLayout {

	private static final int MONTH_HEIGHT = 20; // dp
	private static final int DAY_WIDTH = 80; // dp

	private ViewPager mMonths;
	private ViewPager mPager;

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		int monthHeight = (int) (MONTH_HEIGHT * density);

		mMonths = new ViewPager(context);
		addView(mMonths, new LayoutParams(LayoutParams.MATCH_PARENT, monthHeight));
		// The month strip only follows the days
		mMonths.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mPager = new ViewPager(context);
		LayoutParams lp = new LayoutParams((int) (DAY_WIDTH * density), LayoutParams.MATCH_PARENT,
				Gravity.CENTER_HORIZONTAL);
		lp.topMargin = monthHeight;
		addView(mPager, lp);

		setClipChildren(false);
	}

	public ViewPager getViewPager() {
		return mPager;
	}

	/**
	 * Builds the month strip from the day adapter (a ProgrammeFragment.DayItemAdapter, set before)
	 * and selects the current day, then every day the pager moves to.
	 */
	public void initIndicator() {
		final PagerAdapter adapter = mPager.getAdapter();
		final List<ProgrammeFragment.DateItem> dates = ((ProgrammeFragment.DayItemAdapter) adapter).dates;
		mMonths.setAdapter(new MonthAdapter(adapter, getContext()));

		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((ProgrammeFragment.DayItemAdapter) adapter).setSelected(position);
				// Redraws the days with the new highlight
				adapter.notifyDataSetChanged();
				mMonths.setCurrentItem(monthOf(dates, position), true);
			}
		});

		if (adapter.getCount() > 0) {
			((ProgrammeFragment.DayItemAdapter) adapter).setSelected(mPager.getCurrentItem());
		}
	}

	/**
	 * Index in the month strip of the given day: one more at each change of month, as in
	 * MonthAdapter.
	 */
	static int monthOf(List<ProgrammeFragment.DateItem> dates, int position) {
		int month = 0;
		for (int i = 1; i <= position; i++) {
			if (!dates.get(i - 1).getMonth().equals(dates.get(i).getMonth())) month++;
		}
		return month;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		MotionEvent e = MotionEvent.obtain(ev);
		e.offsetLocation(-mPager.getLeft(), -mPager.getTop());
		boolean handled = mPager.dispatchTouchEvent(e);
		e.recycle();
		return handled;
	}
}
