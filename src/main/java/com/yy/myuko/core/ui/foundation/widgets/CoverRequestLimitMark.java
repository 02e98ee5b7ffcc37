/*
 * Mutable marker with a single volatile released flag that starts false.
 */
package com.yy.myuko.core.ui.foundation.widgets;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class CoverRequestLimitMark {
    /**
     * Volatile, so a release set on one thread is visible to readers elsewhere.
     */
    private volatile boolean released;

    public final boolean getReleased() {
        return this.released;
    }

    public final void setReleased(boolean released) {
        this.released = released;
    }
}
