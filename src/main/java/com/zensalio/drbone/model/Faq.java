/*
 * Entity for one FAQ entry that Gson fills from the JSON keys named in SerializedName and ORMLite
 * stores. The generated local id is separate from the server-side BusinessDataId.
 */
package com.zensalio.drbone.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Faq implements Serializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	@SerializedName("QuestionTitle")
	@DatabaseField
	private String title;
	@SerializedName("MediaURL")
	@DatabaseField
	private String mediaURL;
	@SerializedName("BusinessDataId")
	@DatabaseField
	private int businessDataId;
	@SerializedName("CountryId")
	@DatabaseField
	private String country;
	@SerializedName("LanguageId")
	@DatabaseField
	private String language;
	/**
	 * Read from JSON but has no DatabaseField, so it is not stored and rows loaded from the
	 * database have status 0.
	 */
	@SerializedName("Status")
	private int status;
	/**
	 * Kept as a double here, whereas Hospital and Info hold VersionNumber as a String.
	 */
	@SerializedName("VersionNumber")
	@DatabaseField
	private double versionNumber;
	/**
	 * pageCount and isDownloadSuccess have no JSON key; they are local columns that keep their
	 * defaults of 0 and false until set.
	 */
	@DatabaseField
	private int pageCount;
	

	@DatabaseField
	private boolean isDownloadSuccess;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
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
	public String getMediaURL() {
		return mediaURL;
	}
	public int getPageCount() {
		return pageCount;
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
	public boolean isDownloadSuccess() {
		return isDownloadSuccess;
	}
	public void setBusinessDataId(int businessDataId) {
		this.businessDataId = businessDataId;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setDownloadSuccess(boolean isDownloadSuccess) {
		this.isDownloadSuccess = isDownloadSuccess;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setMediaURL(String mediaURL) {
		this.mediaURL = mediaURL;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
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
}
