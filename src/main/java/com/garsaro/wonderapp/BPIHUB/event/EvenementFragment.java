package com.garsaro.wonderapp.BPIHUB.event;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;

/**
 * Event menu page: the pages enabled in the configuration (EventsAdapter) under a title indicator.
 */
public class EvenementFragment extends WonderFragment {

    ViewPager mPager;
    EventsAdapter mAdapter;

    public EvenementFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activty_or_fragment_pager, container, false);

        setTitle(R.string.title_event);
        WonderApp.track("Event | Page Viewed");

        // Child fragment manager, since the pages live inside this fragment. It keeps the pages
        // while the menu detaches this fragment, so they are built once.
        if (mAdapter == null) {
            mAdapter = new EventsAdapter(getChildFragmentManager());
        }

        mPager = (ViewPager) v.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        WonderView.mIndicator(v, mPager);
        return v;
    }
}
