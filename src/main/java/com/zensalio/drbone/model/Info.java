/*
 * Entity that holds the terms-of-use and privacy-policy text for one country and language. Gson
 * fills it from JSON keys and ORMLite stores it under a generated local id.
 */
package com.zensalio.drbone.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Info implements Serializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	@SerializedName("TermOfUse")
	@DatabaseField
	private String termOfUse;
	@SerializedName("PrivacyPolicy")
	@DatabaseField
	private String privacyPolicy;
	/**
	 * BusinessDataId, CountryId and LanguageId come from JSON; country and language are kept as
	 * strings rather than numbers.
	 */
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
	 * VersionNumber is a String here, as in Hospital, while Faq stores it as a double.
	 */
	@SerializedName("VersionNumber")
	@DatabaseField
	private String versionNumber;
	/**
	 * Status is read from JSON only; without DatabaseField it is not saved, so loaded rows have 0.
	 */
	@SerializedName("Status")
	private int status;
	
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
	public String getPrivacyPolicy() {
		return privacyPolicy;
	}
	public int getStatus() {
		return status;
	}
	public String getTermOfUse() {
		return termOfUse;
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
	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTermOfUse(String termOfUse) {
		this.termOfUse = termOfUse;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	
}
