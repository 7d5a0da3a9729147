package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Drug entry with an id, a title and three text parts: header, body and footer. Footer has a
 * getter but no setter.
 */
public class DrugResponse implements Serializable {

    @Expose
    private String Id;

    @Expose
    private String Title;

    @Expose
    private String Header;

    /**
     * Header, Body and Footer are kept as separate strings, with no joining done here.
     */
    @Expose
    private String Body;

    @Expose
    private String Footer;

    public String getId() {
        return Id;
    }
    public void setId(String id) {
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        this.Title =title;
    }

    public String getHeader() {
        return Header;
    }
    public void setHeader(String header) {
        this.Header = header;
    }

    public String getBody() {
        return Body;
    }
    public void setBody(String body) {
        this.Body = body;
    }

    public String getFooter() {
        return Footer;
    }
}
