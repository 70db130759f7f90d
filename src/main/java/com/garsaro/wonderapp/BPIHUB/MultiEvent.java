package com.garsaro.wonderapp.BPIHUB;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garsaro.wonderapp.BPIHUB.models.Event;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

/**
 * One event of the local list: id, title, dates, place and the name of its icon drawable.
 */
public class MultiEvent {

	public String idEvent;
	private String titleEvent;
	private String dateEvent;
	private String placeEvent;
	private String icon;
	private Resources resources;

	public MultiEvent(Context context, WonderObject event) {
		resources  = context.getResources();
		idEvent    = event._WString(Event.ID);
		titleEvent = event._WString(Event.NAME);
		placeEvent = event._WString(Event.SUBTITLE);
		icon       = event._WString(Event.ICON);

		// One day shows that day; several days show the first day's number, " - " and the last day.
		String begin = event._WString(Event.DATE_BEGIN);
		String end   = event._WString(Event.DATE_END);
		String first = WonderTimeManager.showDayNoY(begin);
		String last  = end.length() == 0 ? first : WonderTimeManager.showDayNoY(end);
		dateEvent    = first.equals(last) ? first : WonderTimeManager.showDayMonthNumber(begin) + " - " + last;
	}

	public String getIdEvent() {
		return idEvent;
	}

	public String getTitleEvent() {
		return titleEvent;
	}

	public String getDateEvent() {
		return dateEvent;
	}

	public String getPlaceEvent() {
		return placeEvent;
	}

	/**
	 * The icon drawable as a Bitmap, null if the app has no drawable of that name.
	 */
	public Bitmap getIcon() {
		int resId = WonderUtils.getResId(icon, R.drawable.class);
		return resId != -1 ? BitmapFactory.decodeResource(resources, resId) : null;
	}
}
