// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk;

import java.util.Map;

public class WMAdBaseRequest {
    private final String placementId;
    private final String userId;
    private Map<String, Object> options;

    public WMAdBaseRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() { return placementId; }

    public String getUserId() { return userId; }

    public Map<String, Object> getOptions() { return options; }

    public void setOptions(Map<String, Object> options) { this.options = options; }
}
