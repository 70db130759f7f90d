/*
 * Drives the home screen's news list in a FirstActivity built by open: the order, text and header
 * drawable of each row, the pull to refresh, and posting from the action bar's dialog. The fields
 * home, list and swipe are set by open and read by post, pull and rows, so open must run first in
 * each test. The backend's news table can hold posts from another test of this class, so
 * assertions count from sizes taken at the start rather than fixed totals.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The home screen's news of the event, fed over socket.io by the backend stand-in, and the post to
 * the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private FirstActivity home;
	private ListView list;
	private SwipeRefreshLayout swipe;

	@Test
	public void homeListsTheNewsNewestFirstByTypeAndAsksAgainOnPull() {
		open(Session.claire());

		// The data file's news, below those another test of this class may have posted.
		List<String> rows = rows();
		// The data file's four news are at the end of the list, so they are read from index n - 4
		// whatever was posted before.
		int n = rows.size();
		assertEquals(Arrays.asList(
				"Retrouvez-nous au Hub Summit #HubSummit|@nova_ind|Thursday 11 March  10:30",
				"Tr\u00e8s belle keynote, bravo !|@Thomas Bernard|Thursday 11 March  10:05",
				"La keynote commence dans 10 minutes en Auditorium.||Thursday 11 March  08:50",
				"Bienvenue au Hub Summit 2027 !||Thursday 11 March  08:30"), rows.subList(n - 4, n));
		// One header drawable per news type, in the same order as the four rows above.
		int[] heads = {R.drawable.actu_twitter, R.drawable.actu_comment, R.drawable.actu_notification, R.drawable.actu_orga};
		for (int i = 0; i < heads.length; i++) {
			View header = Screens.row(list, n - 4 + i).findViewById(R.id.header);
			assertEquals(heads[i], shadowOf(header.getBackground()).getCreatedFromResId());
		}

		pull();
		// Refreshing turns on at the end of the drag and off once the news has been fetched again;
		// the count stays n since nothing was added.
		assertTrue(swipe.isRefreshing());
		Wait.until("the news asked again", () -> !swipe.isRefreshing());
		assertEquals(n, list.getAdapter().getCount());
	}

	@Test
	public void aPostIsKeptAndListedNamedOrAnonymousAndAnEmptyOneIsNotSent() {
		open(Session.claire());

		// kept is the index the first new post will take in the backend's news table.
		int n = list.getAdapter().getCount(), kept = Backend.table("news").size();
		post("Rendez-vous au stand 12 !", false);
		Wait.until("the post listed", () -> list.getAdapter().getCount() == n + 1);
		Map<String, Object> news = Backend.table("news").get(kept);
		assertEquals("{full_name=Claire Martin, user_name=@Claire Martin, avatar_url=null, message=Rendez-vous au stand 12 !, favorit_social=null}",
				news.get("data").toString());
		// The post is stored under event 2 with news type 1.
		assertEquals(Arrays.asList(2, 1), Arrays.asList(news.get("event_id"), news.get("news_type")));
		// The rows on screen, reused for other news: the comment below still shows its author.
		assertTrue(row(list.getChildAt(0)).startsWith("Rendez-vous au stand 12 !|@Claire Martin|"));
		// Row 2 still shows its comment's author even though the new post shifted every row and
		// the on-screen views were rebound.
		assertEquals("Tr\u00e8s belle keynote, bravo !|@Thomas Bernard|Thursday 11 March  10:05", row(list.getChildAt(2)));

		post("Et la pause caf\u00e9 ?", true);
		Wait.until("the anonymous post listed", () -> list.getAdapter().getCount() == n + 2);
		assertTrue(rows().get(0).startsWith("Et la pause caf\u00e9 ?|Anonyme|"));
		assertEquals("Anonyme", ((Map<?, ?>) Backend.table("news").get(kept + 1).get("data")).get("full_name"));

		// An empty post is sent last, then a refresh: the counts staying at n + 2 on screen and
		// kept + 2 in the table show nothing went out.
		post("", false);
		pull();
		Wait.until("the news asked again", () -> !swipe.isRefreshing());
		assertEquals(n + 2, list.getAdapter().getCount());
		assertEquals(kept + 2, Backend.table("news").size());
	}

	/** Starts the menu screen, whose first entry is the home, and waits for the news. */
	private void open(Intent first) {
		Session.update();
		home = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
		list = (ListView) home.findViewById(R.id.listView1);
		swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
		Screens.home(home);
	}

	/** The action bar's new message button, then the dialog's text, its anonymous box and send. */
	private void post(String text, boolean anonymous) {
		// The button is found by its text anywhere in the window, since it sits in the action bar
		// and not in the fragment.
		View button = Screens.find(home.getWindow().getDecorView(), null, home.getString(R.string.dialog_your_message));
		button.performClick();
		// Running the main looper's queue lets the dialog show before it is fetched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(text);
		((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(anonymous);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
	}

	/** A swipe down the list. */
	private void pull() {
		long t = SystemClock.uptimeMillis();
		// Down near the top, a move 390 pixels lower, then up, all within 100 ms: a downward drag
		// of the list.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(row(Screens.row(list, i)));
		return rows;
	}

	/** Message, author (when shown) and date of a news row. */
	private static String row(View v) {
		TextView author = (TextView) v.findViewById(android.R.id.text1);
		// A hidden author gives an empty middle field, which is how the unsigned rows read in the
		// assertions.
		return ((TextView) v.findViewById(R.id.message)).getText() + "|" + (author.getVisibility() == View.VISIBLE ? author.getText() : "")
				+ "|" + ((TextView) v.findViewById(android.R.id.text2)).getText();
	}
}
