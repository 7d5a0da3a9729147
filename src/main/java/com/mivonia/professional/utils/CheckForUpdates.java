package com.mivonia.professional.utils;

import androidx.annotation.NonNull;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.model.TopicSync;
import com.mivonia.professional.ui.model.VersionNumResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the content server, when online, whether newer content or a newer app version exists and
 * stores the answers ("contentUpdateStr", "playStoreAppVersion") for the home screen's status card.
 */
public class CheckForUpdates {

    private final ProfessionalApplication application;
    private final StorageUtil mStore;

    public CheckForUpdates(ProfessionalApplication application) {
        this.application = application;
        this.mStore = StorageUtil.getInstance(application);
    }

    /** contentUpdateStr = "true" when the server's topic sync date is after LastUpdatedDate. */
    public void checkUpdateStatus() {
        if (!application.isNetworkAvailable()) {
            return;
        }
        new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE)
                .enqueue(new Callback<TopicSync>() {
                    @Override
                    public void onResponse(@NonNull Call<TopicSync> call, @NonNull Response<TopicSync> response) {
                        TopicSync topicSync = response.body();
                        if (topicSync == null) {
                            return;
                        }
                        String syncDate = topicSync.getTopicSyncDate();
                        // "yyyy-MM-ddT..." to yyyyMMdd, the form of LastUpdatedDate ("" before any content is unpacked).
                        String serverDate = syncDate.split("T")[0].replace("-", "");
                        String lastUpdatedDate = mStore.getString("LastUpdatedDate");
                        mStore.setString("contentUpdateStr", String.valueOf(!lastUpdatedDate.isEmpty() && serverDate.compareTo(lastUpdatedDate) > 0));
                    }

                    @Override
                    public void onFailure(@NonNull Call<TopicSync> call, @NonNull Throwable t) {
                    }
                });
    }

    /** playStoreAppVersion = the newest app version the server names. */
    public void getVersionNum() {
        if (!application.isNetworkAvailable()) {
            return;
        }
        new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getVersionNumResponse("merck-manuals/v1/appversion", Configuration.VERSION, Configuration.LOCALE, Configuration.BRAND)
                .enqueue(new Callback<VersionNumResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<VersionNumResponse> call, @NonNull Response<VersionNumResponse> response) {
                        if (response.body() != null) {
                            mStore.setString("playStoreAppVersion", response.body().getAppversion());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VersionNumResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    /** A dotted version number ("2.10.1"), compared part by part as numbers; missing parts count as 0. */
    public static class Version implements Comparable<Version> {

        private final String[] parts;

        public Version(String version) {
            parts = version.trim().split("\\.");
        }

        /** 1 when this version is newer than the other, -1 when older, 0 when equal. */
        @Override
        public int compareTo(Version other) {
            int length = Math.max(parts.length, other.parts.length);
            for (int i = 0; i < length; i++) {
                int mine = i < parts.length ? Integer.parseInt(parts[i]) : 0;
                int theirs = i < other.parts.length ? Integer.parseInt(other.parts[i]) : 0;
                if (mine != theirs) {
                    return mine > theirs ? 1 : -1;
                }
            }
            return 0;
        }
    }
}
