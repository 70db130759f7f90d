/*
 * Shows one tab of the programme list, general or personal, for the day currently selected in the
 * pager. Day changes arrive through onDayMoved, which stores the day and calls updateCursor.
 * updateCursor first writes favourite flags, then builds an SQL query, runs it, and swaps the
 * result into the shared list adapter. onResume and a closing search menu rerun the same query for
 * the stored day. The tab-specific filter mAnd is fixed once in onCreate from the position
 * argument.
 */
package com.garsaro.wonderapp.BPIHUB.program;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.models.Program;
import com.garsaro.wonderapp.BPIHUB.utils.DataBaseHelper;

import org.apache.commons.lang3.StringUtils;

public class ProgramListFragment extends WonderFragment
	implements ProgrammePagerAdapter.DayMoveListener
// -------------------
{
	private static final String POSITION = "ProgramListFragment.POSTION";
	private static final String ORDERBY = " order by date_begin asc";

    private static final int GENERAL = 0;
    private static final int PERSONAL = 1;

	/**
	 * Indexed by the position argument, so only 0 (GENERAL) and 1 (PERSONAL) are valid positions
	 * here; any other value throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] TAG = {"Général","Personel"};

	/**
	 * Built with each fragment, from the access level of the user logged in at that time.
	 */
	private final String AND = "(is_favorite=1 OR ( is_specific = 1 AND access = "+ WonderApp.usserAcces() +"))";
	/**
	 * The event's login type, read with each fragment.
	 */
	private int mLoggin = WonderApp.login();


	private ProgrammeFragment.DateItem mCurrentDate;
	private String mAnd;

	private int mPosition;
	private ProgramCursorAdapter mProgramCursorAdapter;
	private static int flag = Configuration.CURSOR_FLAG;

	private Cursor mCursor;

	public static ProgramListFragment newInstance(int position)
	{
		ProgramListFragment f = new ProgramListFragment();

		Bundle args = new Bundle();
		
		args.putInt(POSITION, position);
		f.setHasOptionsMenu(true);
		f.setArguments(args);

        Log.d("Cycle" + TAG[position],"Begin");
		return f;
	}
//-------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_program);
		
		mPosition = getArguments().getInt(POSITION);
		// Personal tab keeps favourites plus specific programs for the user's access level;
		// general tab keeps non-specific programs. Position 0 gives " is_specific = 0 order by
		// date_begin asc".
		mAnd = (mPosition == PERSONAL ? AND : " is_specific = 0") + ORDERBY;

		// mCursor is still null here, so the list stays empty until updateCursor supplies a
		// cursor.
		mProgramCursorAdapter = new ProgramCursorAdapter(getActivity(), mCursor,flag);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		return  inflater.inflate(R.layout.fragment_true_list,container,false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mListView.setAdapter(mProgramCursorAdapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		isLisType = true;
		super.onCreateOptionsMenu(menu,inflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{super.onSaveInstanceState(outState);}

	@Override
    public void onDayMoved(ProgrammeFragment.DateItem date)
	{
		mCurrentDate = date;
        updateCursor(mCurrentDate);

	}
	
	@Override
	public void onResume()
	{
		super.onResume();

        // mCursor is set only by updateCursor, which also stores mCurrentDate, so a resumed
        // fragment requeries the day it last showed.
        if(mCursor != null) updateCursor(mCurrentDate);

        mProgramCursorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	protected boolean onMenuCollapse(MenuItem item) {

		updateCursor(mCurrentDate);
		return super.onMenuCollapse(item);
	}

	@Override
	protected boolean onMenuExpand(MenuItem item) {

		WonderApp.track("Program | Search Clicked");
		return super.onMenuExpand(item);
	}

	void updateCursor(ProgrammeFragment.DateItem date){

		String query = null;

		/* Every program matching the user's access level is marked as favorite */
		ContentValues values = new ContentValues();
		values.put("is_favorite",Program.IS_FAVORITE);
		// Runs on every query: each program row whose access equals the user's access is written
		// as favourite before reading, which makes those rows match the personal filter's
		// is_favorite=1 branch.
		WonderApp.update("program",values,"access="+WonderApp.usserAcces());

		// Personal tab of a logged user: programs linked to the user's interests
		if (mPosition == PERSONAL && mLoggin == Configuration.ID_SEGMENTATION) {
			Log.d("Cycle ","updateCursor : "+ WonderApp.usserAcces());


			Cursor cInterest = WonderApp.get ("interests",
			"is_mine= 1",null);

			if (cInterest.getCount() > 0) {

				String[] intrests = new String[cInterest.getCount()];
				cInterest.moveToFirst();

				// The do-while is entered only after count > 0 and moveToFirst, so the first row
				// is read; each id is stored at its cursor position. For example, ids 3 and 7 give
				// "id_interest in(3,7)".
				do
				intrests[cInterest.getPosition()] =
					cInterest.getString(cInterest.getColumnIndex("id"));
				while (cInterest.moveToNext());

				query = " SELECT DISTINCT event_program.*, event_program.id as _id"
					+ " FROM event_program"
					+ " LEFT JOIN link_program_interest on event_program.id = link_program_interest.id_program"
					+ " WHERE id_interest in(" + StringUtils.join(intrests, ",") + ")";
			}
			cInterest.close();
		}

		// "%s" is a placeholder left in the clause; it is filled only when the query is executed
		// below.
		String where = "is_visible = 1 " + "%s AND "
				+ "date(date_begin) = date('" + date.stamp + "')";

		if (query == null) {
			query = DataBaseHelper.build("program",where,mAnd);

		} else  {
			// The interest query already has a WHERE clause, so the day filter is appended with
			// AND, followed by the date ordering; mAnd is not added on this path.
			query += " AND "  + where + ORDERBY;
		}

		// The filter receives the query with its "%s" placeholder still unfilled.
		setAdapterFilter(mProgramCursorAdapter, "name", query);

		// Load the list in the cursor for the date
		mCursor = WonderApp.get(String.format(query, " "), null);
		mProgramCursorAdapter.changeCursor(mCursor);

	}
}
// -------------------
