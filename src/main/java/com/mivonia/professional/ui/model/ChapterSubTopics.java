/*
 * Tree node for subtopics, with a title, an id, an optional index and child nodes of the same
 * type. Gson can therefore build a tree of any depth from nested JSON.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ChapterSubTopics implements Serializable {


    @Expose
    private String Title;

    @Expose
    private String UniqueID;

    /**
     * Stays null when the JSON leaves it out, so code walking the tree should check it before
     * recursing.
     */
    @Expose
    private List<ChapterSubTopics> Children;

    /**
     * Boxed Integer, so a missing index stays null rather than becoming 0.
     */
    @Expose
    private Integer Index;


    public String getTitle() {
        return Title;
    }
    public void setTitle(String value) {
        this.Title = value;
    }


    public String getUniqueID() {
        return UniqueID;
    }

    public List<ChapterSubTopics> getChildren() {
        return Children;
    }
    public void setChildren(List<ChapterSubTopics> value) {
        this.Children = value;
    }

    public Integer getIndex() {
        return Index;
    }
    public void setIndex(Integer Index) {
        this.Index = Index;
    }
}
