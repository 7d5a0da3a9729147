package com.mivonia.professional.ui.model;

/**
 * One home-screen favourite slot (Favorite1..3): the title, the page or id it opens and its type,
 * stored as JSON through StorageUtil.putObject.
 */
public class Favorite1Items {

    private String name;
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
