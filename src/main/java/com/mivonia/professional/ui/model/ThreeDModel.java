/*
 * Holds one 3D-model entry as seven strings with plain getters and setters. The @Expose marks let
 * a Gson that skips unannotated fields map it to and from JSON, and Serializable lets Java
 * serialization write it out whole.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ThreeDModel implements Serializable {

	@Expose
	private String Tags;

	@Expose
	private String TopicId;

	@Expose
	private String Title;

	@Expose
	private String TopicTitle;

	@Expose
	private String SectionId;

	@Expose
	private String PageUrl;

	@Expose
	private String Thumbnail;

	public String getTags() {
		return Tags;
	}

	public void setTags(String tags) {
		Tags = tags;
	}

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTopicTitle() {
		return TopicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		TopicTitle = topicTitle;
	}

	public String getSectionId() {
		return SectionId;
	}

	public void setSectionId(String sectionId) {
		SectionId = sectionId;
	}

	public String getPageUrl() {
		return PageUrl;
	}

	public void setPageUrl(String pageUrl) {
		PageUrl = pageUrl;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
}
