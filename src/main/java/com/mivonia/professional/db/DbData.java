/*
 * A plain holder for one search table row. It carries topic, section and chapter names and ids,
 * the topic URL, synonyms and keywords, and subtopic, figure and related-topic fields, all as
 * strings set one by one with no checks or conversion.
 */
package com.mivonia.professional.db;

/**
 * One row of the search table (TblContent), as DbHelper reads it.
 */
public class DbData {

    private String topicName;
    private String topicId;
    private String type;
    /**
     * The sort index is kept as a String, so any caller that orders rows by it as text gets "10"
     * before "9"; numeric order needs parsing first.
     */
    private String sortIndex;
    private String sectionName;
    private String sectionId;
    private String chapterName;
    private String chapterId;
    /**
     * The URL is held exactly as given; nothing here resolves it against a base or checks it.
     */
    private String topicUrl;
    /**
     * Synonyms and keywords are single strings; nothing here splits them, so any list format
     * inside them is for the reader to parse.
     */
    private String synonyms;
    private String keywords;
    private String subtopicName;
    /**
     * The anchor is stored as given, with nothing added or stripped.
     */
    private String subtopicAnchor;
    private String figuresCopyright;
    private String figuresDescription;
    /**
     * The related topic's name and id are separate fields with nothing tying them together, so
     * code that fills a row by hand must set both to keep them matched.
     */
    private String relatedTopicName;
    private String relatedTopicId;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSubtopicName() {
        return subtopicName;
    }

    public void setSubtopicName(String subtopicName) {
        this.subtopicName = subtopicName;
    }

    public String getSubtopicAnchor() {
        return subtopicAnchor;
    }

    public void setSubtopicAnchor(String subtopicAnchor) {
        this.subtopicAnchor = subtopicAnchor;
    }

    public String getFiguresCopyright() {
        return figuresCopyright;
    }

    public void setFiguresCopyright(String figuresCopyright) {
        this.figuresCopyright = figuresCopyright;
    }

    public String getFiguresDescription() {
        return figuresDescription;
    }

    public void setFiguresDescription(String figuresDescription) {
        this.figuresDescription = figuresDescription;
    }

    public String getRelatedTopicName() {
        return relatedTopicName;
    }

    public void setRelatedTopicName(String relatedTopicName) {
        this.relatedTopicName = relatedTopicName;
    }

    public String getRelatedTopicId() {
        return relatedTopicId;
    }

    public void setRelatedTopicId(String relatedTopicId) {
        this.relatedTopicId = relatedTopicId;
    }

}
