package com.garsaro.wonderapp.BPIHUB.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;

/**
 * A list screen with a header title. The header and the bar stay hidden until the subclass has
 * data; the subclass fills the list in initList, which it calls itself.
 */
public abstract class WonderListActivity extends WonderActivity {

	protected ListView mListView;
	protected View listViewBar;
	protected View header;

	private int headerTitle;

	/**
	 * To be called before super.onCreate.
	 */
	protected void setHeaderTitle(int resId) {
		headerTitle = resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wonder_list);

		mListView   = (ListView) findViewById(R.id.listContainer);
		listViewBar = findViewById(R.id.listViewBar);
		header      = findViewById(R.id.header);
		if (headerTitle != 0) {
			((TextView) header).setText(headerTitle);
		}
	}

	protected abstract void initList();

	/**
	 * One action beside Home, on the screens that say what it does in their own
	 * onOptionsItemSelected (the contacts are mailed); the others, such as the inbox, get none.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			if (getClass().getMethod("onOptionsItemSelected", MenuItem.class).getDeclaringClass() != WonderActivity.class) {
				menu.add(R.string.action_send).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
}
