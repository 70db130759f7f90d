/*
 * Key names for a media item, where is_video separates videos from other media.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Media extends WonderObject {

	public static final String KEY = "media";
	
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String ID = "id";
	public static final String IS_VIDEO = "is_video";
	
}
