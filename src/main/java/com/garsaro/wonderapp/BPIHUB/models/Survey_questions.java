/*
 * Plain holder for one survey question with getters and setters; unlike the models that extend
 * WonderObject, it keeps typed fields. The full constructor turns the last_update text into a Date
 * through Utils.StringToDate, and the setter takes a Date directly.
 */
package com.garsaro.wonderapp.BPIHUB.models;

import java.util.Date;

public class Survey_questions {

	private int id; 
	private int type;
	private String question;
	private String language;
	/**
	 * Boolean wrappers rather than boolean, so a field set to null is returned as null, and
	 * unboxing it throws.
	 */
	private Boolean is_mandatory;
	private Boolean is_visible;
	private Date last_update;
	
	public Survey_questions(int id, int type, String question, String language,
			Boolean is_mandatory, Boolean is_visible, String last_update) {
		Utils utils = new Utils();
		this.id = id;
		this.type = type;
		this.question = question;
		this.language = language;
		this.is_mandatory = is_mandatory;
		this.is_visible = is_visible;
		// Stores whatever StringToDate returns for the given text.
		this.last_update = utils.StringToDate(last_update);

	}

	/**
	 * Starts with zero id and type, empty strings, both flags false and no last update date.
	 */
	public Survey_questions() {
		Utils utils = new Utils();
		this.id = 0; 
		this.type = 0;
		this.question = "";
		this.language = "";
		this. is_mandatory = false;
		this.is_visible = false;
		this.last_update = null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Boolean getIs_mandatory() {
		return is_mandatory;
	}

	public void setIs_mandatory(Boolean is_mandatory) {
		this.is_mandatory = is_mandatory;
	}

	public Boolean getIs_visible() {
		return is_visible;
	}

	public void setIs_visible(Boolean is_visible) {
		this.is_visible = is_visible;
	}

	public Date getLast_update() {
		return last_update;
	}

	public void setLast_update(Date last_update) {
		this.last_update = last_update;
	}

}
