package com.talvolio.smusicplayer3dpro.framework;

import android.os.SystemClock;

/**
 * Measures running time, leaving out the time spent paused.
 */
public class StopWatch {
    private long startTime;
    private long previousElapsedTime;
    private boolean isRunning;

    /**
     * Does nothing while already running.
     */
    public void start() {
        synchronized (this) {
            if (!isRunning) {
                startTime = SystemClock.elapsedRealtime();
                isRunning = true;
            }
        }
    }

    public void pause() {
        synchronized (this) {
            if (isRunning) {
                previousElapsedTime += SystemClock.elapsedRealtime() - startTime;
                isRunning = false;
            }
        }
    }

    /**
     * Back to zero; a running watch keeps running from now.
     */
    public void reset() {
        synchronized (this) {
            startTime = SystemClock.elapsedRealtime();
            previousElapsedTime = 0;
        }
    }

    /**
     * Milliseconds of running time.
     */
    public long getElapsedTime() {
        synchronized (this) {
            long elapsed = previousElapsedTime;
            if (isRunning) {
                elapsed += SystemClock.elapsedRealtime() - startTime;
            }
            return elapsed;
        }
    }
}
