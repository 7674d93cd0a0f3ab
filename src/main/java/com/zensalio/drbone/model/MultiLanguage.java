/*
 * Gson-only model of one selectable country and language pair, with no database annotations;
 * Configure.setConfig matches its languageName against Korean, Chinese and Thai.
 */
package com.zensalio.drbone.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiLanguage implements Serializable{
	
	private static final long serialVersionUID = 1L;
	@SerializedName("LanguageId")
	private int languageId;
	@SerializedName("LanguageName")
	private String languageName;
	@SerializedName("CountryId")
	private int countryId;
	@SerializedName("CountryName")
	private String countryName;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	public int getCountryId() {
		return countryId;
	}
	public String getCountryName() {
		return countryName;
	}
	/**
	 * Joins country and language with a hyphen, so Korea and Korean give Korea-Korean; a null part
	 * appears as the text null.
	 */
	public String getItem(){
		return  countryName + "-" + languageName;
	}
	public int getLanguageId() {
		return languageId;
	}
	public String getLanguageName() {
		return languageName;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}
	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}
	
	
}
