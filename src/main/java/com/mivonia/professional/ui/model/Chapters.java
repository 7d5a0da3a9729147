/*
 * Chapter with an id, a title and its topics. ExpandableChapterListAdapter uses it as a group row
 * and shows only its title, taking children from its own map instead of from getTopics.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Chapters implements Serializable {


    @Expose
    private String ChapterId;

    @Expose
    private String Title;

    /**
     * Stays null when the JSON has no topics for this chapter.
     */
    @Expose
    private List<ChapterTopics> Topics;

    public String getChapterId() {
        return ChapterId;
    }


    public List<ChapterTopics> getTopics() {
        return Topics;
    }
    public void setTopics(List<ChapterTopics> value) {
        this.Topics = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
