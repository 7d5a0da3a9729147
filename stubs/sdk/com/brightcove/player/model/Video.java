// Stand-in for the Brightcove Player SDK's Video: its properties ("id", "name", "stillImageUri")
// and its sources by delivery type.
package com.brightcove.player.model;

import com.brightcove.player.media.DeliveryType;

import java.util.Map;

public class Video {

    private final Map<String, Object> properties;
    private final Map<DeliveryType, SourceCollection> sourceCollections;

    public Video(Map<String, Object> properties, Map<DeliveryType, SourceCollection> sourceCollections) {
        this.properties = properties;
        this.sourceCollections = sourceCollections;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    public String getStillImageUri() {
        return (String) properties.get("stillImageUri");
    }
}
