/*
 * Program entry keys, plus helpers that format an entry's time range and place and turn an
 * appointment into a favorite entry. buildHour joins the begin and end hours with a dash and
 * appends buildPlace's text. buildFromApointement copies an appointment's date, place and message
 * into a new WonderObject under the program keys. That entry is marked favorite and visible.
 */
package com.garsaro.wonderapp.BPIHUB.models;

import android.content.Context;

import com.garsaro.wonderapp.BPIHUB.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Program extends WonderObject{

	public static final String KEY = "program";
	
	public static final String NAME = "name";
	public static final String PLACE = "place";
	public static final String DESC = "informations";
	public static final String BEGIN = "date_begin";
	public static final String END = "date_end";
	public static final String ACCESS = "access";
	public static final String FAVORITE = "is_favorite";
	public static final String VISIBLE = "is_visible";
	public static final String LANG = "language";
	public static final String USER_ID = "user_id";
	public static final int IS_FAVORITE = 1;
	public static final int NOT_FAVORITE = 0;
	
	
	/**
	 * Result is begin-end as _WHour renders each, followed by the place part; with an empty place
	 * it is just the two hours.
	 */
	public static String buildHour(WonderObject program){
		
		String hour = "";
		
		hour = program._WHour(BEGIN) + "-" + program._WHour(END) + Program.buildPlace(program);
		
		return hour;
	}
	
	/**
	 * Adds the " @ " separator only when the place is non-empty, so an empty place adds nothing.
	 */
	public static String buildPlace(WonderObject program){
		String pl = program._WString(PLACE);
		return (pl.length() > 0 ? " @ " : "") + pl;
	}

	/**
	 * Build a favorite program entry from an appointement.
	 * 
	 * @throws JSONException 
	 */
	public static WonderObject buildFromApointement(Context context, String field,JSONObject apt) throws JSONException {
		
		String apt_text = "";
		
		// Without a context or its resources the label stays empty, and the name is the value of
		// field alone.
		if(context != null && context.getResources()!=null)
			apt_text = context.getResources().getString(R.string.appointement_name_text)+" ";
		
		// getString throws JSONException when any of these keys, or field, is absent, so no
		// partial entry is returned.
		String date = apt.getString(Appointement.DATE);
		String place = apt.getString(Appointement.PLACE);
		String message = apt.getString(Appointement.MESSAGE);
		String interloc = apt.getString(field);
		
		WonderObject program = new WonderObject();
		
		program.setParameter(NAME, apt_text+interloc);
		program.setParameter(PLACE, place);
		program.setParameter(DESC, message);
		// BEGIN and END both get the appointment date, so the entry starts and ends at the same
		// time.
		program.setParameter(BEGIN, date);
		program.setParameter(END, date);
		program.setParameter(FAVORITE, IS_FAVORITE);
		program.setParameter(VISIBLE, 1);
		
		return program;
	}
}
