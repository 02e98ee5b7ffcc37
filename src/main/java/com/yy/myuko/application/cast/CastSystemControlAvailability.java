/*
 * Holds four flags saying which playback controls (play/pause toggle, seek, previous, next) can be
 * used, with value equality over all four.
 */
package com.yy.myuko.application.cast;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.HashCombiner;

@StabilityInferred(parameters = 1)
public final class CastSystemControlAvailability {
    private final boolean canTogglePlayback;
    private final boolean canSeek;
    private final boolean canGoPrevious;
    private final boolean canGoNext;

    /**
     * Stores the flags as given; there are no setters, so a change in availability needs a new
     * instance.
     */
    public CastSystemControlAvailability(boolean canTogglePlayback, boolean canSeek, boolean canGoPrevious, boolean canGoNext) {
        this.canTogglePlayback = canTogglePlayback;
        this.canSeek = canSeek;
        this.canGoPrevious = canGoPrevious;
        this.canGoNext = canGoNext;
    }

    public final boolean getCanTogglePlayback() {
        return this.canTogglePlayback;
    }

    public final boolean getCanSeek() {
        return this.canSeek;
    }

    public final boolean getCanGoPrevious() {
        return this.canGoPrevious;
    }

    public final boolean getCanGoNext() {
        return this.canGoNext;
    }

    @Override
    public String toString() {
        return "CastSystemControlAvailability(canTogglePlayback=" + this.canTogglePlayback + ", canSeek=" + this.canSeek + ", canGoPrevious=" + this.canGoPrevious + ", canGoNext=" + this.canGoNext + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Only another CastSystemControlAvailability can be equal, and all four flags must match.
        if (!(obj instanceof CastSystemControlAvailability)) return false;
        CastSystemControlAvailability other = (CastSystemControlAvailability) obj;
        if (this.canTogglePlayback != other.canTogglePlayback) return false;
        if (this.canSeek != other.canSeek) return false;
        if (this.canGoPrevious != other.canGoPrevious) return false;
        if (this.canGoNext != other.canGoNext) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same four flags that equals compares, so equal objects share a hash:
        // canTogglePlayback's hash times 31 is folded with canSeek and then canGoPrevious through
        // HashCombiner.combine, and canGoNext's hash is added last.
        return Boolean.hashCode(this.canGoNext) + HashCombiner.combine(HashCombiner.combine(Boolean.hashCode(this.canTogglePlayback) * 31, 31, this.canSeek), 31, this.canGoPrevious);
    }
}
