/*
 * Constants naming the app's resources, their database tables and an update address, for other
 * code to share. The resource keys are the strings that DataBaseHelper.tableOf turns into table
 * names.
 */
package com.garsaro.wonderapp.BPIHUB.utils;

/**
 * This class contains a list of Schema fields
 * 
 */
public class Schema {

	// ----------------------------------------------------------
	// Fields and table name for the WonderObject 'Event'.
	// ----------------------------------------------------------
	public static final String PROGRAM = "program";
	/**
	 * Ends with a slash, so text appended to it starts a new path segment.
	 */
	public static final String UPDATE_URL = "http://203.0.113.24/mywonderapp/web/app.php/api/update/";
	public static final String PROGRAM_TABLE = "program";
	/**
	 * A key without a slash maps in tableOf to "event_" plus the key, so "informations" becomes
	 * "event_informations", the value of the matching table constant below.
	 */
	public static final String EVENT_INFORMATION = "informations";
	public static final String EVENT_INFORMATION_TABLE = "event_informations";
	public static final String EVENT_PLACES = "places";
	public static final String EVENT_PLACES_TABLE = "event_places";
	public static final String EVENT_PARTNERS = "partners";
	public static final String EVENT_PARTNERS_TABLE = "event_partners";
	public static final String EVENT_CONTACTS = "contacts";
	public static final String EVENT_CONTACTS_TABLE = "event_contacts";
	public static final String EVENT_DATES = "dates";
	public static final String EVENT_DATES_TABLE = "event_dates";
	public static final String EVENT_INTERESTS = "interests";
	public static final String EVENT_INTERESTS_TABLE = "event_interests";
	public static final String MAP = "map";
	public static final String ACCESS = "access";
	/**
	 * A key with a slash maps in tableOf to "link_" plus the key with the slash replaced by an
	 * underscore, so this becomes "link_program_speakers".
	 */
	public static final String LINK_PROGRAM_SPEAKER = "program/speakers";
	public static final String SURVEY_QUESTIONS = "survey/questions";
	public static final String SURVEY_QUESTION_TABLE = "survey_questions";
	public static final String SOCIAL_NETWORK = "social";
	public static final String SOCIAL_NETWORK_TABLE = "social_network";
	public static final String USERS = "users";

	public static final String ACCESS_TABLE = "access";


}
