/*
 * Builds the programme screen from two pagers: a content pager driven by ProgrammePagerAdapter on
 * the child fragment manager, and a date strip in a PagerContainer filled with one DateItem per
 * entry from WonderTimeManager._WDates(). The strip's DayItemAdapter keeps the selected index, and
 * setSelected passes it through filter to mAdapter.filter with the DateItem at the same index, so
 * eventDates and the strip must keep the same order. onCreateView must run first, because it
 * assigns mAdapter, eventDates and datePager, which onViewCreated and filter use.
 */
package com.garsaro.wonderapp.BPIHUB.program;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.CustomManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProgrammeFragment extends WonderFragment{

    ViewPager mPager;
    /**
     * Created in onCreateView; filter() hands the chosen day to it, so filtering before the view
     * exists throws a NullPointerException.
     */
    ProgrammePagerAdapter mAdapter;
    PagerContainer datePager;
    /**
     * Holds the dates in the order _WDates() returns them, so an index in the date strip is also
     * an index here.
     */
    public List<DateItem> eventDates;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager_duo, container, false);

        setTitle(R.string.title_program);
        WonderApp.track("Program | Page Viewed");

        /** Getting fragment manager */
        mAdapter = new ProgrammePagerAdapter(getChildFragmentManager());

        mPager = (ViewPager)v.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        WonderView.mIndicator(v, mPager);

        ArrayList<WonderObject> dates = WonderTimeManager._WDates();

        eventDates = new ArrayList<DateItem>();

        for(WonderObject date : dates){
            eventDates.add(new DateItem(date));
        }

        datePager = (PagerContainer) v.findViewById(R.id.date_pager);
        WonderView.injectNavigationColors(datePager);
        ViewPager pager = datePager.getViewPager();
        DayItemAdapter adapter = new DayItemAdapter(eventDates);
        pager.setAdapter(adapter);
        // A limit equal to the number of days keeps every day view attached, so scrolling the
        // strip never destroys and re-inflates one.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setPageMargin(0);
        // With clipping off, neighbouring day views can draw outside the pager's bounds inside the
        // PagerContainer.
        pager.setClipChildren(false);

        Log.d("onCreateView", "progfrag");
        return v;

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned datePager and set its adapter.
        datePager.initIndicator();
        Log.d("onViewCreated", "progfrag");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v("onSaveInstanceState" , "EvenementFragment");
    }

    /**
     * One day of the event, pinned to midnight of that day.
     */
    public class DateItem{
        String stamp;
        /**
         * Weekday and month-year names follow the configured locale; for 15 March 2016 in English
         * these give "Tuesday" and "March 2016".
         */
        SimpleDateFormat DAY = new SimpleDateFormat("EEEE", Configuration.getInstance().locale);
        SimpleDateFormat MONTH = new SimpleDateFormat("MMMM yyyy", Configuration.getInstance().locale);
        /**
         * Starts as the current instant; only year, month, day and time fields are overwritten.
         */
        Calendar c = Calendar.getInstance();
        int day;
        int month;

        /**
         * The year comes from the current date and the month is 1-based, so (15, 3) gives 15 March
         * of this year; stamp stays null on this path.
         */
        DateItem (int day, int month){
            this.day = day;
            this.month = month;
            Log.d("DateItem", "" + month);
            this.c.set(c.get(Calendar.YEAR), month-1, day, 0, 0, 0);
            Log.d("DateItem", WonderTimeManager.formatForShow(this.c));
        }

        DateItem (WonderObject date){
            // Expects "date" as year-month-day, e.g. "2016-03-15" gives day 15 and month 3 of
            // 2016; fewer than three parts or non-numeric parts throw.
            String[] d = date._WString("date").split("-");
            this.day = Integer.parseInt(d[2]);
            this.month = Integer.parseInt(d[1]);
            // Calendar months are 0-based, so the text "03" becomes 2, which is MARCH.
            this.c.set(Integer.parseInt(d[0]), month-1, day, 0, 0, 0);
            // For "2016-03-15" this gives "2016-03-15 00:00:00".
            stamp = date._WString("date") + " 00:00:00";
            Log.d("dttt", stamp);
        }

        public String getDay(){
            return DAY.format(this.c.getTime());
        }
        public String getMonth(){
            return MONTH.format(this.c.getTime());
        }
        /**
         * Hands out this item's own Calendar, so a caller that changes it also changes getDay,
         * getMonth and toString.
         */
        public Calendar getDate(){
            return this.c;
        }

        @Override
        public String toString(){
            return WonderTimeManager.formatForShow(this.c);
        }
    }

    /**
     * Builds one day view per DateItem, choosing the highlighted layout for the index held in
     * selected.
     */
    public class DayItemAdapter extends PagerAdapter {
        protected final String[] CONTENT = new String[] { "JA", "JA", "JA", };
        public List<DateItem> dates;

        public DayItemAdapter(List<DateItem> dates){
            this.dates = dates;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            CustomManager customManager = CustomManager.getInstance();
            String colorString = Configuration.getInstance().color;
            int color = Color.parseColor(colorString);
            // Stays 0 when not customizable; a fully transparent colour with SRC_ATOP leaves the
            // selected drawable unchanged.
            int navBGTitle = 0;
            if (WonderView.customizable){
                navBGTitle = Color.parseColor(customManager.navColorBackgroundTitle);
            }
            Drawable back = getResources().getDrawable(R.drawable.calendar_day_selected);

            // selected starts at 0, so the first day is highlighted until setSelected is called.
            boolean isSelected = (selected == position)?true:false;
            int layout = (isSelected)?R.layout.item_program_day_selected:R.layout.item_program_day;

            ViewGroup view = (ViewGroup)LayoutInflater.from(getActivity()).inflate(layout, container, false);
            TextView dayN = ButterKnife.findById(view, R.id.day_n);
            TextView dayL = ButterKnife.findById(view, R.id.day_l);
            if(isSelected) {
                back.setColorFilter(navBGTitle, PorterDuff.Mode.SRC_ATOP);
                view.setBackgroundColor(color);
                view.getChildAt(0).setBackgroundDrawable(back);
            }else{
                WonderView.injectNavTextSubtitle(dayN, dayL);
                WonderView.inject2ndNavColor(view);
            }
            // Shows the day number without a leading zero, e.g. 15, and below it the weekday name
            // from getDay.
            dayN.setText(dates.get(position).day+"");
            dayL.setText(dates.get(position).getDay()+"");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes every view be destroyed and re-created on notifyDataSetChanged,
            // which is how a new selection gets its highlighted layout.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Titre " + position;
        }

        /**
         * Stores the index and filters the content at once; the strip's highlight changes only
         * when its views are next instantiated.
         */
        public void setSelected(int select){
            selected = select;
            filter(select);
        }
        public int getSelected(){
            return selected;
        }

        int selected;

    }

    /**
     * position must lie within eventDates, otherwise get throws IndexOutOfBoundsException.
     */
    public void filter(int position){
        mAdapter.filter(eventDates.get(position));
    }
}
