package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.yy.myuko.core.platform.LoggerKt;
import com.yy.myuko.shared.presentation.navigation.NavReentryDebugMode_androidKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

@StabilityInferred(parameters = 0)
public final class HomeSkeletonDebug {
    public static final HomeSkeletonDebug INSTANCE = new HomeSkeletonDebug();
    /**
     * Computed on first access and kept afterwards; loadHoldMillis bypasses it and rereads the
     * property on every call.
     */
    private static final Lazy holdMillisDelegate = LazyKt.lazy(() -> computeHoldMillis());
    public static final int $stable = 8;

    private HomeSkeletonDebug() {
    }

    public static long loadHoldMillis() {
        return computeHoldMillis();
    }

    public final long getHoldMillis() {
        return ((Number) holdMillisDelegate.getValue()).longValue();
    }

    /**
     * Input is whole seconds after trimming. For example, " 5 " gives 5000 and "60" gives 60000,
     * while "0", "61", "abc" or null give 0.
     */
    public final long parseHoldMillis(String str) {
        String string;
        if (str != null && (string = StringsKt.trim(str).toString()) != null) {
            Long longOrNull = StringsKt.toLongOrNull(string);
            if (longOrNull != null) {
                long jLongValue = longOrNull.longValue();
                // Only 1..60 seconds are accepted; anything else disables the hold.
                if (!(1 <= jLongValue && jLongValue < 61)) {
                    jLongValue = 0;
                }
                return jLongValue * 1000;
            }
        }
        return 0L;
    }

    private static final long computeHoldMillis() {
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            // A read that throws counts as no value, which parses to 0.
            String raw = NavReentryDebugMode_androidKt.readNavReentryDebugProperty("");
            obj = raw;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = null;
        }
        if (obj == null) {
            obj = null;
        }
        String str = (String) obj;
        long jParseHoldMillis = INSTANCE.parseHoldMillis(str);
        // Logged only when something was set, including out-of-range values that resolve to 0
        // millis.
        if (str != null && !StringsKt.isBlank(str)) {
            Logger logger = LoggerKt.logger("HomeSkeletonDebug");
            String tag = logger.getTag();
            Severity severity = Severity.Info;
            if (CompositeHelpers.compareMinSeverity(logger, severity) <= 0) {
                logger.processLog(severity, tag, null, "home_skeleton_hold millis=" + jParseHoldMillis + " raw=" + str);
            }
        }
        return jParseHoldMillis;
    }
}
