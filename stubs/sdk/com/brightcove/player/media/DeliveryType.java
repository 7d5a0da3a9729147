// Stand-in for the Brightcove Player SDK's delivery types (the app asks only for MP4).
package com.brightcove.player.media;

public enum DeliveryType {
    MP4
}
