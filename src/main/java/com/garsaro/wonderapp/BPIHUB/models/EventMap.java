/*
 * Key names for an event map: its collection key, name and image.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class EventMap extends WonderObject {

	public static final String KEY = "map";
	
	public static final String NAME = "name";
	public static final String IMAGE = "image";
	
}
