// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk;

import com.velrilio.sdk.models.AdInfo;

/** Per-source progress of a waterfall load. The stand-in has no sources, so it never calls it. */
public interface WMAdSourceStatusListener {
    void onAdSourceLoadStart(AdInfo adInfo);
    void onAdSourceLoadSuccess(AdInfo adInfo);
    void onAdSourceLoadFailed(AdInfo adInfo, WindMillError error);
}
