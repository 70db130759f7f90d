/*
 * Provides the pages of a ViewPager, one per month label built from the date list of a wrapped
 * ProgrammeFragment.DayItemAdapter. The constructor collapses runs of consecutive dates sharing a
 * month into one three-letter label. instantiateItem inflates a page showing that label in upper
 * case, and destroyItem removes it. isViewFromObject matches pages because instantiateItem returns
 * the inflated view itself as the page key.
 */
package com.garsaro.wonderapp.BPIHUB.program;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

import java.util.ArrayList;
import java.util.List;

public class MonthAdapter extends PagerAdapter
// --------------
{
	private List<ProgrammeFragment.DateItem> eventDates;
	public List<String> months;

	private Context context;

	/**
	 * The passed adapter must be a ProgrammeFragment.DayItemAdapter, or the cast throws
	 * ClassCastException; its date list is held by reference, not copied.
	 */
	public MonthAdapter(PagerAdapter adapter, Context context)
	{
		super();

		/* Retrieve dates from wrapped date adapter */
		eventDates = ((ProgrammeFragment.DayItemAdapter) adapter).dates;

		months = new ArrayList<String>();

		// One entry per distinct consecutive month, abbreviated to three letters
		for (int i = 0; i < eventDates.size(); i++)
		{
			ProgrammeFragment.DateItem d = eventDates.get(i);

			if (i == 0)
			{

				// substring(0,3) requires a month string of at least three characters, otherwise
				// it throws StringIndexOutOfBoundsException.
				months.add(d.getMonth().substring(0,3));
				Log.d("Month",d.getMonth().substring(0,3));
			}
			else if(!eventDates.get(i-1).getMonth().equals(d.getMonth()))
			{
				months.add(d.getMonth().substring(0,3));
				Log.d("Month",d.getMonth().substring(0,3));
			}
		}

        this.context = context;

	}

	/**
	 * @return months
	 */
	public List<String> getMonths()
	{
		return months;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_program_month, container, false);

		

		// position indexes months directly, so it must be below getCount(), which is
		// months.size().
		String str = "" + months.get(position).toUpperCase();

		TextView tMonth = ButterKnife.findById(view, R.id.month);
		tMonth.setText(str);

        container.addView(view);

		return view;
	}
//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return months.size();
	}

	
	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}
}
