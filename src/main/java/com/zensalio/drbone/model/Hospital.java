/*
 * Entity for a hospital or clinic record, filled by Gson from the JSON keys in SerializedName and
 * stored by ORMLite under a generated local id. HospitalSearchResult turns a list of these into
 * map entries, reads position as a latitude,longitude pair and joins the two address lines.
 */
package com.zensalio.drbone.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Hospital  implements Serializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	@SerializedName("PhotoURL")
	@DatabaseField
	private String photoUrl;
	@SerializedName("HospitalName")
	@DatabaseField
	private String hospitalName;
	/**
	 * Text of the form latitude,longitude; HospitalSearchResult splits it on the comma and drops
	 * any hospital that does not give exactly two parts.
	 */
	@SerializedName("Position")
	@DatabaseField
	private String position;
	@SerializedName("Address1")
	@DatabaseField
	private String address1;
	@SerializedName("Address2")
	@DatabaseField
	private String address2;
	@SerializedName("City")
	@DatabaseField
	private String city;
	@SerializedName("Provience")
	@DatabaseField
	private String provicence;
	@SerializedName("PostalCode")
	@DatabaseField
	private String postalCode;
	@SerializedName("CountryId")
	@DatabaseField
	private String country;
	@SerializedName("LanguageId")
	@DatabaseField
	private String language;
	/**
	 * The field name starts with a capital letter, so its column is named Telephone.
	 */
	@SerializedName("Tel")
	@DatabaseField
	private String Telephone;
	/**
	 * HospitalOrClinicId and BusinessDataId both come from JSON and are separate from the
	 * generated id column.
	 */
	@SerializedName("HospitalOrClinicId")
	@DatabaseField
	private int hospitalOrClinicId;
	@SerializedName("BusinessDataId")
	@DatabaseField
	private int businessDataId;
	@SerializedName("VersionNumber")
	@DatabaseField
	private String versionNumber;
	/**
	 * Deserialized from JSON only; without DatabaseField it is not stored, so rows read back have
	 * status 0.
	 */
	@SerializedName("Status")
	private int status;
	
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * The null-safe getters for the address lines, postal code and telephone return an empty
	 * string, so joining address1 and address2 never yields the text null.
	 */
	public String getAddress1() {
		return address1 == null? "" : address1;
	}
	public String getAddress2() {
		return address2 == null? "" : address2;
	}
	public int getBusinessDataId() {
		return businessDataId;
	}
	public String getCity() {
		return city;
	}
	public String getCountry() {
		return country;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public int getHospitalOrClinicId() {
		return hospitalOrClinicId;
	}
	public int getId() {
		return id;
	}
	public String getLanguage() {
		return language;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public String getPosition() {
		return position;
	}
	public String getPostalCode() {
		return postalCode == null? "":postalCode;
	}
	public String getProvicence() {
		return provicence;
	}
	public int getStatus() {
		return status;
	}
	public String getTelephone() {
		return Telephone == null? "": Telephone;
	}
	public String getVersionNumber() {
		return versionNumber;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public void setBusinessDataId(int businessDataId) {
		this.businessDataId = businessDataId;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public void setHospitalOrClinicId(int hospitalOrClinicId) {
		this.hospitalOrClinicId = hospitalOrClinicId;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public void setProvicence(String provicence) {
		this.provicence = provicence;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	
	
}
