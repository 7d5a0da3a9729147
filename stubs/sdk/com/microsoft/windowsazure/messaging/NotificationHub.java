// Stand-in for Azure Notification Hubs' NotificationHub: registers a push token with the content
// server stand-in, GET Configuration.BASE_URL + "notifications/register?hub=<hubName>&token=<token>"
// -> {"registrationId"}. Blocking: call it off the main thread.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import com.google.gson.Gson;
import com.mivonia.professional.config.Configuration;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NotificationHub {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String hubName;

    /** The server stand-in needs no connection string. */
    public NotificationHub(String hubName, String connectionString, Context context) {
        this.hubName = hubName;
    }

    public Registration register(String token) throws IOException {
        HttpUrl url = HttpUrl.get(Configuration.BASE_URL + "notifications/register").newBuilder()
                .addQueryParameter("hub", hubName)
                .addQueryParameter("token", token)
                .build();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Registration failed: HTTP " + response.code());
            }
            return new Gson().fromJson(response.body().string(), Registration.class);
        }
    }

    public static class Registration {
        private String registrationId;

        public String getRegistrationId() {
            return registrationId;
        }
    }
}
