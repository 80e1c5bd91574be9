package com.ixviren.ixviren.api.model.user;

/**
 * Credentials the sign-in sends as HTTP Basic authorization.
 */
public class UserBody {

    private String user;
    private String pass;

    public UserBody(String user, String pass) {
        this.user = user;
        this.pass = pass;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}
