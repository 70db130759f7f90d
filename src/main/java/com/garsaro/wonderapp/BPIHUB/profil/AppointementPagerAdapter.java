/*
 * Supplies the appointment pager with two AppointementFragment tabs, one for received requests and
 * one for sent requests. TYPES, FIELDS and CONTENT are parallel arrays indexed by page position.
 * Position 0 pairs "requests/received" with "sender_name" and the received title, and position 1
 * pairs "requests/sent" with "receiver_name" and the sent title.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.viewpagerindicator.IconPagerAdapter;

public class AppointementPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private static final String[] TYPES = new String[] { "requests/received", "requests/sent" };
    private static final String[] FIELDS = new String[] { "sender_name", "receiver_name" };
    private static final int[] CONTENT = new int[] { R.string.vp_received, R.string.vp_sent};

    private int mCount = TYPES.length;

    public AppointementPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return AppointementFragment.newInstance(TYPES[position],FIELDS[position]);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps titles, so a position of 2 would reuse CONTENT[0].
        return WonderApp.ressouces().getString(CONTENT[position % CONTENT.length]);
    }

    public void setCount(int count) {
        // Counts outside 1 to 10 are ignored and the current count is kept.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }
}
