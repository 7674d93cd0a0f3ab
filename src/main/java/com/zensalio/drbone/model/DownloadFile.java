/*
 * ORMLite entity that records one downloadable file: its source, target folder, file name, version
 * string and whether the download finished. Unlike the other models here, it is not Serializable
 * and has no Gson names.
 */
package com.zensalio.drbone.model;

import com.j256.ormlite.field.DatabaseField;

public class DownloadFile{
	
	  @DatabaseField(generatedId = true)
	private int id;
	 /**
	  * No columnName is given, so the column takes the field's name, Url.
	  */
	 @DatabaseField
	private String Url;
	 @DatabaseField
	private String downloadFolder;
	 @DatabaseField
	private String versionNumber;
	 @DatabaseField
	private String fileName;
	 /**
	  * Local status flag with no JSON source; it defaults to false until set.
	  */
	 @DatabaseField
	private boolean isDownloadSuccess;



	public String getDownloadFolder() {
		return downloadFolder;
	}
	public String getFileName() {
		return fileName;
	}
	
	public int getId() {
		return id;
	}
	public String getUrl() {
		return Url;
	}
	public String getVersionNumber() {
		return versionNumber;
	}

	public boolean isDownloadSuccess() {
		return isDownloadSuccess;
	}
	public void setDownloadFolder(String downloadFolder) {
		this.downloadFolder = downloadFolder;
	}
	public void setDownloadSuccess(boolean isDownloadSuccess) {
		this.isDownloadSuccess = isDownloadSuccess;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	
}
