package com.garsaro.wonderapp.BPIHUB.participants;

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
 * Participants menu page: one list per visible access group (ListParticipantPagerAdapter) under a
 * title indicator.
 */
public class ParticipantsFragment extends WonderFragment {

    ViewPager mPager;
    ListParticipantPagerAdapter mAdapter;

    public ParticipantsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activty_or_fragment_pager, container, false);

        setTitle(R.string.title_participants);
        WonderApp.track("User | Page Viewed");

        // Child fragment manager, since the pages live inside this fragment
        mAdapter = new ListParticipantPagerAdapter(getChildFragmentManager(), getActivity());

        mPager = (ViewPager) v.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        WonderView.mIndicator(v, mPager);
        return v;
    }
}
