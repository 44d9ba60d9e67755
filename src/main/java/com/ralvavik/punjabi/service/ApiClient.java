package com.ralvavik.punjabi.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the one Retrofit client that ApiService is created from; plain-string bodies go through
 * the scalars converter, the rest through Gson.
 */
public class ApiClient {
    // the app's web API (the stub server in stubs/server)
    private static final String BASE_URL = "http://localhost:8080/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // Scalars must come first: Retrofit asks converters in order, and Gson accepts every
            // type, so String bodies such as getUserId's would be parsed as JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
