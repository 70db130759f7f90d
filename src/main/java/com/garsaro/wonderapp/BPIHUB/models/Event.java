/*
 * Key names for event records, where the id lives under id_event rather than id, plus two integer
 * codes, 0 and 1.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Event extends WonderObject {
	
	public static final String KEY = "event";
	
	public static final String ID = "id_event";
	public static final String NAME = "name";
	public static final String SUBTITLE = "subtitle";
	public static final String DATE_BEGIN = "date_begin";
	public static final String DATE_END = "date_end";
	public static final String ICON = "icon";
	
	public static final int NO_PARAMS_RECEIVED = 0;
	public static final int NO_APP = 1;	
}
