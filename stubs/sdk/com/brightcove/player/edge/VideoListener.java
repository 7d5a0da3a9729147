// Stand-in for the Brightcove Player SDK's VideoListener: the answer to Catalog.findVideoByID,
// called on the main thread.
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

public abstract class VideoListener {

    public abstract void onVideo(Video video);

    public abstract void onError(String error);
}
