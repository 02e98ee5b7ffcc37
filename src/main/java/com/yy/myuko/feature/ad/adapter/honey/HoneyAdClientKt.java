/*
 * Builds the ad capability matrix for the Honey provider and checks whether the code runs on
 * Android. When the SDK backs the provider, each type in the fullscreen set maps to one capability
 * record with load, show, preload and source events. Otherwise the matrix is empty.
 */
package com.yy.myuko.feature.ad.adapter.honey;

import com.yy.myuko.core.platform.Platform;
import com.yy.myuko.core.platform.PlatformKt;
import com.yy.myuko.feature.ad.facade.AdCapabilityMatrix;
import com.yy.myuko.feature.ad.facade.AdFeature;
import com.yy.myuko.feature.ad.facade.AdType;
import com.yy.myuko.feature.ad.facade.AdTypeCapabilities;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Capability surface for the Honey WindMill provider: every fullscreen ad type
 * gets the same feature set.
 */
public final class HoneyAdClientKt {
    static final Set<AdType> HONEY_FULLSCREEN_TYPES = SetsKt.setOf(new AdType[]{AdType.Reward, AdType.Interstitial,
            AdType.Splash});

    public static final AdCapabilityMatrix honeyCapabilities(boolean sdkBacked) {
        if (!sdkBacked) {
            return AdCapabilityMatrix.Companion.getEmpty();
        }
        // This single instance is shared by all three entries, so the types cannot differ in
        // features.
        AdTypeCapabilities fullscreenCapability = new AdTypeCapabilities(SetsKt.setOf(new AdFeature[]{AdFeature.Load,
                AdFeature.Show, AdFeature.Preload, AdFeature.SourceEvents}), null, 2, null);
        // LinkedHashMap keeps the iteration order of HONEY_FULLSCREEN_TYPES.
        Map<AdType, AdTypeCapabilities> map = new LinkedHashMap<>();
        for (AdType type : HONEY_FULLSCREEN_TYPES) {
            map.put(type, fullscreenCapability);
        }
        return new AdCapabilityMatrix(map);
    }

    static final boolean isHoneyAndroidPlatform() {
        // Any Throwable from the platform lookup counts as not Android.
        try {
            return PlatformKt.currentPlatform() instanceof Platform.Android;
        } catch (Throwable e) {
            return false;
        }
    }
}
