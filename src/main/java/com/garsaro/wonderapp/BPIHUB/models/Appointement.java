/*
 * Holds the key names for appointment records. Sender and receiver each have an id, name, picture
 * and company key, and the record also has date, place, message, reply and status keys.
 * Program.buildFromApointement reads the DATE, PLACE and MESSAGE keys from such a record.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Appointement extends WonderObject {
	public static final String KEY = "appointments";
	
	public static final String EVENT = "id_event";
	public static final String TYPE = "type";
	public static final String STATUS = "status";
	public static final String DATE = "appointment_date";
	public static final String PLACE = "place";
	public static final String MESSAGE = "message";
	public static final String REPLY = "reply_message";
	public static final String UPDATED = "updated_at";
	
	public static final String SENDER = "id_sender";
	public static final String SENDER_NAME = "sender_name";
	public static final String SENDER_PICTURE = "sender_picture";
	public static final String SENDER_COMPANY = "sender_company";
	
	public static final String RECEIVER = "id_receiver";
	public static final String RECEIVER_NAME = "receiver_name";
	public static final String RECEIVER_PICTURE = "receiver_picture";
	public static final String RECEIVER_COMPANY = "receiver_company";
	
	public static final String SENT = "Sent";
	public static final String RECEIVED = "Received";
	
	/**
	 * Integer codes for the appointment status; NONE is 0, so an int left at its default equals
	 * NONE.
	 */
	public static final int NONE = 0;
	public static final int ACCEPTED = 1;
	public static final int DECLINED = 2;
	
	
	private static final long serialVersionUID = 1L;
}
