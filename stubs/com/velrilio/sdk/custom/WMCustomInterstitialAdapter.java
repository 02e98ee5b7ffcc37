// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a custom network's interstitial adapter, which the SDK loads by name. The adapter reports to the SDK
 * through the call* methods; the SDK side listens with a Listener.
 */
public abstract class WMCustomInterstitialAdapter {
    /** localExtra key of the interstitial type (0, 2 interstitial, 1 fullscreen). */
    public static final String KEY_AD_TYPE = "adType";
    /** localExtra key telling that the ad is rendered natively by the host. */
    public static final String KEY_NATIVE_RENDER = "nativeRender";

    public interface Listener {
        void onLoadSuccess();

        void onLoadFail(WMAdapterError error);

        void onPlayError(WMAdapterError error);
    }

    private String channelId;
    private int interstitialAdType;
    private Listener listener;

    public abstract void loadAd(Context context, Map<String, Object> dicParams, Map<String, Object> localExtra);

    public abstract void showAd(Activity activity, HashMap<String, String> configMap, Map<String, Object> localExtra);

    public abstract void destroyAd();

    public abstract boolean isReady();

    public abstract Map<String, Object> getMediaExtraOption();

    public Object getChannelObject() { return null; }

    public void notifyBiddingResult(boolean isWin, String mainBidInfoName, Map<String, Object> dic) {}

    public void setup(String channelId, int interstitialAdType, Listener listener) {
        this.channelId = channelId;
        this.interstitialAdType = interstitialAdType;
        this.listener = listener;
    }

    public String getChannelId() { return channelId; }

    public int getInterstitialAdType() { return interstitialAdType; }

    public boolean isNativeRender(Map<String, Object> localExtra) {
        return localExtra != null && Boolean.TRUE.equals(localExtra.get(KEY_NATIVE_RENDER));
    }

    public void callLoadSuccess() {
        if (listener != null) listener.onLoadSuccess();
    }

    public void callLoadFail(WMAdapterError error) {
        if (listener != null) listener.onLoadFail(error);
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        if (listener != null) listener.onPlayError(error);
    }
}
