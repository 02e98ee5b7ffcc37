/*
 * Serves two unrelated six-argument callbacks through one class: selector 0 evaluates the stuck-ad
 * watchdog, and any other value formats a downloaded episode detail.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.ad.AdCloseProbeResult;
import com.yy.myuko.shared.presentation.ad.AdStuckWatchdogGateKt;
import com.yy.myuko.shared.presentation.ad.StuckAdWatchdogAction;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;

import kotlin.jvm.functions.Function6;

// Shared six-argument lambda; the selector picks which body runs.
public final class WatchdogDownloadFunction6 implements Function6 {
    public final int selector;

    public WatchdogDownloadFunction6(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object reason, Object probe, Object action, Object reloadable, Object pending, Object forcedSource) {
        switch (selector) {
            case 0: return AdStuckWatchdogGateKt.evaluateStuckAdWatchdog((String) reason, (AdCloseProbeResult) probe, (StuckAdWatchdogAction) action, (Boolean) reloadable, (Boolean) pending, (Boolean) forcedSource);
            default: return DownloadedEpisodeDetailScreenKt.formatDownloadDetail((Long) reason, (Long) probe, (Integer) action, (String) reloadable, (String) pending, (Long) forcedSource);
        }
    }
}
