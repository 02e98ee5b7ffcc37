// Stand-in for the Octopus ad SDK (com.octopus.ad): only the members the Octopus custom adapter (com/velrilio/octopus)
// calls. It has no ad sources: it loads and shows nothing.
package com.octopus.ad;

import android.content.Context;

public final class Octopus {
    private static volatile OctopusAdSdkController controller;
    private static volatile String appId;
    private static volatile boolean limitPersonalAds;

    private Octopus() {}

    /** Init needs no network here; it keeps the app id and the host's privacy controller. */
    public static void init(Context context, String id, OctopusAdSdkController sdkController) {
        appId = id;
        controller = sdkController;
    }

    public static void setLimitPersonalAds(boolean limit) { limitPersonalAds = limit; }

    public static boolean isLimitPersonalAds() { return limitPersonalAds; }

    public static String getAppId() { return appId; }

    public static OctopusAdSdkController getController() { return controller; }

    public static String getSdkVersion() { return "0.0.0-standin"; }
}
