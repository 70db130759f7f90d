package com.garsaro.wonderapp.BPIHUB.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.net.WonderIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen of event 4, French only and without news nor live messages. Its own JVM: the dates
 * of its news take the French the app formats them in for the rest of the run.
 */
@RunWith(RobolectricTestRunner.class)
public class NoNewsTest {

	@Test
	public void anEventWithoutNewsSaysSoAndWithoutLiveMessagesHasNoPost() throws Exception {
		Intent first = Session.open(4);
		Session.update();
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
		ListView list = (ListView) home.findViewById(R.id.listView1);
		Screens.home(home);

		TextView empty = (TextView) home.findViewById(R.id.empty_list_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(home.getString(R.string.text_no_news), empty.getText().toString());
		assertEquals(0, list.getAdapter().getCount());
		assertNull(Screens.find(home.getWindow().getDecorView(), null, home.getString(R.string.dialog_your_message)));

		// News added later takes the text's place
		WonderIO.getInstance().emit("add", "news", new JSONObject("{news: {id: 0, event_id: 4, news_type: 3,"
				+ " data: {message: 'Ouverture des portes'}, created_at: null, updated_at: null}}"));
		Wait.until("the news listed", () -> list.getAdapter().getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
	}
}
