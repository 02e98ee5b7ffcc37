/*
 * Process-wide gate that decides whether the splash's first frame should still be held. Content
 * readiness and the current wait reason live in static volatile fields, so any thread reads the
 * latest values. Once content is marked ready the frame is released regardless of time, and
 * otherwise a hold lasts below 1500 ms.
 */
package com.yy.myuko.shared.presentation.screen.splash;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@StabilityInferred(parameters = 0)
public final class SplashFirstFrameGate {
    /**
     * Once set true, this class never resets it.
     */
    private static volatile boolean contentReady = false;
    public static final SplashFirstFrameGate INSTANCE = new SplashFirstFrameGate();
    /**
     * Starts as COMPOSE and this class can only move it to IMAGE.
     */
    private static volatile Wait waiting = Wait.COMPOSE;
    public static final int $stable = 8;

    public enum Wait {
        COMPOSE("compose"),
        IMAGE("image");
        
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final String logValue;

        Wait(String logValue) {
            this.logValue = logValue;
        }

        public final String getLogValue() {
            return this.logValue;
        }

        public static EnumEntries<Wait> getEntries() {
            return $ENTRIES;
        }
    }

    private SplashFirstFrameGate() {
    }

    public final Wait getWaitingFor() {
        return waiting;
    }

    public final void awaitImage() {
        // Switches to waiting on an image only while content is not ready, so a call after
        // markContentReady leaves the value unchanged.
        if (!contentReady) {
            waiting = Wait.IMAGE;
        }
    }

    public final void markContentReady() {
        contentReady = true;
    }

    public final boolean isContentReady() {
        return contentReady;
    }

    public final boolean shouldHoldFirstFrame(long elapsedMs) {
        // Holds only while content is not ready and elapsedMs is below 1500. For example, 1499
        // holds and 1500 releases.
        return !contentReady && elapsedMs < 1500;
    }
}
