/*
 * Key names for an event's information block. DESCRIPTION uses the key informations, the same text
 * as KEY, and INDICATION uses the spelling acces_indication.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class EventInformations extends WonderObject{

	public static final String KEY = "informations";
	
	public static final String NAME = "name";
	public static final String SUBTITLE = "subtitle";
	public static final String DESCRIPTION = "informations";
	public static final String PRICES = "prices";
	public static final String INDICATION = "acces_indication";
	public static final String OTHER = "other_informations";
	public static final String WEBSITE = "website";
	public static final String LANG = "language";
	
}
