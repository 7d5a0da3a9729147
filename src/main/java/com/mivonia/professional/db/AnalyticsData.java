/*
 * A plain holder for one stored usage event: an event name and three string parameters (title,
 * type and id), each set and read through its own getter and setter with no checks.
 */
package com.mivonia.professional.db;

/**
 * One analytics event kept in the AnalyticsEvent table until the network is back.
 */
public class AnalyticsData {

    /**
     * Nothing here requires any field to be set, so a field left unset reads back as null when the
     * event is logged.
     */
    private String eventName;
    private String eventParamTitle;
    private String eventParamType;
    private String eventParamId;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventParamTitle() {
        return eventParamTitle;
    }

    public void setEventParamTitle(String eventParamTitle) {
        this.eventParamTitle = eventParamTitle;
    }

    public String getEventParamType() {
        return eventParamType;
    }

    public void setEventParamType(String eventParamType) {
        this.eventParamType = eventParamType;
    }

    public String getEventParamId() {
        return eventParamId;
    }

    public void setEventParamId(String eventParamId) {
        this.eventParamId = eventParamId;
    }

}
