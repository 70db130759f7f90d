/*
 * Key names for an event's contact entries: mail, phone number and website, each with a label key.
 * Unlike most models it doesn't extend WonderObject and holds constants only.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class EventContact{

	public static final String KEY = "contacts";
	
	public static final String FULL_NAME = "full_name";
	//mail
	public static final String MAIL = "mail";
	public static final String MAIL_NAME = "mail_name";
	//phone
	public static final String NUMBER = "number";
	public static final String NUMBER_NAME = "number_name";
	//web
	public static final String WEB = "website";
}
