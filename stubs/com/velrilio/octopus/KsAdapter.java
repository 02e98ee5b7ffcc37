// Stand-in for the Octopus custom adapter's per-format loaders (com/velrilio/octopus uses them; the plug-in does not
// ship them), which drive the Octopus SDK. With the no-fill Octopus stand-in, every load answers no fill through the
// custom adapter's callLoadFail, and nothing is ever ready to show.
package com.velrilio.octopus;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

abstract class KsAdapter {
    void load(Context context, WMCustomInterstitialAdapter host, Map<String, Object> localExtra) {
        host.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_NO_FILL.getErrorCode(), WindMillError.ERROR_AD_NO_FILL.getMessage()));
    }

    boolean isAdReady() { return false; }

    /** Never reached with no fill: the caller shows only a ready ad. */
    void show(Activity activity) {}

    void release() {}

    Object getAdObject() { return null; }
}
