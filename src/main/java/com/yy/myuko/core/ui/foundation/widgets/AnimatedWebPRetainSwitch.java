/*
 * Process-wide singleton holding two volatile boolean switches, retainEnabled (initially true) and
 * logDecodeMs (initially false), which any thread can read or change through the static fields or
 * the instance accessors.
 */
package com.yy.myuko.core.ui.foundation.widgets;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class AnimatedWebPRetainSwitch {
    public static final AnimatedWebPRetainSwitch INSTANCE = new AnimatedWebPRetainSwitch();
    public static final int $stable;
    /**
     * Volatile, so a write on one thread is seen by readers on other threads without locking; the
     * setters write these static fields, so all callers share one value.
     */
    public static volatile boolean retainEnabled = true;
    public static volatile boolean logDecodeMs = false;

    private AnimatedWebPRetainSwitch() {
    }

    public final boolean getLogDecodeMs() {
        return logDecodeMs;
    }

    public final boolean getRetainEnabled() {
        return retainEnabled;
    }

    public final void setLogDecodeMs(boolean logDecodeMs) {
        AnimatedWebPRetainSwitch.logDecodeMs = logDecodeMs;
    }

    public final void setRetainEnabled(boolean retainEnabled) {
        AnimatedWebPRetainSwitch.retainEnabled = retainEnabled;
    }

    static {
        $stable = 8;
    }
}
