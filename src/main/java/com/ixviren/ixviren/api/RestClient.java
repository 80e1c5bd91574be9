/*
 * Builds Retrofit adapters for Api against BASE_URL, with OkHttp as transport and Gson using one
 * shared date format. get() lazily creates one shared RestClient whose plain service has no
 * interceptor, so its callers pass the header per call. getAuthService and getPostNotifyService
 * each build a new adapter and OkHttp client on every call, with an interceptor that adds the
 * Authorization header for Basic login or the App token.
 */
package com.ixviren.ixviren.api;

import com.ixviren.ixviren.api.model.user.UserBody;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClient {

    /**
     * The system property ixviren.api.url points the app at another server, such as the stand-in.
     */
    public static final String BASE_URL = System.getProperty("ixviren.api.url", "https://api.ixviren.com/v1");

    /**
     * Set on the first get() call; every later call returns this same object.
     */
    private static RestClient instance;

    private Api apiService;

    /**
     * Used by all three Gson instances, so Date fields parse and serialize the same through every
     * service.
     */
    String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";

    public RestClient() {

        Gson gson = new GsonBuilder()
                .setDateFormat(dateFormat).create();

        // BASIC keeps Authorization headers out of the log
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new AndroidLog("RetroFit"))
                .setEndpoint(BASE_URL)
                .setClient(new OkClient(new OkHttpClient()))
                .setConverter(new GsonConverter(gson))
                .build();

        setApiService(restAdapter.create(Api.class));
    }

    /**
     * Creates the instance on first use, which also builds the plain Api service in the
     * constructor.
     */
    public static RestClient get() {
        if (instance == null) {
            instance = new RestClient();
        }

        return instance;
    }

    public Api getApiService() {
        return apiService;
    }
    /**
     * Each call captures the given user in a new interceptor, so every request through the
     * returned Api carries that user's Basic header. Callers should keep the returned Api, because
     * calling this again builds another adapter and client.
     */
    public Api getAuthService(UserBody user) {
        AuthRequestInterceptor authRequestInterceptor = new AuthRequestInterceptor();
        authRequestInterceptor.setUser(user);

        Gson gson = new GsonBuilder()
                .setDateFormat(dateFormat).create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setRequestInterceptor(authRequestInterceptor)
                .setLog(new AndroidLog("RetroFit"))
                .setEndpoint(BASE_URL)
                .setClient(new OkClient(new OkHttpClient()))
                .setConverter(new GsonConverter(gson))
                .build();

        return restAdapter.create(Api.class);
    }


    /**
     * The interceptor reads the App token per request, so the returned Api keeps working after the
     * token changes.
     */
    public Api getPostNotifyService() {
        NotifyRequestInterceptor notifyRequestInterceptor = new NotifyRequestInterceptor();

        Gson gson = new GsonBuilder()
                .setDateFormat(dateFormat).create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setRequestInterceptor(notifyRequestInterceptor)
                .setLog(new AndroidLog("RetroFit"))
                .setEndpoint(BASE_URL)
                .setClient(new OkClient(new OkHttpClient()))
                .setConverter(new GsonConverter(gson))
                .build();

        return restAdapter.create(Api.class);
    }


    /**
     * Replaces the Api that getApiService returns; the constructor is what first fills it.
     */
    public void setApiService(Api apiService) {
        this.apiService = apiService;
    }
}
