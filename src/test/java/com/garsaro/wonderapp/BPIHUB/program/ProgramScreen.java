package com.garsaro.wonderapp.BPIHUB.program;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;
import com.garsaro.wonderapp.BPIHUB.menu.MenuEntry;

import net.simonvt.menudrawer.MenuDrawer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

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
		FirstActivity a = controller.get();
		final ListView news = (ListView) a.findViewById(R.id.listView1);
		Wait.until("the news", () -> news.getAdapter().getCount() > 0);
		ListView menu = (ListView) a.findViewById(android.R.id.list);
		ViewParent drawer = menu.getParent();
		while (!(drawer instanceof MenuDrawer)) drawer = drawer.getParent();
		((MenuDrawer) drawer).openMenu(false);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((MenuEntry) menu.getAdapter().getItem(i)).menuActionCode == 3) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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
			View row = list.getAdapter().getView(i, null, list);
			b.append(text(row, R.id.heureEvent)).append(' ').append(text(row, android.R.id.text1))
				.append(" @ ").append(text(row, android.R.id.text2)).append('\n');
		}
		return b.toString();
	}

	/** Taps the row of the tab that shows the name; returns the screen it starts. */
	static Intent tap(FirstActivity a, int tab, String name) {
		ListView list = list(a, tab);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, android.R.id.text1).equals(name)) row.performClick();
		}
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The visible view of the class's name among the view and its children, or null. */
	static View find(View v, String className, CharSequence description) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getClass().getName().equals(className)
				&& (description == null || description.equals(v.getContentDescription()))) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), className, description);
			if (found != null) return found;
		}
		return null;
	}
}
