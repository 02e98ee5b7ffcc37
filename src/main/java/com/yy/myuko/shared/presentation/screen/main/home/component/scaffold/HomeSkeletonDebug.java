/*
 * Turns a debug property into a hold time for the home skeleton, in milliseconds. The property is
 * read through the navigation debug helper, parsed as whole seconds, and logged when set.
 * getHoldMillis computes the value once and caches it, while loadHoldMillis reads and parses
 * afresh on each call.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.yy.myuko.core.platform.LoggerKt;
import com.yy.myuko.shared.presentation.navigation.NavReentryDebugMode_androidKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

@StabilityInferred(parameters = 0)
public final class HomeSkeletonDebug {
    public static final HomeSkeletonDebug INSTANCE = new HomeSkeletonDebug();
    private static final Lazy holdMillisDelegate = LazyKt.lazy(() -> computeHoldMillis());
    public static final int $stable = 8;

    private HomeSkeletonDebug() {
    }

    public static long loadHoldMillis() {
        // Bypasses the lazy cache, so each call rereads the property and may log again.
        return computeHoldMillis();
    }

    public final long getHoldMillis() {
        return ((Number) holdMillisDelegate.getValue()).longValue();
    }

    /**
     * Examples: " 5 " gives 5000, while "61", "0" and "-3" give 0. Null and non-numeric text also
     * give 0.
     */
    public final long parseHoldMillis(String raw) {
        String trimmed;
        if (raw != null && (trimmed = StringsKt.trim(raw).toString()) != null) {
            Long parsedSeconds = StringsKt.toLongOrNull(trimmed);
            if (parsedSeconds != null) {
                long seconds = parsedSeconds.longValue();
                // Only 1..60 seconds are accepted; anything else disables the hold.
                if (!(1 <= seconds && seconds < 61)) {
                    seconds = 0;
                }
                return seconds * 1000;
            }
        }
        return 0L;
    }

    private static final long computeHoldMillis() {
        String raw;
        try {
            // A read that throws is treated like an unset property, which gives a hold of 0.
            raw = NavReentryDebugMode_androidKt.readNavReentryDebugProperty("");
        } catch (Throwable t) {
            raw = null;
        }
        long holdMillis = INSTANCE.parseHoldMillis(raw);
        // Logs only for a non-blank raw value, so the unset case stays silent. A rejected value
        // still logs, with millis shown as 0.
        if (raw != null && !StringsKt.isBlank(raw)) {
            Logger logger = LoggerKt.logger("HomeSkeletonDebug");
            String tag = logger.getTag();
            Severity severity = Severity.Info;
            if (CompositeHelpers.compareMinSeverity(logger, severity) <= 0) {
                logger.processLog(severity, tag, null, "home_skeleton_hold millis=" + holdMillis + " raw=" + raw);
            }
        }
        return holdMillis;
    }
}
