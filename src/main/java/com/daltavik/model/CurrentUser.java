/*
 * Extends User with a Twitter OAuth token and secret, held as plain fields with getters and
 * setters. The copy constructor copies through User's own copy constructor and leaves both
 * credentials null.
 */
package com.daltavik.model;

/**
 * The user of this device. The Twitter credentials are kept in preferences by Data, not in the
 * users table.
 */
public class CurrentUser extends User {

    private String twitterOAuthToken;
    private String twitterOAuthTokenSecret;

    public CurrentUser(String id, String username) {
        super(id, username);
    }

    public CurrentUser(User user) {
        super(user);
    }

    public String getTwitterOAuthToken() {
        return twitterOAuthToken;
    }

    public void setTwitterOAuthToken(String twitterOAuthToken) {
        this.twitterOAuthToken = twitterOAuthToken;
    }

    public String getTwitterOAuthTokenSecret() {
        return twitterOAuthTokenSecret;
    }

    public void setTwitterOAuthTokenSecret(String twitterOAuthTokenSecret) {
        this.twitterOAuthTokenSecret = twitterOAuthTokenSecret;
    }
}
