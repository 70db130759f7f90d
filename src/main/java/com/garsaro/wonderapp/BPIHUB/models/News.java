/*
 * Key names for news items, with the author and message keys found in the nested data object, plus
 * the codes of the news_type field. NewsDialogFragment builds its items with these keys and the
 * COMMENT type.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class News extends WonderObject {

	public static final String KEY = "news";

	public static final String IMG = "avatar_url";
	public static final String USER = "user_name";
	public static final String MESSAGE = "message";
	
	public static final String ID = "id";
	public static final String EVENT_ID = "event_id";
	public static final String TYPE = "news_type";
	public static final String DATA = "data";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
	
	/**
	 * Values stored under TYPE; the comment dialog always writes COMMENT, which is 1.
	 */
	public static final int COMMENT = 1;
	public static final int NOTIFICATION = 2;
	public static final int ORGANISATOR = 3;
	public static final int TWITTER = 4;
	
}
