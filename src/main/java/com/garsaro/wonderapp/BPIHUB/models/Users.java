/*
 * String keys and display helpers for user records held in a WonderObject or read from a database
 * Cursor. The constants name the parameter keys and Cursor columns that the helpers read. Each
 * helper builds a display string: a full name from first and last name, or a job line that joins
 * function and company with " @ " only when both are non-empty. The WonderObject overloads read
 * through _WString, which returns "" for absent keys. The Cursor overloads read from the row the
 * cursor is currently on.
 */
package com.garsaro.wonderapp.BPIHUB.models;

import android.database.Cursor;

public class Users extends WonderObject {
	
	//key 
	public static final String KEY ="users";
	public static final String LKEY ="user";
	//attributes
	public static final String FIRST_NAME = "firstname";
	public static final String LAST_NAME = "lastname";
	public static final String MAIL = "email";
	public static final String PHONE = "phone_number";
	public static final String IS_EMAIL ="is_email";
	public static final String IS_PHONE ="is_phone";
	public static final String COMPANY_LOCATION = "company_location";
	public static final String PIX ="picture";
	public static final String DESCRIPTION ="informations";
	public static final String LOGO = "logo";
	public static final String LINK ="cv";
	public static final String LINKEDIN ="linkedin";
	public static final String FACEBOOK ="facebook";
	public static final String TWITTER ="twitter";
	public static final String EXHIBITOR="is_exhibitor";
	public static final String FUNCTION = "function";
	public static final String COMPANY = "company";
	public static final String WEB = "website";
	public static final String IS_NETWORKING="is_networking";
	public static final String ACCESS = "id_access";
	public static final String COMPANY_INDUSTRY = "company_industry"; 
	public static final String PLACE = "place";
	public static final String ADD_DATE = "add_date";
	public static final String VISBLE = "is_visible";
	public static final String DESC = "description";
	public static final String LANG = "language";
	public static final int IS_EXHIBITOR = 1;
	
	public static final String EMPTY = "{id_user:0}";

	/**
	 * Adds the separating space only when a first name was added. For example, first "Ana" and
	 * last "Lee" give "Ana Lee", first "" and last "Lee" give "Lee", and first "Ana" and last ""
	 * give "Ana ".
	 */
	public static String buildName(WonderObject mUsers){
		String name="";
		if (mUsers._WString(FIRST_NAME) != null){
			if (mUsers._WString(FIRST_NAME).length() > 0)
				name = name + mUsers._WString(FIRST_NAME);
		}
		if(name.length() > 0 )
			name = name + " ";
		if (mUsers._WString(LAST_NAME) != null){
			if (mUsers._WString(LAST_NAME).length() > 0)
				name = name + mUsers._WString(LAST_NAME);
		}
		
		return name;
	}
	
	/**
	 * A null argument concatenates as the text "null", and replace strips every "null" substring.
	 * For example, (null, "Lee") gives " Lee".
	 */
	public static String buildName(String prenom, String nom){
		String completeName =  prenom + " " + nom;
		
		return completeName.replace("null", "");
	}
	
	/**
	 * " @ " is used only when both parts are non-empty, otherwise a single space. For example,
	 * "Dev" and "Lab" give "Dev @ Lab", while "" and "Lab" give " Lab".
	 */
	public static String buildWork(WonderObject mUsers){
		String work =  mUsers._WString(FUNCTION);
		String company = mUsers._WString(COMPANY);
		work = work + (( work.length() > 0 && company.length() > 0) ? " @ " : " ") + company;
		return work;
	}
	
	/**
	 * The cursor must already be positioned on a row. Values are joined with a space without any
	 * empty or null check.
	 */
	public static String buildName(Cursor mUsers){
		String name =  mUsers.getString(mUsers.getColumnIndex(FIRST_NAME)) + " " + mUsers.getString(mUsers.getColumnIndex(LAST_NAME));
		return name;
	}
	
	public static String buildWork(Cursor mUsers){
		String work =  mUsers.getString(mUsers.getColumnIndex(FUNCTION));
		String company = mUsers.getString(mUsers.getColumnIndex(COMPANY));
		work = work + (( work.length() > 0 && company.length() > 0) ? " @ " : " ") + company;
		return work;
	}
	public static String buildWork(String function, String company){

		String work =  function ;
		work = work + (( work.length() > 0 && company.length() > 0) ? " @ " : " ") + company;
		return work;
	}

	/**
	 * The first name gets an "@" prefix. With both names absent the result is "@ ".
	 */
	public static String buildSenName(WonderObject mUsers) {
		String name =  "@" + mUsers._WString(FIRST_NAME) + " " + mUsers._WString(LAST_NAME);
		return name;
	}

}
