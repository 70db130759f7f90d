/*
 * Converts between Date objects and strings in "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" form using
 * the default locale. Each call creates its own SimpleDateFormat. Parse methods return null when
 * the text does not match, after printing the stack trace.
 */
package com.garsaro.wonderapp.BPIHUB.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	
	
	/**
	 * Returns null for text that does not parse. For example, "2020-01-05" fails here because the
	 * time part is required, but it succeeds in StringToDateNoHour.
	 */
	public Date StringToDate(String dtStart) {

	   // A new formatter is created per call, so no SimpleDateFormat instance is shared between
	   // calls or threads.
	   SimpleDateFormat format = new SimpleDateFormat(
	      "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	   Date date = null;
	   try {
	     date = format.parse(dtStart);
	     
	   } catch (ParseException e) {
	     e.printStackTrace();
	   }
	   return date;
	}
	
	public String DateToString(Date dtStart) {

		   SimpleDateFormat format = new SimpleDateFormat(
		      "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		   String date = null;

		     date = format.format(dtStart);

		   return date;
		}
	
	
	/**
	 * Same as StringToDate, but it expects only the date part, and the parsed time is midnight.
	 */
	public Date StringToDateNoHour(String dtStart) {

		   SimpleDateFormat format = new SimpleDateFormat(
		      "yyyy-MM-dd", Locale.getDefault());
		   Date date = null;
		   try {
		     date = format.parse(dtStart);
		     
		   } catch (ParseException e) {
		     e.printStackTrace();
		   }
		   return date;
		}
	
	public String DateNoHourToString(Date dtStart) {

		   SimpleDateFormat format = new SimpleDateFormat(
		      "yyyy-MM-dd", Locale.getDefault());
		   String date = null;

		     date = format.format(dtStart);

		   return date;
		}

}
