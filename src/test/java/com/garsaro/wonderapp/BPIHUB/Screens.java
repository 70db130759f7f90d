package com.garsaro.wonderapp.BPIHUB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests do on the screens as their user does: wait for the home screen's news, go through
 * the slide-out menu, and read the views.
 */
public final class Screens {

	/** Waits until the home screen shows its news, or the text saying there are none. */
	public static void home(FirstActivity first) {
		Wait.until("the home's news", () -> ((ListView) first.findViewById(R.id.listView1)).getCount() > 0
				|| first.findViewById(R.id.empty_list_view).getVisibility() == View.VISIBLE);
	}

	/** The slide-out menu around the screen. */
	public static MenuDrawer drawer(FirstActivity first) {
		ViewParent p = first.findViewById(android.R.id.list).getParent();
		while (!(p instanceof MenuDrawer)) {
			p = p.getParent();
		}
		return (MenuDrawer) p;
	}

	/** Opens the menu with the home button of the action bar and lets it slide open. */
	public static void openMenu(FirstActivity first) {
		shadowOf(first).clickMenuItem(android.R.id.home);
		settle();
		assertEquals(MenuDrawer.STATE_OPEN, drawer(first).getDrawerState());
	}

	/** The titles of the menu's entries, as shown. */
	public static List<String> entries(FirstActivity first) {
		ListView list = (ListView) first.findViewById(android.R.id.list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(row(list, i), R.id.txtListText));
		}
		return titles;
	}

	/** Taps the entry of the open menu; its screen is shown once the menu has closed. */
	public static void tap(FirstActivity first, String entry) {
		ListView list = (ListView) first.findViewById(android.R.id.list);
		int i = entries(first).indexOf(entry);
		assertTrue("no menu entry " + entry, i >= 0);
		list.performItemClick(row(list, i), i, i);
	}

	/** Opens the menu, taps the entry and lets the menu close, which shows the entry's screen. */
	public static void menu(FirstActivity first, String entry) {
		openMenu(first);
		tap(first, entry);
		settle();
	}

	/** The fragment the screen shows under the menu. */
	public static Fragment shown(FirstActivity first) {
		return first.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Lets the menu's slide run to its end. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The row of the list whose text1 is the name. */
	public static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(text(row(list, i), android.R.id.text1))) {
				return row(list, i);
			}
		}
		throw new AssertionError("no row for " + name);
	}

	/**
	 * The visible view of the class's name (any class if null) among the view and its children whose
	 * content description or text is the label (any if null), or null.
	 */
	public static View find(View v, String className, CharSequence label) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if ((className == null || v.getClass().getName().equals(className)) && (label == null
				|| label.toString().equals(String.valueOf(v.getContentDescription()))
				|| v instanceof TextView && label.toString().equals(((TextView) v).getText().toString()))) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), className, label);
			if (found != null) return found;
		}
		return null;
	}
}
