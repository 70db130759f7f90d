package com.garsaro.wonderapp.BPIHUB.net;

public class WonderNet {
	
	public static final String BASE = "https://api-server.example/"; 
	public static final String BASE_URL = BASE + "api/";		
	public static final String MEDIA_URL = BASE_URL + "media/"; 
	public static final String RDV_URL = BASE_URL + "appointment/"; 
	public static final String UPDATE_URL = BASE_URL + "update/"; 
	public static final String MESSAGE_URL = BASE_URL + "message/"; 
	public static final String RESULT = "result";
	public static final String PARAMETERS = BASE_URL + "event/parameters";

}
