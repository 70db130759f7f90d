/*
 * Lists the users of one access group, or of all groups, in a ListView backed by a cursor adapter.
 * The pager creates each instance through one of two newInstance factories: one sets an access id,
 * the other sets the company string used for the "all" tab. onViewCreated turns these into a SQL
 * clause with a %s slot and runs it with the slot empty. It also passes the template and its
 * searched columns to setAdapterFilter. Collapsing the search menu reruns the stored unfiltered
 * query, and the access id, company and exhibitor flag are saved and restored across recreation.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.utils.DataBaseHelper;

public final class ListFragmentParticipants extends WonderFragment {	
	private static final String KEY_CONTENT = ListFragmentParticipants.class.getSimpleName();
	/**
	 * 0 selects the company branch in onViewCreated; any other value is an access id.
	 */
	private Integer mContent = 0;
	private ListParticipantsCursorAdapter mParticipantsCursorAdapter;
	private Cursor mCursor;
	private String mCompany;
	private Boolean isExhibitor;
	private String query;
	/**
	 * Leaves mCompany null, so content must be non-zero for onViewCreated to avoid reading the
	 * company.
	 */
	public static ListFragmentParticipants newInstance(Integer content,boolean isExhibitor, int resId) {	
		ListFragmentParticipants fragment = new ListFragmentParticipants();
		fragment.mContent = content;
		fragment.setTitle(resId);
		fragment.isExhibitor = isExhibitor;
		Log.d("content", content + "is : "+ isExhibitor);
		return fragment;
	}
	
	/**
	 * Leaves mContent at 0, which sends onViewCreated down the company branch.
	 */
	public static ListFragmentParticipants newInstance(String company,boolean isExhibitor, int resId) {
		ListFragmentParticipants fragment = new ListFragmentParticipants();
		fragment.mCompany = company;
		fragment.setTitle(resId);
		fragment.isExhibitor = isExhibitor;
		Log.d("content", company + "is : "+ isExhibitor);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d("filter","onCreate isListType "+ isLisType);
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		// Restores state only when the bundle has KEY_CONTENT, which onSaveInstanceState always
		// writes alongside the company and exhibitor flag.
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(KEY_CONTENT))) {
			mContent = savedInstanceState.getInt(KEY_CONTENT);
			mCompany = savedInstanceState.getString("company");
			isExhibitor = savedInstanceState.getBoolean("isExhibitor");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_true_list, container, false); 
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final int flag = Configuration.CURSOR_FLAG;
		// Sort column: exhibitors by company, everyone else by last name.
		final String orderer = (isExhibitor) ? "company" : "lastname";
		
		String where = "";
		
		// With mContent 0, only a company equal to the localized "all" string yields a clause,
		// which excludes access ids 1134 and 1135; any other company leaves where empty.
		if (mContent ==0)
		{
			//List All List
			if (mCompany.equals( this.getString(R.string.all))) 
			 {
				where = "id_access!= 1134 AND id_access!= 1135";
				where += " AND is_visible = 1%s ORDER BY " + orderer + " ASC";
			 }
		}
		else {
			where = "id_access="+ mContent;
			where += " AND is_visible = 1%s ORDER BY " + orderer + " ASC";
			}
		
		// The clause keeps a %s slot before ORDER BY. Formatting with an empty string gives the
		// unfiltered query, for example "... AND is_visible = 1 ORDER BY company ASC", while
		// filterQuery keeps the slot for setAdapterFilter.
		String  filterQuery = DataBaseHelper.build("users", where , null);
		query = String.format(filterQuery, "");
		mCursor = WonderApp.get(query, null);
		
		mListView = (ListView) view.findViewById(R.id.listContainer);
		mParticipantsCursorAdapter  = new ListParticipantsCursorAdapter(getActivity(),mCursor , flag,isExhibitor,"" );
		mListView.setAdapter(mParticipantsCursorAdapter);
		setAdapterFilter(mParticipantsCursorAdapter, filterQuery, "firstname", "lastname", "company" );
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, mContent);
		outState.putString("company", mCompany);
		outState.putBoolean("isExhibitor", isExhibitor);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Flags this fragment as a list before the base class builds the menu.
		isLisType = true;
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected boolean onMenuCollapse(MenuItem item) {
		// Closing the search reruns the stored unfiltered query and swaps the new cursor into the
		// adapter; changeCursor closes the previous cursor.
		mCursor = WonderApp.get(query, null);
		mParticipantsCursorAdapter.changeCursor(mCursor);
		return super.onMenuCollapse(item);
	}
	
	@Override
	protected boolean onMenuExpand(MenuItem item) {
		WonderApp.track("User | Search Clicked");
		return super.onMenuExpand(item);
	}
}
