package com.velrilio.octopus;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.octopus.ad.Octopus;
import com.octopus.ad.OctopusAdSdkController;
import com.octopus.ad.model.OctLocation;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts the Octopus ad network to the WindMill custom-adapter framework: it initialises the
 * network SDK, forwards privacy and device settings from the app's custom controller, and supplies
 * static helpers that its ad adapters use. During initializeADN, customController is captured once
 * from the shared ad config, and the anonymous OctopusAdSdkController reads that field on each
 * callback. castBiddingInfo turns framework bid data into a win or loss price map, and
 * getCoordinateType maps a location provider name to a numeric coordinate system.
 */
public class OctopusAdapterProxy extends WMCustomAdapterProxy {
    private String logTag = "OctopusAdapterProxy";
    /**
     * Stays null unless the shared config supplied a controller at init; while null, every SDK
     * callback falls back to the Octopus defaults.
     */
    private WMCustomController customController;

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> info) {
        // Any failure here, including a non-String appId causing a ClassCastException, is caught
        // and reported through callInitFail with the load error code.
        try {
            String appId = (String) info.get("appId");

            WMLogUtil.i(logTag + "-----initializeADN:" + appId);
            // The framework is notified before the SDK call; callInitSuccess follows only after
            // init and the personal-ads setting both complete without throwing.
            callInitBefore(null);
            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            if (adConfig != null && adConfig.getCustomController() != null) {
                customController = adConfig.getCustomController();
            }
            Octopus.init(context, appId, new OctopusAdSdkController() {
                @Override
                public boolean isCanUseLocation() {
                    if (customController != null) {
                        return customController.isCanUseLocation();
                    }
                    return super.isCanUseLocation();
                }

                @Override
                public boolean isCanUsePhoneState() {
                    if (customController != null) {
                        return customController.isCanUsePhoneState();
                    }
                    return super.isCanUsePhoneState();
                }

                @Override
                public String getImei() {
                    if (customController != null) {
                        return customController.getDevImei();
                    }
                    return super.getImei();
                }

                @Override
                public boolean isCanUseOaid() {
                    if (customController != null) {
                        return customController.isCanUseOaid();
                    }
                    return super.isCanUseOaid();
                }

                @Override
                public String getOaid() {
                    if (customController != null) {
                        return customController.getDevOaid();
                    }
                    return super.getOaid();
                }

                // A location is passed on only when the controller exists and returns a non-null
                // Location; its provider decides the coordinate type, for example "GCJ-02" gives
                // 1.
                @Override
                public OctLocation getLocation() {
                    if (customController != null) {
                        Location location = customController.getLocation();
                        if (location != null) {
                            int sourceType = getCoordinateType(location);
                            return new OctLocation(location.getLongitude(), location.getLatitude(), sourceType, location.getTime());
                        }
                    }
                    return super.getLocation();
                }
            });
            // The same value is re-applied in notifyPrivacyStatusChange whenever the app's privacy
            // setting changes.
            Octopus.setLimitPersonalAds(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            callInitSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public int getAdapterSdkVersion() {
        return 39000;
    }

    @Override
    public String getNetworkSdkVersion() {
        return Octopus.getSdkVersion();
    }


    @Override
    public void notifyPrivacyStatusChange() {
        try {
            Octopus.setLimitPersonalAds(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new map with "request_id" set to the string form of "llsid", or null when the
     * input map is null or has no "llsid" entry.
     */
    public static Map<String, Object> getRequestId(Map<String, Object> info) {
        if (info != null) {
            Object llsid = info.get("llsid");
            WMLogUtil.i("KuaiShouAdapterProxy------getRequestId " + llsid);
            if (llsid != null) {
                HashMap<String, Object> option = new HashMap<>();
                option.put("request_id", llsid.toString());
                WMLogUtil.i("KuaiShouAdapterProxy------option " + option);
                return option;
            }
        } else {
            WMLogUtil.i("KuaiShouAdapterProxy------getRequestId map null ");
        }
        return null;
    }

    /**
     * For a win, returns only "bidEcpm"; otherwise returns "auctionPrice". A null info map throws,
     * which callers catch.
     */
    public static Map<String, Object> castBiddingInfo(boolean isWin, Map<String, String> info) {
        HashMap<String, Object> ext = new HashMap<>();
        if (isWin) {
            // WIN_ECPM overrides WINNER_ECPM when non-empty: with WINNER_ECPM "50" and WIN_ECPM
            // "80", bidEcpm is "80".
            String price = info.get(WMBidUtil.WINNER_ECPM);
            if (!TextUtils.isEmpty(info.get(WMBidUtil.WIN_ECPM))) {
                price = info.get(WMBidUtil.WIN_ECPM);
            }
            ext.put("bidEcpm", price);

            WMLogUtil.i("---notifyBiddingResult---castBiddingInfo---isWin:" + info.get(WMBidUtil.LOSS_ECPM));
            return ext;
        } else {
            String adn = info.get(WMBidUtil.ADN);
            if (!TextUtils.isEmpty(adn)) {
                switch (adn) {
                    case "9":
                        break;
                    case "19":
                        break;
                    case "16":
                        break;
                    case "13":
                        break;
                    case "28":
                        break;
                    case "21":
                        break;
                }
            }
        }

        // Loss price prefers ECPM and falls back to WIN_ECPM when ECPM is empty; it may still be
        // null if both are missing.
        String bidEcpm = info.get(WMBidUtil.ECPM);
        if (TextUtils.isEmpty(bidEcpm)) {
            bidEcpm = info.get(WMBidUtil.WIN_ECPM);
        }
        ext.put("auctionPrice", bidEcpm);

        return ext;
    }

    /**
     * Matches provider names case-insensitively: 0 for WGS-84 or GPS, 1 for GCJ-02 or the AMap
     * aliases, 2 for the Baidu aliases; a null or unknown provider also gives 0.
     */
    public static int getCoordinateType(Location location) {
        // 海外：WGS-84
        // 国内：GCJ-02
        String provider = location.getProvider();
        if ("WGS-84".equalsIgnoreCase(provider) || "GPS".equalsIgnoreCase(provider)) {
            return 0;
        } else if ("GCJ-02".equalsIgnoreCase(provider) || "AMAP".equalsIgnoreCase(provider) || "GAODE".equalsIgnoreCase(provider) || "高德".equalsIgnoreCase(provider)) {
            return 1;
        } else if ("BAIDU".equalsIgnoreCase(provider) || "BD09".equalsIgnoreCase(provider) || "BD-09".equalsIgnoreCase(provider) || "百度".equalsIgnoreCase(provider)) {
            return 2;
        }
        return 0;
    }
}
