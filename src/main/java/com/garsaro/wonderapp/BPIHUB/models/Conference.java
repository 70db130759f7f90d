/*
 * Defines the key names for conference records: the id and owning event, name, speaker,
 * description, begin and end dates, timestamps, administrator and moderation flag. END_AT and END
 * are separate keys, end_at and date_end.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Conference extends WonderObject{

	public static final String KEY = "conference";
	
	public static final String ID = "id";
	public static final String EVENT_ID = "event_id";
	public static final String NAME = "name";
	public static final String SPEAKER = "speaker";
	public static final String DESCRIPTION = "description";
	public static final String BEGIN = "date_begin";
	public static final String END = "date_end";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
	public static final String END_AT = "end_at";
	public static final String ADMIN = "administrator";
	public static final String MODERATION = "moderation_enabled";		
	
	
	
}
