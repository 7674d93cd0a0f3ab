/*
 * Holds one patient story record that serves two mappings: Gson fills it from JSON through the
 * @SerializedName keys, and ORMLite stores it as a table row through the @DatabaseField columns.
 * The two sets overlap but differ. Some values come from JSON but are never stored, and others are
 * stored but have no named JSON key. The accessors only read and write fields.
 */
package com.zensalio.drbone.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PatientStory implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@DatabaseField(generatedId = true)
	private int id;
	@SerializedName("BusinessDataId")
	@DatabaseField
	private int businessDataId;
	@DatabaseField
	@SerializedName("CountryId")
	private String country;
	/**
	 * Filled from the JSON key UnzipPath, so the stored media location is whatever value that key
	 * carries.
	 */
	@SerializedName("UnzipPath")
	@DatabaseField
	private String mediaURL;
	@DatabaseField
	private String imageFileName;
	/**
	 * Parsed as a double here, while Survey keeps the same VersionNumber key as a String.
	 */
	@DatabaseField
	@SerializedName("VersionNumber")
	private double versionNumber;
	@DatabaseField
	@SerializedName("LanguageId")
	private String language;
	@DatabaseField
	@SerializedName("Title")
	private String title;
	@DatabaseField
	private String introPageString;
	@DatabaseField
	private String interactivityString;
	/**
	 * Parsed from JSON but not a column, so an object read back from the table has status 0.
	 */
	@SerializedName("Status")
	private int status;
	

	public int getBusinessDataId() {
		return businessDataId;
	}
	public String getCountry() {
		return country;
	}
	public int getId() {
		return id;
	}
	public String getImageFileName() {
		return imageFileName;
	}
	public String getInteractivityString() {
		return interactivityString;
	}
	public String getIntroPageString() {
		return introPageString;
	}
	public String getLanguage() {
		return language;
	}
	public String getMediaURL() {
		return mediaURL;
	}
	public int getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public double getVersionNumber() {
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
	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}
	public void setInteractivityString(String interactivityString) {
		this.interactivityString = interactivityString;
	}
	public void setIntroPageString(String introPageString) {
		this.introPageString = introPageString;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setMediaURL(String mediaURL) {
		this.mediaURL = mediaURL;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVersionNumber(double versionNumber) {
		this.versionNumber = versionNumber;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
