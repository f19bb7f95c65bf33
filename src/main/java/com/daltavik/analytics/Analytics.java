/*
 * Writes events to the Android log. event() returns a Builder that keeps its parameters in
 * insertion order, and log() writes them at once. start() stores the current elapsed time for the
 * event, and a later end() on any Builder of the same event adds the time since then as
 * duration_ms before logging. Every line carries the user id last set through setUserId.
 */
package com.daltavik.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records events in the log. An event is logged once with log(), or timed between start() and
 * end(), which reports the time in between.
 */
public final class Analytics {

    private static final String TAG = "Analytics";
    /**
     * Keyed by event, so each event has one timing at a time: a second start() before end()
     * overwrites the first time.
     */
    private static final Map<Event, Long> startTimes = new HashMap<>();
    private static volatile String userId;

    private Analytics() {
        throw new UnsupportedOperationException();
    }

    public static Builder event(Event event) {
        return new Builder(event);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static final class Builder {

        private final Event event;
        private final Map<String, Object> params = new LinkedHashMap<>();

        private Builder(Event event) {
            this.event = event;
        }

        public Builder param(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public void log() {
            Log.i(TAG, event + " " + params + " user " + userId);
        }

        public void start() {
            synchronized (startTimes) {
                startTimes.put(event, SystemClock.elapsedRealtime());
            }
        }

        public void end() {
            Long start;
            synchronized (startTimes) {
                // Removed rather than read, so a second end() finds no start and logs without a
                // duration.
                start = startTimes.remove(event);
            }
            if (start != null) {
                params.put("duration_ms", SystemClock.elapsedRealtime() - start);
            }
            log();
        }
    }
}
