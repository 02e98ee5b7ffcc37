// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.splash;

import android.app.Activity;

import com.velrilio.sdk.WMNoFill;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.AutoAdLoadListener;

public class WMSplashAd {
    private final WMSplashAdRequest request;
    private WMSplashAdListener listener;
    private AutoAdLoadListener autoLoadListener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request) { this.request = request; }

    public void setSplashADListener(WMSplashAdListener listener) { this.listener = listener; }

    public void setAutoAdLoadListener(AutoAdLoadListener listener) { this.autoLoadListener = listener; }

    public void loadAdOnly() {
        final String placementId = request.getPlacementId();
        WMNoFill.post(() -> {
            WMSplashAdListener current = listener;
            if (current != null) current.onSplashAdFailToLoad(WindMillError.ERROR_AD_NO_FILL, placementId);
        });
    }

    public boolean isReady() { return false; }

    public String getLoadFailMessages() { return WMNoFill.LOAD_FAIL_MESSAGES; }

    public void destroy() {
        listener = null;
        autoLoadListener = null;
    }
}
