/*
 * Sets the Authorization header on every request to the token held by the App singleton. The token
 * is read again for each request and sent unchanged, with no prefix added here.
 */
package com.ixviren.ixviren.api;

import com.ixviren.ixviren.App;

import retrofit.RequestInterceptor;

public class NotifyRequestInterceptor implements RequestInterceptor {


    public NotifyRequestInterceptor() {
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
            String authorization = getBearerAuth();
            requestFacade.addHeader("Authorization", authorization);
    }

    private String getBearerAuth() {
        return App.getInstance().getToken();
    }
}
