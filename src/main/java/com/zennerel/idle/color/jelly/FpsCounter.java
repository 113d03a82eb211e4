/*
 * Accumulates the time from each markStart to the following tick and counts ticks, clearing both
 * totals once at least 1.1 seconds have passed since the last reset.
 */
package com.zennerel.idle.color.jelly;

import com.ui.UiApplication;

public class FpsCounter {
    private final UiApplication host;
    private long startNanos;
    private int elapsedNanos;
    private int frameCount;
    private long lastReportNanos;

    public FpsCounter(UiApplication host) {
        this.host = host;
    }

    public void markStart() {
        this.startNanos = System.nanoTime();
    }

    public void tick() {
        long now = System.nanoTime();
        this.elapsedNanos += now - startNanos;
        frameCount++;
        // 1100000000 nanoseconds is 1.1 seconds.
        if (now - lastReportNanos >= 1100000000L) {
            lastReportNanos = now;
            int totalMs = elapsedNanos;
            int frames = frameCount;
            elapsedNanos = 0;
            frameCount = 0;
        }
    }
}
