package com.mivonia.professional.utils;

import android.content.Context;
import android.util.Log;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.ui.model.VideokeyResponse;

import java.io.File;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloaded videos live in filesDirectory/downloadvideos/&lt;name without [^\w\s]&gt;.mp4.
 */
public class VideoUtils {

    /**
     * True when the video account id and policy key are stored; otherwise asks the server for
     * them (stored as videoAccId / videoPolicyKey when they arrive) and returns false.
     */
    public static boolean getVideoAccId(Context context) {
        final StorageUtil store = StorageUtil.getInstance(context);
        if (!store.getString("videoAccId").equals("") && !store.getString("videoPolicyKey").equals("")) {
            return true;
        }
        new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getvideoKeyResponse("merck-manuals/v1/videokey")
                .enqueue(new Callback<VideokeyResponse>() {
                    @Override
                    public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> response) {
                        VideokeyResponse key = response.body();
                        if (key != null) {
                            store.setString("videoAccId", key.getAccountId());
                            store.setString("videoPolicyKey", key.getPolicyKey());
                        }
                    }

                    @Override
                    public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                        Log.e("VideoUtils", "Video key request failed", t);
                    }
                });
        return false;
    }

    /** Marks each video online unless it has been downloaded. A null list is left alone. */
    public static void checkVideoExist(List<VideoResponse> videos) {
        if (videos == null) {
            return;
        }
        for (VideoResponse video : videos) {
            video.setIsOnline("false".equals(checkVideoFileExist(video.getName())));
        }
    }

    /** "true" when the named video has been downloaded, else "false". */
    public static String checkVideoFileExist(String videoName) {
        File dir = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
        return String.valueOf(new File(dir, videoName.replaceAll("[^\\w\\s]", "") + ".mp4").exists());
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
