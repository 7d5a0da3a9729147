package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Lab test entry with a name, a file name and a section name, plus the topic locations where it
 * appears. All four have getters and setters.
 */
public class LabtestModel implements Serializable {

    @Expose
    private String Name;
    @Expose
    private String FileName;
    @Expose
    private String SectionName;
    /**
     * The field and its element type share the name TopicLocations. Java reads the name inside
     * List<...> as the type, so both work side by side.
     */
    @Expose
    private List<TopicLocations> TopicLocations;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public List<TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }
}
