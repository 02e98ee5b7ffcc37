/*
 * Immutable value recording whether a loading segment is shown, its hold time in milliseconds and
 * a relayed flag. Equality, hashing and the text form are all built from these three fields.
 */
package com.yy.myuko.shared.presentation.widget;

import androidx.compose.runtime.internal.StabilityInferred;


@StabilityInferred(parameters = 1)
public final class PageLoadingSegment {
    private final long holdMs;
    private final boolean relayed;
    private final boolean shown;
    
    public PageLoadingSegment(boolean shown, long holdMs, boolean relayed) {
        super();
        this.shown = shown;
        this.holdMs = holdMs;
        this.relayed = relayed;
    }
    
    public final long getHoldMs() {
        return holdMs;
    }
    
    public final boolean getRelayed() {
        return relayed;
    }
    
    public final boolean getShown() {
        return shown;
    }
    
    @java.lang.Override()
    public boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageLoadingSegment)) {
            return false;
        }
        PageLoadingSegment segment = (PageLoadingSegment) other;
        if (shown != segment.shown) {
            return false;
        }
        // holdMs is compared numerically, so segments that differ only in hold time, such as 0 and
        // 300, are unequal.
        if (holdMs != segment.holdMs) {
            return false;
        }
        return relayed == segment.relayed;
    }
    
    @java.lang.Override()
    public int hashCode() {
        // The hash folds the fields in the order shown, holdMs, relayed with multiplier 31. For
        // (true, 0, false) it gives (1231*31 + 0)*31 + 1237 = 1184228.
        int result = Boolean.hashCode(shown) * 31;
        int mixed = (Long.hashCode(holdMs) + result) * 31;
        return Boolean.hashCode(relayed) + mixed;
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        return "PageLoadingSegment(shown=" + shown + ", holdMs=" + holdMs + ", relayed=" + relayed + ")";
    }
}
