/*
 * Composable that reads the device orientation from the LocalPlatformWindow composition local and
 * maps it to an AdOrientation. It logs each resolution at debug level under the AdOrientation tag.
 * It must run inside composition, because it consumes a composition local and brackets its work in
 * a trace section.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.yy.myuko.core.platform.LoggerKt;
import com.yy.myuko.core.system.window.DeviceOrientation;
import com.yy.myuko.core.ui.foundation.layout.PlatformWindowKt;
import com.yy.myuko.shared.domain.ad.AdOrientation;

import kotlin.NoWhenBranchMatchedException;

import app.dispatch.CompositeHelpers;

public final class WindowAdOrientationKt {
    /**
     * One tagged logger, created once when the class loads, shared by every call.
     */
    private static final Logger logger = LoggerKt.logger("AdOrientation");

    /**
     * 求当前窗口广告朝向：按设备朝向映射为 portrait/landscape。
     */
    @Composable
    @FunctionKeyMeta(endOffset = 1144, key = -2113878922, startOffset = 692)
    public static final AdOrientation currentWindowAdOrientation(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2113878922, changed, -1,
                    "com.yy.myuko.shared.presentation.ad.currentWindowAdOrientation (WindowAdOrientation.kt:20)");
        }
        DeviceOrientation deviceOrientation = composer.consume(PlatformWindowKt.getLocalPlatformWindow())
                .getDeviceOrientation();
        AdOrientation orientation;
        // Only LANDSCAPE and PORTRAIT are mapped. Any other enum constant reaches default and
        // throws NoWhenBranchMatchedException during composition instead of picking a side.
        switch (deviceOrientation) {
            case LANDSCAPE:
                orientation = AdOrientation.Landscape;
                break;
            case PORTRAIT:
                orientation = AdOrientation.Portrait;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Logger logger = WindowAdOrientationKt.logger;
        String tag = logger.getTag();
        Severity severity = Severity.Debug;
        // The log message is concatenated only when this severity check passes, so filtered-out
        // debug logs cost no string building.
        if (CompositeHelpers.compareMinSeverity(logger, severity) <= 0) {
            logger.processLog(severity, tag, null,
                    "Current window ad orientation.deviceOrientation = " + deviceOrientation + ", resolved = "
                    + orientation);
        }
        // Closes the trace event opened at the start, and only when tracing is active, matching
        // the start condition.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return orientation;
    }
}
