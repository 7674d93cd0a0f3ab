/*
 * Holds one survey link record. Gson fills it from JSON through the @SerializedName keys, and
 * ORMLite stores it through the @DatabaseField columns. The accessors only get and set fields.
 */
package com.zensalio.drbone.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Survey implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Generated by ORMLite on insert, with no JSON key.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Parsed from JSON but not a column, so a survey read back from the table has status 0.
	 */
	@SerializedName("Status")
	private int status;
	@SerializedName("CountryId")
	@DatabaseField
	private String country;
	@DatabaseField
	@SerializedName("BusinessDataId")
	private int businessDataId;
	@DatabaseField
	@SerializedName("SurveyURL")
	private String surveyURL;
	/**
	 * Kept as a String, unlike PatientStory, which parses the same VersionNumber key as a double.
	 */
	@DatabaseField
	@SerializedName("VersionNumber")
	private String versionNumber;
	@DatabaseField
	@SerializedName("LanguageId")
	private String language;

	
	public int getBusinessDataId() {
		return businessDataId;
	}

	public String getCountry() {
		return country;
	}

	public int getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public int getStatus() {
		return status;
	}

	public String getSurveyURL() {
		return surveyURL;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setBusinessDataId(int businessDataId) {
		this.businessDataId = businessDataId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSurveyURL(String surveyURL) {
		this.surveyURL = surveyURL;
	}
	
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
