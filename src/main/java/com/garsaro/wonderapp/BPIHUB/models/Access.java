/*
 * Names the JSON keys of an access group record: its collection key plus the id, order, name,
 * visibility and exhibitor fields.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Access extends WonderObject{
	
	public static final String KEY = "access";
	
	public static final String ID = "id";
	public static final String ORDER = "group_order";
	public static final String NAME= "name";
	public static final String VISIBILITY = "is_visible";
	public static final String IS_EXHIBITOR = "is_exhibitor";
	
}
