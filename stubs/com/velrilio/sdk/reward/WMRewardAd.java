// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WMNoFill;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.AutoAdLoadListener;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private AutoAdLoadListener autoLoadListener;
    private WMAdSourceStatusListener sourceStatusListener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) { this.request = request; }

    public WMRewardAdRequest getRequest() { return request; }

    public void setRewardedAdListener(WMRewardAdListener listener) { this.listener = listener; }

    public void setAutoLoadListener(AutoAdLoadListener listener) { this.autoLoadListener = listener; }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) { this.sourceStatusListener = listener; }

    /** No source fills: the listener set at the time of the answer hears a no-fill. */
    public void loadAd() {
        final String placementId = request.getPlacementId();
        WMNoFill.post(() -> {
            WMRewardAdListener current = listener;
            if (current != null) current.onVideoAdLoadError(WindMillError.ERROR_AD_NO_FILL, placementId);
        });
    }

    public boolean isReady() { return false; }

    /** Nothing was loaded, so a show fails at once. */
    public void show(Activity activity, HashMap<String, String> options) {
        final String placementId = request.getPlacementId();
        WMNoFill.post(() -> {
            WMRewardAdListener current = listener;
            if (current != null) current.onVideoAdPlayError(WindMillError.ERROR_AD_NOT_READY, placementId);
        });
    }

    public String getLoadFailMessages() { return WMNoFill.LOAD_FAIL_MESSAGES; }

    public void destroy() {
        listener = null;
        autoLoadListener = null;
        sourceStatusListener = null;
    }
}
