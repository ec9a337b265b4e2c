/*
 * Produces ApiService instances for a given base URL. Every call builds a new Retrofit with Gson
 * conversion, so a caller that keeps one service avoids repeating that work.
 */
package com.calleria.liketalk.videochat.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for a base URL read from preferences by the caller. getClient and
 * getApiService are the same call; each endpoint takes its path (relative to the base URL) as its
 * first argument. One OkHttpClient is shared by every service built here. Callbacks run on the
 * main looper, as Retrofit does on a device, so they may touch views.
 */
public class ApiClient {

    /**
     * Shared, so every service built here uses one connection pool and one dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static ApiService getClient(String baseUrl) {
        // Retrofit requires baseUrl to end in "/", otherwise it throws IllegalArgumentException;
        // each endpoint's relative path is resolved after it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static ApiService getApiService(String baseUrl) {
        return getClient(baseUrl);
    }
}
