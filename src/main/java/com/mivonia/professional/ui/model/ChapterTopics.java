/*
 * Topic within a chapter, with id, title, url, last-updated text and the roots of a subtopic tree.
 * ExpandableChapterListAdapter uses it as a child row, showing its title and tagging the row with
 * it.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ChapterTopics implements Serializable {

    @Expose
    private String TopicId;

    @Expose
    private String Title;

    @Expose
    private String Url;

    /**
     * Kept as raw text; nothing here parses it into a date.
     */
    @Expose
    private String LastUpdatedDate;

    /**
     * Roots of the ChapterSubTopics tree. There is a getter but no setter here.
     */
    @Expose
    private List<ChapterSubTopics> SubTopics;


    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }


    public String getTopicId() {
        return TopicId;
    }
    public void setTopicId(String value) {
        this.TopicId = value;
    }

    public String getTitle() {
        return Title;
    }
    public void setTitle(String value) {
        this.Title = value;
    }

    public String getUrl() {
        return Url;
    }
    public void setUrl(String value) {
        this.Url = value;
    }
    public List<ChapterSubTopics> getSubTopics() {
        return SubTopics;
    }

}
