/*
 * A chapter exposes its name, start offset and duration through read-only getters.
 */
package org.tallator.mediamp.metadata;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(
        parameters = 1
)
public final class Chapter {
    private String name;
    /**
     * Offset and duration share the millisecond unit, so offset plus duration gives the chapter's
     * end position.
     */
    private long offsetMillis;
    private long durationMillis;
    public final String getName() {
        return this.name;
    }

    public final long getOffsetMillis() {
        return this.offsetMillis;
    }

    public final long getDurationMillis() {
        return this.durationMillis;
    }
}
