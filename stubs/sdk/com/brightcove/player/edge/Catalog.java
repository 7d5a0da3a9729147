// Stand-in for the Brightcove Player SDK's Catalog: looks a video up on the content server
// stand-in, GET Configuration.BASE_URL + "videos/<id>" ->
// {"id","name","stillImageUri","sources":[{"url","size"}]}, and answers with its MP4 sources.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.mivonia.professional.config.Configuration;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Catalog {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The server stand-in needs neither the account id nor the policy key. */
    public Catalog(EventEmitterImpl eventEmitter, String accountId, String policyKey) {
    }

    /** Fetches off the main thread and calls the listener back on the main thread. */
    public void findVideoByID(final String videoId, final VideoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try (Response response = CLIENT.newCall(new Request.Builder()
                        .url(Configuration.BASE_URL + "videos/" + videoId).build()).execute()) {
                    if (response.code() == 404) {
                        answer = error(listener, "No data for video_id=" + videoId);
                    } else if (!response.isSuccessful()) {
                        answer = error(listener, "Server answered " + response.code() + " for video_id=" + videoId);
                    } else {
                        final Video video = toVideo(new Gson().fromJson(response.body().string(), VideoJson.class));
                        answer = new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideo(video);
                            }
                        };
                    }
                } catch (Exception e) {
                    answer = error(listener, "Lookup failed (" + e.getClass().getSimpleName() + ") for video_id=" + videoId);
                }
                new Handler(Looper.getMainLooper()).post(answer);
            }
        }).start();
    }

    private static Runnable error(final VideoListener listener, final String message) {
        return new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        };
    }

    private static Video toVideo(VideoJson json) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("id", json.id);
        properties.put("name", json.name);
        properties.put("stillImageUri", json.stillImageUri);
        Set<Source> sources = new LinkedHashSet<>();
        if (json.sources != null) {
            for (SourceJson source : json.sources) {
                sources.add(new Source(source.url, source.size));
            }
        }
        // Every source is filed under MP4 whatever its format; the real SDK groups a video's
        // sources by their actual delivery type, such as HLS or DASH.
        return new Video(properties, Collections.singletonMap(DeliveryType.MP4, new SourceCollection(sources)));
    }

    private static class VideoJson {
        String id;
        String name;
        String stillImageUri;
        List<SourceJson> sources;
    }

    private static class SourceJson {
        String url;
        int size;
    }
}
