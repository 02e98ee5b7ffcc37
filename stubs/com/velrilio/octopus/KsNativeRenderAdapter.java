// Stand-in for the Octopus custom adapter's per-format loaders (com/velrilio/octopus uses them; the plug-in does not
// ship them), which drive the Octopus SDK. With the no-fill Octopus stand-in, every load answers no fill through the
// custom adapter's callLoadFail, and nothing is ever ready to show.
package com.velrilio.octopus;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

class KsNativeRenderAdapter {
    final int adType;
    private WMCustomInterstitialAdapter host;

    KsNativeRenderAdapter(int adType) {
        this.adType = adType;
    }

    void load(Context context, WMCustomInterstitialAdapter host, Map<String, Object> dicParams, Map<String, Object> localExtra) {
        this.host = host;
        host.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_NO_FILL.getErrorCode(), WindMillError.ERROR_AD_NO_FILL.getMessage()));
    }

    /** Nothing loaded, so a show answers a play error as the SDK would. */
    void showAd(Activity activity, ViewGroup container, HashMap<String, String> configMap, Map<String, Object> localExtra) {
        if (host != null) {
            host.callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_NOT_READY.getErrorCode(), WindMillError.ERROR_AD_NOT_READY.getMessage()));
        }
    }

    boolean isReady() { return false; }

    Object getChannelObject() { return null; }
}
