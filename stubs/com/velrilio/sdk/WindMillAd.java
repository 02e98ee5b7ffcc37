// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    private final List<WMWaterfallFilter> filters = new CopyOnWriteArrayList<>();
    private WMAdConfig adConfig;
    private boolean initialized;
    private volatile boolean personalizedAdvertisingOn = true;

    public static WindMillAd sharedAds() { return INSTANCE; }

    public interface WindMillAdInitListener {
        void onInitFailed(int code, String message);
        void onInitSuccess();
    }

    public void setUserAge(int age) {}
    public void setAdult(boolean adult) {}
    public void setPersonalizedAdvertisingOn(boolean on) { personalizedAdvertisingOn = on; }
    public boolean isPersonalizedAdvertisingOn() { return personalizedAdvertisingOn; }
    public void setDebugEnable(boolean debug) {}
    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {}
    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {}

    public WMAdConfig getAdConfig() { return adConfig; }

    public boolean isInit() { return initialized; }

    public void addFilter(WMWaterfallFilter filter) { filters.add(filter); }

    public List<WMWaterfallFilter> getFilters() { return filters; }

    /** Init needs no network here: it succeeds, and every later load reports no fill. */
    public void startWithAppId(Context context, String appId, WMAdConfig config, WindMillAdInitListener listener) {
        adConfig = config;
        initialized = true;
        if (listener != null) listener.onInitSuccess();
    }
}
