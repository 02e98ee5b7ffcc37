// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.splash;

import com.velrilio.sdk.WMAdBaseRequest;

import java.util.Map;

public class WMSplashAdRequest extends WMAdBaseRequest {
    private String appTitle;
    private String appDesc;
    private boolean disableAutoHideAd;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    public String getAppTitle() { return appTitle; }
    public void setAppTitle(String appTitle) { this.appTitle = appTitle; }
    public String getAppDesc() { return appDesc; }
    public void setAppDesc(String appDesc) { this.appDesc = appDesc; }
    public boolean isDisableAutoHideAd() { return disableAutoHideAd; }
    public void setDisableAutoHideAd(boolean disable) { this.disableAutoHideAd = disable; }
}
