/*
 * Stand-in for the Twitter Kit (not served by any registry): a Twitter account as users/show
 * returns it.
 */
package com.twitter.sdk.android.core.models;

public class User {

    /**
     * The real kit's User has many more fields; only this one is mapped here.
     */
    public String profileImageUrl;
}
