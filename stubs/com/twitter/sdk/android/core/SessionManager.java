/*
 * Stand-in for the Twitter Kit (not served by any registry): holds the session of the last
 * sign-in, in memory.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private volatile T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
