/*
 * Describes one interactive segment of a video as a plain object. It holds a start and end time, a
 * file name and a video type, two jump targets, a message and a list of images to download. It has
 * no ORMLite or Gson annotations and, unlike the other model classes here, is not Serializable.
 */
package com.zensalio.drbone.model;

import java.util.List;

public class VideoInteractivity {
	private int id;
	private int startTime;
	private int endTime;
	private String fileName;
	private int videoType;
	private int jumpInteraction;
	private int jumpNext;
	private String interactionMessage;
	/**
	 * The getter and setter pass this list reference itself, so a caller that edits the list
	 * changes this object's images.
	 */
	private List<DownloadFile> interactionImage;
	
	public int getEndTime() {
		return endTime;
	}
	public String getFileName() {
		return fileName;
	}
	public int getId() {
		return id;
	}
	public List<DownloadFile> getInteractionImage() {
		return interactionImage;
	}
	public String getInteractionMessage() {
		return interactionMessage;
	}
	public int getJumpInteraction() {
		return jumpInteraction;
	}
	public int getJumpNext() {
		return jumpNext;
	}
	public int getStartTime() {
		return startTime;
	}
	public int getVideoType() {
		return videoType;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInteractionImage(List<DownloadFile> interactionImage) {
		this.interactionImage = interactionImage;
	}
	public void setInteractionMessage(String interactionMessage) {
		this.interactionMessage = interactionMessage;
	}
	public void setJumpInteraction(int jumpInteraction) {
		this.jumpInteraction = jumpInteraction;
	}
	public void setJumpNext(int jumpNext) {
		this.jumpNext = jumpNext;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}
	
	

	
	
	
	
}
