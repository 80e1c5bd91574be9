/*
 * Declares the app's REST endpoints as a Retrofit interface, resolved against RestClient.BASE_URL.
 * Every method returns void and takes a Callback last, so calls run asynchronously and deliver the
 * parsed body or an error to that callback. Path placeholders such as {userId} are filled from the
 * matching @Path arguments. Most methods take the Authorization header as an explicit argument.
 * getAuthToken and notifyMarkAsRead take none and get their header only when the Api comes from
 * RestClient.getAuthService or getPostNotifyService, whose interceptors add it.
 */
package com.ixviren.ixviren.api;

import com.ixviren.ixviren.api.model.authentication.AuthBody;
import com.ixviren.ixviren.api.model.authentication.AuthResponse;
import com.ixviren.ixviren.api.model.feeds.Feed;
import com.ixviren.ixviren.api.model.notifications.MarkAsReadBody;
import com.ixviren.ixviren.api.model.notifications.Notification;
import com.ixviren.ixviren.api.model.notifications.UnreadedNotifyResponse;
import com.ixviren.ixviren.api.model.streams.stream.Stream;
import com.ixviren.ixviren.api.model.user.UserResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface Api {


        /**
         * The body only sets how many minutes the token should stay valid; user name and password
         * travel in the Basic header added by AuthRequestInterceptor.
         */
        @POST("/authorizations")
        void getAuthToken(@Body AuthBody body, Callback<AuthResponse> cb);

        @GET("/users/{userId}")
        void getUser(@Header("Authorization") String authKey, @Path("userId") String userId, Callback<UserResponse> response);

        /**
         * No Authorization argument here, so an Api from getApiService sends this PATCH without a
         * header; the one from getPostNotifyService adds the App token.
         */
        @PATCH("/users/{userId}/notifications")
        void notifyMarkAsRead(@Path("userId") String userId, @Body MarkAsReadBody body, Callback<Void> cb);

        @GET("/users/{userId}/feeds")
        void getFeeds(@Header("Authorization") String authKey, @Path("userId") String userId, Callback<List<Feed>> response);

        @GET("/users/{userId}/notifications")
        void getNotifications(@Header("Authorization") String authKey, @Path("userId") String userId, @Query("from") String fromDate, Callback<List<Notification>> response);

        @GET("/users/{userId}/notification_count")
        void getNumberOfUnread(@Header("Authorization") String authKey, @Path("userId") String userId, Callback<UnreadedNotifyResponse> response);

        /**
         * Rows arrive as nested string lists; Gson converts no values to numbers.
         */
        @GET("/feeds/{feedId}/related_streams")
        void getRelatedStreams(@Header("Authorization") String authKey, @Path("feedId") String feedId, Callback<List<List<String>>> response);

        /**
         * from and to are primitive longs, so they are always sent, while a null aggregate or
         * limit is dropped from the query.
         */
        @GET("/feeds/{feedId}/streams/{streamId}/data")
        void getStreamData(@Header("Authorization") String authKey,
                           @Path("feedId") String feedId,
                           @Path("streamId") String streamId,
                           @Query("aggregate") String aggregate,
                           @Query("limit") String limit,
                           @Query("time_from") long from,
                           @Query("time_to") long to,
                           Callback<List<List<String>>> response);

        @GET("/feeds/{feedId}/streams")
        void getStreamsCollection(@Header("Authorization") String authKey,
                                  @Path("feedId") String feedId,
                                  Callback<List<Stream>> response);

}
