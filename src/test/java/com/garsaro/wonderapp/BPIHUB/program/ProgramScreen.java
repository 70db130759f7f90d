package com.garsaro.wonderapp.BPIHUB.program;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The program screen as its user reaches it: the menu shell, then the "program" entry of the slide
 * menu; and what its lists show.
 */
final class ProgramScreen {

	/**
	 * Starts the menu shell with its intent, waits for the home news, opens the slide menu and picks
	 * the program entry.
	 */
	static ActivityController<FirstActivity> open(Intent first) {
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class, first).setup();
		Screens.home(controller.get());
		Screens.menu(controller.get(), "Programme");
		return controller;
	}

	/** Moves the day strip to the day, as a swipe does. */
	static void day(FirstActivity a, int day) {
		((PagerContainer) a.findViewById(R.id.date_pager)).getViewPager().setCurrentItem(day);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list of the tab (0 general, 1 personal). */
	static ListView list(FirstActivity a, int tab) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		return (ListView) pager.getChildAt(tab).findViewById(R.id.listContainer);
	}

	/** The rows of the tab's list, "hours name @ place" a line. */
	static String rows(FirstActivity a, int tab) {
		ListView list = list(a, tab);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = Screens.row(list, i);
			b.append(Screens.text(row, R.id.heureEvent)).append(' ').append(Screens.text(row, android.R.id.text1))
				.append(" @ ").append(Screens.text(row, android.R.id.text2)).append('\n');
		}
		return b.toString();
	}

	/** Taps the row of the tab that shows the name; returns the screen it starts. */
	static Intent tap(FirstActivity a, int tab, String name) {
		Screens.row(list(a, tab), name).performClick();
		return shadowOf(a).getNextStartedActivity();
	}
}
