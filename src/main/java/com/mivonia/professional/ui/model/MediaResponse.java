package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MediaResponse implements Serializable {

    @Expose
    private String LastUpdatedDate;

    @Expose
    private String TopicName;

    @Expose
    private String Title;

    @Expose
    private String Tag;

    @Expose
    private String Copyright;

    /**
     * The lowercase name differs from the other fields. Under Gson's default naming the JSON key
     * must match it exactly, case included.
     */
    @Expose
    private String width;

    /**
     * Width and height are stored as strings, so callers must parse them before doing any
     * arithmetic.
     */
    @Expose
    private String Height;

    @Expose
    private String Description;

    @Expose
    private String Source;

    @Expose
    private String Url;

    @Expose
    private String Alt;

    @Expose
    private String Type;

    /**
     * TableUrl and Extension have getters but no setters here.
     */
    @Expose
    private String TableUrl;

    @Expose
    private String Extension;

    @Expose
    private String Body;

    @Expose
    private String TopicId;

    @Expose
    private String SectionName;

    private boolean isOnline=true;

    /**
     * Same name as its element type, as in LabtestModel; List<TopicLocations> still names the
     * type.
     */
    @Expose
    private List<TopicLocations> TopicLocations;

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    /**
     * The only way to change the flag after construction.
     */
    public void setIsOnline(boolean isOnline) {
        this.isOnline=isOnline;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getTableUrl() {
        return TableUrl;
    }



    public String getExtension() {
        return Extension;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getAlt() {
        return Alt;
    }

    public void setAlt(String Alt) {
        this.Alt = Alt;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String Height) {
        this.Height = Height;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCopyright() {
        return Copyright;
    }

    public void setCopyright(String copyright) {
        Copyright = copyright;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public List<TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }


}
