/*
 * Records where a video module lands in a waterfall layout: the column it occupies and its top
 * offset. Instances are compared and hashed by both values, so equal placements can be
 * deduplicated or used as keys.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.KoinScopeResolver;

@StabilityInferred(parameters = 1)
public final class VideoModuleWaterfallPlacement {
    private final int column;
    private final int top;

    public VideoModuleWaterfallPlacement(int column, int top) {
        this.column = column;
        this.top = top;
    }

    public final int getColumn() {
        return this.column;
    }

    public final int getTop() {
        return this.top;
    }

    @Override
    public String toString() {
        return KoinScopeResolver.formatTwoInts(this.column, this.top, "VideoModuleWaterfallPlacement(column=", ", top=", ")");
    }

    @Override
    public int hashCode() {
        // Column 1 with top 200 hashes to 31 + 200 = 231. Swapping them gives 200 * 31 + 1 = 6201,
        // so the field order matters.
        return (Integer.hashCode(this.column) * 31) + Integer.hashCode(this.top);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoModuleWaterfallPlacement)) {
            return false;
        }
        VideoModuleWaterfallPlacement videoModuleWaterfallPlacement = (VideoModuleWaterfallPlacement) obj;
        // Column is checked first, and both fields must match for equality.
        if (this.column != videoModuleWaterfallPlacement.column) {
            return false;
        }
        return this.top == videoModuleWaterfallPlacement.top;
    }
}
