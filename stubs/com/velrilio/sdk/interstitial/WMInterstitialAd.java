// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.velrilio.sdk.WMNoFill;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.AutoAdLoadListener;

import java.util.HashMap;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private AutoAdLoadListener autoLoadListener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) { this.request = request; }

    public WMInterstitialAdRequest getRequest() { return request; }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) { this.listener = listener; }

    public void setAutoLoadListener(AutoAdLoadListener listener) { this.autoLoadListener = listener; }

    public void loadAd() {
        final String placementId = request.getPlacementId();
        WMNoFill.post(() -> {
            WMInterstitialAdListener current = listener;
            if (current != null) current.onInterstitialAdLoadError(WindMillError.ERROR_AD_NO_FILL, placementId);
        });
    }

    public boolean isReady() { return false; }

    public void show(Activity activity, HashMap<String, String> options) {
        final String placementId = request.getPlacementId();
        WMNoFill.post(() -> {
            WMInterstitialAdListener current = listener;
            if (current != null) current.onInterstitialAdPlayError(WindMillError.ERROR_AD_NOT_READY, placementId);
        });
    }

    public String getLoadFailMessages() { return WMNoFill.LOAD_FAIL_MESSAGES; }

    public void destroy() {
        listener = null;
        autoLoadListener = null;
    }
}
