/*
 * Interstitial adapter that chooses one of three Octopus-backed implementations at load time and
 * routes show, readiness, channel-object and bidding calls to it. A native-render load fills
 * nativeRenderAdapter; otherwise the interstitial ad type picks a fullscreen or interstitial
 * KsAdapter. Every routing method checks nativeRenderAdapter first, then adapter. Bidding results
 * are turned into win or loss notices through OctopusAdapterProxy.castBiddingInfo.
 */
package com.velrilio.octopus;

import android.app.Activity;
import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class OctopusInterstitialAdapter extends WMCustomInterstitialAdapter {

    private String className = getClass().getSimpleName();
    private KsAdapter adapter;
    private KsNativeRenderAdapter nativeRenderAdapter;

    /**
     * Native rendering, if requested in localExtra, takes precedence over adType and returns
     * early, so adapter is not set on that path.
     */
    @Override
    public void loadAd(Context context, Map<String, Object> dicParams, Map<String, Object> localExtra) {
        try {
            int adType = getInterstitialAdType();
            SigmobLog.i(className + "---loadAd: localExtra " + dicParams + "  " + adType + " " + localExtra);
            if (isNativeRender(localExtra)) {

                nativeRenderAdapter = new KsNativeRenderAdapter(2);
                nativeRenderAdapter.load(context, this, dicParams, localExtra);
                return;
            }

            // Type 1 maps to fullscreen, 0 and 2 to interstitial; any other value fails the load
            // without creating an adapter.
            if (adType == 1) {
                adapter = new KsFullscreenAdapter();
            } else if (adType == 0 || adType == 2) {
                adapter = new KsInterstitialAdapter();
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "can not get ks adType"));
                return;
            }

            adapter.load(context, this, localExtra);
        } catch (Throwable e) {
            SigmobLog.e("ks loadAd fail:", e);
            // Any throwable during load, including from the chosen adapter's load, is reported as
            // a load failure rather than propagated.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch TT loadAd error " + e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> configMap, Map<String, Object> localExtra) {

        try {
            // The native render adapter is shown whenever it exists, without a readiness check;
            // the standard adapter must report ready first.
            if (nativeRenderAdapter != null) {
                nativeRenderAdapter.showAd(activity, null, configMap, localExtra);
            } else if (adapter != null && adapter.isAdReady()) {
                adapter.show(activity);
            } else {
                // Reached when nothing was loaded or the standard ad is not ready; the error tells
                // the caller to show only after a successful load.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
        } catch (Throwable e) {

            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "catch ks presentVideoAd error " + e.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        // The standard adapter is released and cleared, and the native render adapter is cleared.
        // Afterwards isReady and showAd treat them as not loaded.
        nativeRenderAdapter = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public Object getChannelObject() {
        if (nativeRenderAdapter != null) {
            return nativeRenderAdapter.getChannelObject();
        }
        if (adapter != null) {
            return adapter.getAdObject();
        }

        // Falls back to the base implementation when neither adapter has been created.
        return super.getChannelObject();
    }


    @Override
    public boolean isReady() {

        try {

            if (nativeRenderAdapter != null) {
                return nativeRenderAdapter.isReady();
            }

            if (adapter != null) {
                return adapter.isAdReady();
            }


        } catch (Throwable throwable) {
            SigmobLog.e("ks isReady fail:", throwable);
        }

        // Not ready when no adapter exists or when a readiness check throws.
        return false;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return null;
    }

    public void setAdapter(OctopusInterstitialAdapter interstitialAdapter) {
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String mainBidInfoName, Map<String, Object> dic) {
        try {

            // Bidding notices are sent only for the standard adapter; a native-render load has
            // adapter null and skips this block.
            if (adapter != null) {
                Map<String, String> bidInfo = WMBidUtil.getBidInfoToOut(isWin, dic);

                SigmobLog.i(className + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + dic + ":" + bidInfo);

                // Channel-specific bid info is used when available; otherwise the generic bidInfo
                // is converted.
                Map<String, String> channelBidInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, dic, bidInfo);
                SigmobLog.i(className + " notifyBiddingResult-----2:" + channelBidInfo);
                Map<String, Object> ext = null;
                if (channelBidInfo != null) {
                    ext = OctopusAdapterProxy.castBiddingInfo(isWin, channelBidInfo);
                } else {
                    ext = OctopusAdapterProxy.castBiddingInfo(isWin, bidInfo);

                }
                SigmobLog.i(className + " notifyBiddingResult-----3:" + ext);
                if (isWin) {
                    Object bidPrice = ext.get("bidEcpm");
                    if (bidPrice != null) {
                        SigmobLog.i(className + " ---notifyBiddingResult: Win" + bidPrice);
                        // A win notice is sent only when the price map holds a non-null "bidEcpm".
                        sendWinNotice(WMBidUtil.parseInt(bidPrice));
                    }
                } else {
                    // A missing "auctionPrice" becomes the string "null" before parsing, and the
                    // loss is reported with reason "1002" and winner "OTHER".
                    sendLossNotice(WMBidUtil.parseInt(String.valueOf(ext.get("auctionPrice"))), "1002", "OTHER");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendLossNotice(int auctionPrice, String lossReason, String winnerAdn) {

    }

    public void sendWinNotice(int bidPrice) {

    }
}
