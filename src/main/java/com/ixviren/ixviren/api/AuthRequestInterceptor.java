/*
 * Adds an HTTP Basic Authorization header built from the UserBody given to setUser. Until setUser
 * gets a non-null user, requests pass through unchanged.
 */
package com.ixviren.ixviren.api;

import android.util.Base64;

import com.ixviren.ixviren.api.model.user.UserBody;

import retrofit.RequestInterceptor;

public class AuthRequestInterceptor implements RequestInterceptor {


    private UserBody user;

    @Override
    public void intercept(RequestFacade requestFacade) {
        if(user != null) {
            String authValue = encodeCredentialsForBasicAuthorization();
            requestFacade.addHeader("Authorization", authValue);
        }
    }


    /**
     * User and password are joined with a colon and Base64-encoded; for user a and password b this
     * gives Basic YTpi. NO_WRAP prevents a trailing newline, which would break the header.
     */
    private String encodeCredentialsForBasicAuthorization() {
        final String credentials = user.getUser() + ":" + user.getPass();

        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    public void setUser(UserBody user) {
        this.user = user;
    }
}
