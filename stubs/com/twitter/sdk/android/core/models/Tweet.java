/*
 * Stand-in for the Twitter Kit (not served by any registry): a posted tweet.
 */
package com.twitter.sdk.android.core.models;

/**
 * This class has no fields, so nothing in the answer is kept; the real Tweet has id, text, user
 * and more.
 */
public class Tweet {
}
