package com.mivonia.professional.services;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RetrofitApi for a base URL. JSON keys are the models' field names (plain Gson).
 * Callbacks run on the main thread.
 */
public class RetrofitRestClient {

    public RetrofitApi urlInfoRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(RetrofitApi.class);
    }
}
