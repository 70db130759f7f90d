/*
 * Key names for interest entries: name, language and the is_mine and is_visible flags.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Event_interest extends WonderObject {

	public static final String KEY = "interests";
	
	public static final String NAME = "name";
	public static final String LANG = "language";
	public static final String MINE = "is_mine";
	public static final String VISIBLE = "is_visible";
	
}
