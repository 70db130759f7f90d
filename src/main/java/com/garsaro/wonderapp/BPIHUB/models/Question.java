/*
 * Key names for survey questions plus two sets of codes. TYPE values 1 to 4 are open, radio,
 * multiple and rating, and STATUS values 1 to 3 are scheduled, in process and finished. Both sets
 * start at 1 and share numbers, so a value only has meaning with its field.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Question extends WonderObject {

	public static final String KEY = "question";
	
	public static final String ID = "id";
	public static final String TEXT = "question";
	public static final String TYPE = "question_type";
	public static final String STATUS = "question_status";
	public static final String ANSWER = "answer";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
	public static final String DATA = "data";
	public static final String USER_ID = "user_id";
	
	
	public static final int OPEN = 1;
	public static final int RADIO = 2;
	public static final int MULTIPLE = 3;
	public static final int RATING = 4;
	
	public static final int SCHEDULED = 1;
	public static final int IN_PROCESS = 2;
	public static final int FINISHED = 3;
}
