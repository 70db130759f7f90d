/*
 * Key names for messages. KEY, STATUS and CONTENT are all the text message, so STATUS and CONTENT
 * read the same field of a record.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Message{
	
	public static final String KEY = "message";
	
	public static final String STATUS = "message";
	public static final String CONTENT = "message";
	public static final String DATE = "message_date";
	
	public static final String SENDER = "id_sender";
	public static final String SENDER_NAME = "sender_name";
	public static final String SENDER_PIX = "sender_picture";
	
	public static final String RECEIVER = "id_receiver";
	public static final String LAST = "last_update";

}
