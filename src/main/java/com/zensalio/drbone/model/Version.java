/*
 * Holds one ORMLite row of version strings, one for each content kind (patient story, FAQ,
 * hospital, survey and info), tied to a country and a language. Nothing here compares versions;
 * the class only stores and returns them. The full constructor fills every column except the
 * generated id.
 */
package com.zensalio.drbone.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Version implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String patientStoryVersion;
	/**
	 * ORMLite takes column names from field names by default, so this column and SurveyVersion are
	 * named with a capital letter.
	 */
	@DatabaseField
	private String FaqVersion;
	@DatabaseField
	private String hospitalVersion;
	@DatabaseField
	private String SurveyVersion;
	@DatabaseField
	private String infoVersion;
	@DatabaseField
	private String country;
	@DatabaseField
	private String language;
	
	/**
	 * No-argument constructor that ORMLite uses to build objects from rows.
	 */
	public Version(){}
	
	public Version(String patientStoryVersion, String faqVersion,
			String hospitalVersion, String surveyVersion, String infoVersion,
			String country, String language) {
		super();
		this.patientStoryVersion = patientStoryVersion;
		FaqVersion = faqVersion;
		this.hospitalVersion = hospitalVersion;
		SurveyVersion = surveyVersion;
		this.infoVersion = infoVersion;
		this.country = country;
		this.language = language;
	}

	/**
	 * getCounty and setCounty read and write the country field.
	 */
	public String getCounty() {
		return country;
	}
	public String getFaqVersion() {
		return FaqVersion;
	}
	public String getHospitalVersion() {
		return hospitalVersion;
	}
	public int getId() {
		return id;
	}
	public String getInfoVersion() {
		return infoVersion;
	}
	public String getLanguage() {
		return language;
	}
	public String getPatientStoryVersion() {
		return patientStoryVersion;
	}
	public String getSurveyVersion() {
		return SurveyVersion;
	}
	public void setCounty(String country) {
		this.country = country;
	}
	public void setFaqVersion(String faqVersion) {
		FaqVersion = faqVersion;
	}
	public void setHospitalVersion(String hospitalVersion) {
		this.hospitalVersion = hospitalVersion;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInfoVersion(String infoVersion) {
		this.infoVersion = infoVersion;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setPatientStoryVersion(String patientStoryVersion) {
		this.patientStoryVersion = patientStoryVersion;
	}
	public void setSurveyVersion(String surveyVersion) {
		SurveyVersion = surveyVersion;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
