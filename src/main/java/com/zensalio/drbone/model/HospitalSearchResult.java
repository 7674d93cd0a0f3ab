/*
 * Turns Hospital records into lightweight HospitalInfo entries for a search result and keeps only
 * those whose position parses into a latitude and a longitude. The count field is set separately
 * and is not derived from the list.
 */
package com.zensalio.drbone.model;

import java.util.ArrayList;
import java.util.List;

public class HospitalSearchResult {

	private int count;
	private List<HospitalInfo> searchList;
	
	public int getCount() {
		return count;
	}
	public List<HospitalInfo> getSearchList() {
		return searchList;
	}
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * Appends to any list already held, so two calls add up their entries. A null argument leaves
	 * the list untouched, and getSearchList stays null until a non-null list arrives. The address
	 * is address1, a space, then address2, so A with an empty second line gives "A ".
	 */
	public void setSearchList(List<Hospital> searchList) {
		if(searchList != null){
			if(this.searchList == null){
				this.searchList = new ArrayList<HospitalInfo>();
			}
			for(Hospital item : searchList){
				HospitalInfo info = new HospitalInfo();
				info.setAddress(item.getAddress1() + " " + item.getAddress2());
				info.setDisplayName(item.getHospitalName());
				// position is stored as "latitude,longitude"; a hospital without one is left out
				String[] latlng = item.getPosition() == null ? null : item.getPosition().split(",");
				// Example: " 37.5, 127.0" gives latitude 37.5 and longitude 127.0, while "37.5"
				// (one part) or "1,2,3" (three parts) is skipped.
				if(latlng!= null && latlng.length == 2){

					String lat = latlng[0].trim();
					String lng = latlng[1].trim();

					info.setLatitude(lat);
					info.setLongitude(lng);
					info.setTel( item.getTelephone()); 
					info.setBusinessDataId(item.getBusinessDataId());
					info.setHospitalOrClinicId(item.getHospitalOrClinicId());
					info.setImagePath(item.getPhotoUrl());
					this.searchList.add(info);
				}
			}
		}
	}

	/**
	 * Inner non-static class, so each instance needs an enclosing HospitalSearchResult;
	 * coordinates stay as trimmed strings.
	 */
	public class HospitalInfo {

		private String tel;
		private String address;
		private String latitude;
		private String longitude;
		private String displayName;
		private String imagePath;
		private int hospitalOrClinicId;
		private int businessDataId;
		
		public String getAddress() {
			return address;
		}
		public int getBusinessDataId() {
			return businessDataId;
		}
		public String getDisplayName() {
			return displayName;
		}
		public int getHospitalOrClinicId() {
			return hospitalOrClinicId;
		}
		public String getImagePath() {
			return imagePath;
		}
		public String getLatitude() {
			return latitude;
		}
		public String getLongitude() {
			return longitude;
		}
		public String getTel() {
			return tel;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setBusinessDataId(int businessDataId) {
			this.businessDataId = businessDataId;
		}
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		public void setHospitalOrClinicId(int hospitalOrClinicId) {
			this.hospitalOrClinicId = hospitalOrClinicId;
		}
		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		
	}

}
