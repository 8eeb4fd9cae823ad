/*
 * Holds one recording session: API key, session id, start time, an event writer and timer built by
 * start, and two registries that mute, unmute and quit fan out to. start builds the writer and
 * timer and sets the active flag. markStart sets the clock that getElapsedTime and the duration
 * limit in isActive measure from. quit cancels the timer, quits the registered Quittables with an
 * EventQueue held back until the others are done, and empties both registries.
 */
package com.lanviza.engine;

import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.config.Options;
import com.lanviza.queue.EventQueue;
import com.lanviza.upload.writer.EventWriter;
import com.lanviza.upload.writer.EventWriterFactory;
import com.lanviza.utils.UrlUtils;
import com.lanviza.utils.lifecycle.Muteable;
import com.lanviza.utils.lifecycle.Quittable;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

public class Session implements Quittable, Muteable {

    /**
     * Computed once when the class loads, so every session in the process shares the same suffix.
     */
    public static final String ANONYMOUS_ID_PREFIX = "anonymous-" + System.currentTimeMillis();
    private String sessionId;
    private Timer recorderTimer;
    private long startTime = 0;
    private boolean active = false;
    private String apiKey = null;
    private long timeout = 300 * 1000;
    private Options options;
    private EventWriter eventWriter;
    private Set<Muteable> muteListeners = new HashSet<Muteable>();
    private Set<Quittable> quittables = new HashSet<Quittable>();
    private boolean enabled = true;

    /**
     * Copies only the API key and start time; id, writer, timer, options, registries and flags
     * keep their defaults.
     */
    public Session(Session other) {
        this.apiKey = other.apiKey;
        this.startTime = other.startTime;
    }

    public Session() {
    }

    public void start(String apiKey, EventWriterFactory eventWriterFactory, String rawServerEndpoint) {
        this.apiKey = apiKey;

        String endpoint = rawServerEndpoint;
        if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
            endpoint = "https://" + rawServerEndpoint + "/services/";
        }

        Log.d(Constants.TAG, "Using " + UrlUtils.toLogString(endpoint) + " as our endpoint for events");

        // Create event writer
        this.eventWriter = eventWriterFactory.create(endpoint);

        // Create timer for this session
        recorderTimer = new Timer("lanviza-recorder");

        active = true;
    }

    public Timer getTimer() {
        return recorderTimer;
    }

    public EventWriter getEventWriter() {
        return eventWriter;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Before markStart runs, startTime is 0, so this returns the full current epoch milliseconds.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * A maximum duration of -1 disables the limit; otherwise it is compared with elapsed
     * milliseconds, e.g. a limit of 60000 with 61000 elapsed reports false while the active flag
     * is still true.
     */
    public boolean isActive() {
        if (options != null) {
            if (options.getMaxSessionDuration() != -1) {
                if (getElapsedTime() >= options.getMaxSessionDuration()) {
                    return false;
                }
            }
        }

        return active;
    }

    /**
     * True only when every listener is muted; with none registered the loop never runs and the
     * result stays true.
     */
    public synchronized boolean isMuted() {
        boolean result = true;

        for (Muteable m : muteListeners) {
            result = result && m.isMuted();
        }

        return result;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void mute() {
        for (Muteable m : muteListeners) {
            m.mute();
        }
    }

    /**
     * The timer is cancelled and purged first, so no further scheduled task starts. Non-queue
     * quittables quit inside the loop; an EventQueue met in the loop is only remembered and quit
     * after the loop ends.
     */
    public synchronized void quit() {
        this.active = false;

        if (recorderTimer != null) {
            recorderTimer.cancel();
            recorderTimer.purge();
            recorderTimer = null;
        }

        muteListeners.clear();

        EventQueue queue = null;

        for (Quittable q : quittables) {
            if (!(q instanceof EventQueue)) {
                q.quit();
            } else {
                queue = (EventQueue) q;
            }
        }

        if (queue != null) {
            queue.quit();
        }

        quittables.clear();
    }

    public synchronized void unmute() {
        for (Muteable m : muteListeners) {
            m.unmute();
        }
    }

    public synchronized void removeMuteListener(Muteable m) {
        muteListeners.remove(m);
    }

    public synchronized void removeQuittable(Quittable q) {
        quittables.remove(q);
    }

    /**
     * Matches are gathered first and removed afterwards, since removing from the HashSet while
     * iterating it would throw ConcurrentModificationException. isAssignableFrom also matches
     * subclasses of t.
     */
    public synchronized void removeQuittablesOfType(Class t) {
        Set<Quittable> quittablesToRemove = new HashSet<Quittable>();

        for (Quittable q : quittables) {
            if (t.isAssignableFrom(q.getClass())) {
                quittablesToRemove.add(q);
            }
        }

        for (Quittable q : quittablesToRemove) {
            quittables.remove(q);
        }
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized void addMuteListener(Muteable m) {
        muteListeners.add(m);
    }

    public synchronized void removeMuteListenersOfType(Class t) {
        Set<Muteable> listenersToRemove = new HashSet<Muteable>();

        for (Muteable m : muteListeners) {
            if (t.isAssignableFrom(m.getClass())) {
                listenersToRemove.add(m);
            }
        }

        for (Muteable m : listenersToRemove) {
            muteListeners.remove(m);
        }
    }

    public synchronized void addQuittable(Quittable q) {
        quittables.add(q);
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
