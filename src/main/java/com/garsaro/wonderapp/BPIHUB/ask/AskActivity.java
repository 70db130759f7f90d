/*
 * Hosts a two-step survey screen in one frame: an intro fragment with a start button, and a
 * question fragment. On first creation both are added with the questions hidden. The button calls
 * showFragment, which swaps them in a transaction kept on the back stack, so Back brings the intro
 * back. Analytics tracking starts in onCreate and stops in onStop.
 */
package com.garsaro.wonderapp.BPIHUB.ask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.garsaro.wonderapp.BPIHUB.R;

public class AskActivity extends FragmentActivity {

	/**
	 * showFragment needs both fields, so a restore fills them again from the fragment tags.
	 */
	AskFragment mAskFragment;
	AskMainFragment mAskMainFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		EasyTracker.getInstance(this).activityStart(this);
		if (savedInstanceState != null) {
			// The fragment manager has brought both fragments back, both shown: the one behind is
			// hidden again, the intro once the questions' back stack entry is there.
			FragmentManager restored = getSupportFragmentManager();
			mAskFragment = (AskFragment) restored.findFragmentByTag("ask");
			mAskMainFragment = (AskMainFragment) restored.findFragmentByTag("main");
			restored.beginTransaction()
					.hide(restored.getBackStackEntryCount() > 0 ? mAskMainFragment : mAskFragment).commit();
			// Returning here keeps a second pair of fragments from being added on top of the
			// restored ones.
			return;
		}
		mAskFragment = new AskFragment();
		mAskMainFragment = new AskMainFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// The first two animations play on this transaction; the last two play when it is popped.
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);

		// Both fragments share one container; the tags "ask" and "main" are how onCreate finds
		// them again after a restore.
		fragmentTransaction.add(R.id.content_frame, mAskFragment, "ask");
		fragmentTransaction.add(R.id.content_frame, mAskMainFragment, "main");

		// Only the intro is visible at first.
		fragmentTransaction.hide(mAskFragment);

		fragmentTransaction.commit();
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void showFragment() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);

		fragmentTransaction.hide(mAskMainFragment);
		fragmentTransaction.show(mAskFragment);
		// With a back stack entry, pressing Back reverses this hide and show instead of leaving
		// the activity.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	public static class AskFragment extends Fragment {
		private ViewGroup mContainerView;
		int[] ratings;
		/**
		 * One title per question; ratings gets one slot for each, so the two arrays stay the same
		 * length.
		 */
		String[] question = { "Acceuil des congressistes",
				"Discours d'acceuil det d'ouverture", "Table ronde n°1:Marketing",
				"Pause", "Table ronde n°2 : L'innovation" };

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View v = inflater.inflate(R.layout.fragment_list_type, container,
					false);
			// The array is reallocated whenever the view is created, so all ratings start at zero
			// again.
			ratings = new int[question.length];
			mContainerView = (ViewGroup) v.findViewById(R.id.listContainer);

			return v;
		}

	}

	public static class AskMainFragment extends Fragment {

		Button begin;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View v = inflater.inflate(R.layout.activity_ask, container, false);
			begin = (Button) v.findViewById(R.id.beginAsk);
			begin.setOnClickListener(new View.OnClickListener() {

				// The cast works only while the host is an AskActivity.
				@Override
				public void onClick(View v) {
					((AskActivity) getActivity()).showFragment();
				}
			});

			return v;
		}

	}

}
