// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.models;

public class WaterfallFilterData {
    private final String placementId;
    private final String channelId;

    public WaterfallFilterData(String placementId, String channelId) {
        this.placementId = placementId;
        this.channelId = channelId;
    }

    public String getPlacementId() { return placementId; }

    public String getChannelId() { return channelId; }
}
