/*
 * Implements the stuck-ad watchdog reporter by passing each key and probe result, unchanged, to
 * the companion's defaultReport.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.ad.AdCloseProbeResult;
import com.yy.myuko.shared.presentation.ad.AdStuckWatchdogReporter;

/**
 * 将上报转交给 AdStuckWatchdogReporter 伴生对象的默认实现。
 */
public final class AdWatchdogReportBridge implements AdStuckWatchdogReporter {

    @Override
    public final void report(String key, AdCloseProbeResult probe) {
        AdStuckWatchdogReporter.Companion.defaultReport(key, probe);
    }
}
