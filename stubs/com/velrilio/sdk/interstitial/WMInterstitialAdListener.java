// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.interstitial;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public interface WMInterstitialAdListener {
    void onInterstitialAdLoadSuccess(String placementId);
    void onInterstitialAdLoadError(WindMillError error, String placementId);
    void onInterstitialAdPlayStart(AdInfo adInfo);
    void onInterstitialAdPlayEnd(AdInfo adInfo);
    void onInterstitialAdPlayError(WindMillError error, String placementId);
    void onInterstitialAdClicked(AdInfo adInfo);
    void onInterstitialAdClosed(AdInfo adInfo);
}
