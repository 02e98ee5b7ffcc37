/*
 * Connects the WindMill waterfall to an optional force policy from AdSourceForceHook.
 * installIfForced adds a ForceSourceWaterfallFilter once a policy exists; that filter then calls
 * shouldFilterOut for each source, and load completion goes through onLoadFinished. Both policy
 * calls are serialized under the same lock as the install flag. A missing policy, bad input or a
 * thrown exception all give false.
 */
package com.yy.myuko.feature.advertising;

import androidx.compose.runtime.internal.StabilityInferred;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.velrilio.sdk.WindMillAd;

import kotlin.text.StringsKt;

/**
 * Installs a WindMill waterfall filter that removes ad sources according to the
 * active {@link AdSourceForcePolicy}. The filter is installed at most once per
 * process, guarded by {@link #installed}. Policy failures are treated as "do not
 * filter".
 */
@StabilityInferred(parameters = 0)
public final class AdSourceForceFilter {
    /**
     * Written only under lock; once true, later install calls return at once.
     */
    private static boolean installed;
    public static final AdSourceForceFilter INSTANCE = new AdSourceForceFilter();
    private static final Object lock = new Object();
    public static final int $stable = 8;

    private AdSourceForceFilter() {}

    public static void installIfForced() {
        // Without a policy nothing is installed and the flag stays false, so a later call made
        // after a policy appears can still install.
        if (AdSourceForceHook.INSTANCE.getPolicy() == null) {
            return;
        }
        synchronized (lock) {
            if (installed) {
                return;
            }
            // The flag is set before addFilter runs, so a failed install is logged but not retried
            // by later calls.
            installed = true;
        }
        Throwable failure = null;
        try {
            WindMillAd.sharedAds().addFilter(new ForceSourceWaterfallFilter());
        } catch (Throwable e) {
            failure = e;
        }
        if (failure == null) {
            Logger logger = UtilsKt.getToBidDebugLogger();
            String tag = logger.getTag();
            Severity severity = Severity.Info;
            // Logs only when the configured minimum severity is at or below Info; the same check
            // with Warn guards the failure message.
            if (logger.getConfig().getMinSeverity().compareTo(severity) <= 0) {
                logger.processLog(severity, tag, null, "ad_force_source waterfall filter installed");
            }
        } else {
            Logger logger = UtilsKt.getToBidDebugLogger();
            String tag = logger.getTag();
            Severity severity = Severity.Warn;
            if (logger.getConfig().getMinSeverity().compareTo(severity) <= 0) {
                logger.processLog(severity, tag, null,
                        "ad_force_source waterfall filter install failed: " + failure.getMessage());
            }
        }
    }

    public final boolean shouldFilterOut(String placementId, String channelId) {
        AdSourceForcePolicy policy = AdSourceForceHook.INSTANCE.getPolicy();
        if (policy == null) {
            return false;
        }
        // Channel ids that are not integers, e.g. "abc" or "12x", give null here and the source is
        // kept.
        Integer id = channelId != null ? StringsKt.toIntOrNull(channelId) : null;
        if (id == null) {
            return false;
        }
        if (placementId == null || placementId.isEmpty()) {
            return false;
        }
        synchronized (lock) {
            try {
                // An exception from the policy is swallowed and the source is kept.
                return policy.shouldFilterOut(placementId, id);
            } catch (Throwable e) {
                return false;
            }
        }
    }

    /**
     * Uses the same guards as shouldFilterOut: with no policy or an empty placement it returns
     * false without calling the policy.
     */
    public static boolean onLoadFinished(String placementId, boolean force) {
        AdSourceForcePolicy policy = AdSourceForceHook.INSTANCE.getPolicy();
        if (policy == null) {
            return false;
        }
        if (placementId == null || placementId.isEmpty()) {
            return false;
        }
        synchronized (lock) {
            try {
                return policy.onLoadFinished(placementId, force);
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
