package com.garsaro.wonderapp.BPIHUB.program;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * The two program tabs, general (position 0) and personal (position 1). The day chosen on the date
 * strip is passed to every page once it has been created, and kept for pages made later.
 */
public class ProgrammePagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private static final int[] CONTENT = new int[] { R.string.vp_general, R.string.vp_personal };

    /**
     * Pages currently held by the pager, by position; null when not instantiated.
     */
    private ProgramListFragment[] mPages = new ProgramListFragment[CONTENT.length];
    /**
     * The day each page was last given, so that a page made later is told once.
     */
    private ProgrammeFragment.DateItem[] mGiven = new ProgrammeFragment.DateItem[CONTENT.length];
    private ProgrammeFragment.DateItem mDate;

    /**
     * Implemented by the pages, told when another day is chosen.
     */
    public interface DayMoveListener {
        void onDayMoved(ProgrammeFragment.DateItem date);
    }

    public ProgrammePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ProgramListFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ProgramListFragment f = (ProgramListFragment) super.instantiateItem(container, position);
        if (mPages[position] != f) {
            mPages[position] = f;
            mGiven[position] = null;
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mPages[position] = null;
        mGiven[position] = null;
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The pages' transaction runs here, so the pages made since the last filter get the day.
        super.finishUpdate(container);
        dispatch(false);
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return WonderApp.ressouces().getString(CONTENT[position]);
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    /**
     * Shows the given day on every page.
     */
    public void filter(ProgrammeFragment.DateItem date) {
        mDate = date;
        dispatch(true);
    }

    /**
     * Gives the day to the live pages, all of them or only those not given it yet. A page is told
     * only once added: its onCreate, which builds its adapter, has then run.
     */
    private void dispatch(boolean all) {
        if (mDate == null) return;
        for (int i = 0; i < mPages.length; i++) {
            if (mPages[i] != null && mPages[i].isAdded() && (all || mGiven[i] != mDate)) {
                mGiven[i] = mDate;
                mPages[i].onDayMoved(mDate);
            }
        }
    }
}
