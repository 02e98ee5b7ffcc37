/*
 * Holds two final booleans, shouldExit and connectedSinceOpen, so instances cannot change after
 * construction. Equality, hashing and toString all work on the flag values, so any two results
 * with the same flags compare equal.
 */
package com.yy.myuko.shared.presentation.screen.cast;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class CastScreenSessionLossCheck {
    private final boolean connectedSinceOpen;
    private final boolean shouldExit;

    /**
     * Argument order is shouldExit first, then connectedSinceOpen; swapping them still compiles,
     * because both are boolean.
     */
    public CastScreenSessionLossCheck(boolean shouldExit, boolean connectedSinceOpen) {
        this.shouldExit = shouldExit;
        this.connectedSinceOpen = connectedSinceOpen;
    }

    public final boolean getConnectedSinceOpen() {
        return this.connectedSinceOpen;
    }

    public final boolean getShouldExit() {
        return this.shouldExit;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(other instanceof CastScreenSessionLossCheck)) {
            return false;
        }
        CastScreenSessionLossCheck castScreenSessionLossCheck = (CastScreenSessionLossCheck) other;
        if (this.shouldExit != castScreenSessionLossCheck.shouldExit) {
            return false;
        }
        return this.connectedSinceOpen == castScreenSessionLossCheck.connectedSinceOpen;
    }

    @Override
    public int hashCode() {
        // Combines both flags; e.g. shouldExit true and connectedSinceOpen false give 1231 * 31 +
        // 1237 = 39398.
        return (Boolean.hashCode(this.shouldExit) * 31) + Boolean.hashCode(this.connectedSinceOpen);
    }

    @Override
    public String toString() {
        return "CastScreenSessionLossCheck(shouldExit=" + this.shouldExit + ", connectedSinceOpen=" + this.connectedSinceOpen + ")";
    }
}
