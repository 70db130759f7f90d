/*
 * Event date entry that names its JSON keys and also stores one date's fields in private members
 * with getters and setters. These members are apart from WonderObject's keyed parameters, so
 * setting them does not change any value read by key.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class EventDate extends WonderObject{

	public static final String KEY = "dates";
	
	public static final String DATE = "date";
	public static final String BEGIN = "hour_begin";
	public static final String END = "hour_end";
	
	
	private int id;
	private String event_date;
	private String last_update;
	private String hour_begin;
	private String hour_end;

	/**
	 * Dates start as null but hours as empty strings, so callers can join the hours without a null
	 * check while event_date and last_update need one.
	 */
	public EventDate(){
		id = 0;
		event_date = null;
		last_update = null;
		hour_begin = "";
		hour_end = "";
	}
	/**
	 * Stores each argument as given; no time string is parsed or checked.
	 */
	public EventDate(int id,String event_date,String last_update,String hour_begin, String hour_end){
		this.id = id;
		this.event_date = event_date;
		this.last_update = last_update;
		this.hour_begin = hour_begin;
		this.hour_end = hour_end;
	}

	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}



	public String getEvent_date() {
		return event_date;
	}


	public void setEvent_date(String event_date) {
		this.event_date = event_date;
	}


	public String getLast_update() {
		return last_update;
	}


	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}

	public String getHour_begin() {
		return hour_begin;
	}


	public void setHour_begin(String hour_begin) {
		this.hour_begin = hour_begin;
	}


	public String getHour_end() {
		return hour_end;
	}


	public void setHour_end(String hour_end) {
		this.hour_end = hour_end;
	}
	
}
