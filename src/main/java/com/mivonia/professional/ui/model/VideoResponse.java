/*
 * Describes one video as received in JSON: content type, related topic, citation, tags, name,
 * description, id and a list of TopicLocations, each exposed to Gson. It also keeps a local
 * isOnline flag that is not part of the JSON. Because it is Serializable, Java serialization
 * writes the whole object out, including the flag and the nested locations.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class VideoResponse implements Serializable {

	@Expose
	private String ContentType;

	@Expose
	private String RelatedTopicId;

	@Expose
	private String RelatedTopicName;

	@Expose
	private String Citation;

	/**
	 * Tags has a getter but no setter, so it is filled by deserialization rather than by callers.
	 */
	@Expose
	private String Tags;

	@Expose
	private List<TopicLocations> TopicLocations;

	@Expose
	private String Name;

	@Expose
	private String VasontDescription;

	@Expose
	private String VideoId;

	private boolean isOnline = true;

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public String getRelatedTopicId() {
		return RelatedTopicId;
	}

	public void setRelatedTopicId(String relatedTopicId) {
		RelatedTopicId = relatedTopicId;
	}

	public String getRelatedTopicName() {
		return RelatedTopicName;
	}

	public void setRelatedTopicName(String relatedTopicName) {
		RelatedTopicName = relatedTopicName;
	}

	public String getCitation() {
		return Citation;
	}

	public void setCitation(String citation) {
		Citation = citation;
	}

	public String getTags() {
		return Tags;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getVasontDescription() {
		return VasontDescription;
	}

	public void setVasontDescription(String vasontDescription) {
		VasontDescription = vasontDescription;
	}

	public String getVideoId() {
		return VideoId;
	}

	public void setVideoId(String videoId) {
		VideoId = videoId;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public List<TopicLocations> getTopicLocations() {
		return TopicLocations;
	}

	public void setTopicLocations(List<TopicLocations> topicLocations) {
		TopicLocations = topicLocations;
	}
}
