/*
 * Key names for a gallery record: the id, name, like, cover and size fields under the gallery key.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Gallery extends WonderObject {

	public static final String KEY = "gallery";
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String LIKE = "like";
	public static final String COVER = "cover";
	public static final String SIZE = "size";
	
	
}
