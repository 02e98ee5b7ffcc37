// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk;

import com.velrilio.sdk.models.WaterfallFilterData;

/** A filter the SDK asks about each source of a waterfall; a non-null error drops that source. */
public abstract class WMWaterfallFilter {
    private final String placementId;

    public WMWaterfallFilter(String placementId) { this.placementId = placementId; }

    public String getPlacementId() { return placementId; }

    public abstract WindMillError doFilter(WaterfallFilterData data);
}
