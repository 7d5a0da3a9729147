/*
 * Carries one place a topic appears: its title, topic id, topic name and section name, all strings
 * exposed to Gson and written whole by Java serialization.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * It must stay Serializable because VideoResponse, itself Serializable, keeps a list of these in
 * its state.
 */
public class TopicLocations implements Serializable{

	@Expose
	private String Title;

	@Expose
	private String TopicId;

	@Expose
	private String TopicName;

	@Expose
	private String SectionName;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getTopicName() {
		return TopicName;
	}

	public void setTopicName(String topicName) {
		TopicName = topicName;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}
}
