// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.models;

/** What the SDK tells about a shown ad. The stand-in never fills, so it never builds one itself. */
public class AdInfo {
    private final String placementId;
    private final String networkName;
    private final int networkId;
    private final String eCPM;

    public AdInfo(String placementId, String networkName, int networkId, String eCPM) {
        this.placementId = placementId;
        this.networkName = networkName;
        this.networkId = networkId;
        this.eCPM = eCPM;
    }

    public String getPlacementId() { return placementId; }

    public String getNetworkName() { return networkName; }

    public int getNetworkId() { return networkId; }

    public String geteCPM() { return eCPM; }
}
