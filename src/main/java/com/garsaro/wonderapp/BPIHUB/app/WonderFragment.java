package com.garsaro.wonderapp.BPIHUB.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.garsaro.wonderapp.BPIHUB.R;

/**
 * Base of the app's fragments: title, list binding with its empty text, and the search action of
 * list fragments.
 */
public class WonderFragment extends SherlockFragment {

	protected int resTitleId;
	protected ListView mListView;
	protected TextView mEmptyView;
	/**
	 * Replaces the title in the empty text ("text_no" + emptyText) when set.
	 */
	protected String emptyText;
	/**
	 * Set before onCreateOptionsMenu to get the search action.
	 */
	protected boolean isLisType = false;
	protected boolean needTopOpacity = false;

	private CursorAdapter mFilterAdapter;

	public void setTitle(int resId) {
		resTitleId = resId;
	}

	public void setNeedTopOpacity(boolean need) {
		needTopOpacity = need;
	}

	/**
	 * ActionBarSherlock asks only the activity's fragments for their menu: a child that has one makes
	 * its parent ask it (onCreateOptionsMenu).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (hasOptionsMenu() && getParentFragment() != null) {
			getParentFragment().setHasOptionsMenu(true);
		}
	}

	/**
	 * Binds listContainer and empty_list_view when the layout has them as a ListView and a TextView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View list  = view.findViewById(R.id.listContainer);
		View empty = view.findViewById(R.id.empty_list_view);
		if (list instanceof ListView) {
			mListView = (ListView) list;
			if (empty instanceof TextView) {
				mEmptyView = (TextView) empty;
				mEmptyView.setText(buildEmptyText());
				mListView.setEmptyView(mEmptyView);
			}
		}
	}

	/**
	 * "text_no" followed by the title in lower case without its plural s ("Plans" gives "plan").
	 */
	private String buildEmptyText() {
		String text = getString(R.string.text_no);
		if (emptyText != null) {
			return text + emptyText;
		}
		if (resTitleId == 0) {
			return text;
		}
		String title = getString(resTitleId).toLowerCase();
		if (title.endsWith("s")) {
			title = title.substring(0, title.length() - 1);
		}
		return text + " " + title;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		if (isLisType) {
			SearchView searchView = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					return filter(query);
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					return filter(newText);
				}
			});

			MenuItem search = menu.add(R.string.abs__searchview_description_search);
			search.setIcon(R.drawable.abs__ic_search_api_holo_light);
			search.setActionView(searchView);
			search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					return onMenuExpand(item);
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					return onMenuCollapse(item);
				}
			});
		}

		// The menus of the children shown (a pager shows the menu of its current page only)
		if (getChildFragmentManager().getFragments() != null) {
			for (Fragment child : getChildFragmentManager().getFragments()) {
				if (child instanceof SherlockFragment && child.isAdded() && !child.isHidden()
						&& child.hasOptionsMenu() && child.isMenuVisible()) {
					((SherlockFragment) child).onCreateOptionsMenu(menu, inflater);
				}
			}
		}
	}

	protected boolean onMenuExpand(MenuItem item) {
		return true;
	}

	protected boolean onMenuCollapse(MenuItem item) {
		return true;
	}

	private boolean filter(String text) {
		if (mFilterAdapter != null) {
			mFilterAdapter.getFilter().filter(text);
		}
		return true;
	}

	/**
	 * The search text filters the adapter on one field.
	 */
	protected void setAdapterFilter(CursorAdapter adapter, String field, String query) {
		setAdapterFilter(adapter, query, new String[] { field });
	}

	/**
	 * The search text filters the adapter: the query's %s takes " AND (field LIKE ? OR ...)".
	 */
	protected void setAdapterFilter(CursorAdapter adapter, final String query, final String... fields) {
		mFilterAdapter = adapter;
		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				String text = (constraint == null) ? "" : constraint.toString().trim();
				if (text.length() == 0) {
					return WonderApp.get(String.format(query, " "), null);
				}
				String like = "";
				String[] args = new String[fields.length];
				for (int i = 0; i < fields.length; i++) {
					like += (i == 0 ? "" : " OR ") + fields[i] + " LIKE ?";
					args[i] = "%" + text + "%";
				}
				return WonderApp.get(String.format(query, " AND (" + like + ")"), args);
			}
		});
	}

	/**
	 * Hook for a broadcast handed to the fragment; nothing by default.
	 */
	public void WonderReception(Context context, Intent intent) {
	}
}
