/*
 * Wraps a Context and a fixed case number into a no-argument Kotlin function, so one class can
 * stand in for ten different context-based probe or factory calls. The constructor stores both
 * values once. Each later invoke() makes the chosen call with the same Context and returns its
 * result as a plain Object, so callers must cast it to whatever that call produces.
 */
package app.dispatch;

import android.content.Context;

import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;
import com.yy.myuko.feature.honeypot.host.internal.AndroidHoneypotEnvironmentDetector;
import com.yy.myuko.feature.qrscan.QrScanner_androidKt;
import com.yy.myuko.feature.videoplayer.player.DirectOutHealthStore;
import com.yy.myuko.shared.data.advertising.HoneypotAwareAdBackendSelector;
import com.yy.myuko.shared.data.auth.local.RememberedCredentialPlatform_androidKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;

import kotlin.jvm.functions.Function0;

public final class ContextDerivedState implements Function0 {
    /**
     * Selects the call in invoke(): 0 through 8 pick a listed call, and any other value, including
     * negatives or numbers above 8, falls through to the camera-settings call.
     */
    public final int caseIndex;
    public final Context context;

    public ContextDerivedState(Context context, int i) {
        this.caseIndex = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached in this class, so every invoke() calls the target again with the
        // stored Context rather than returning an earlier result.
        switch (caseIndex) {
            case 0:
                return AndroidHoneypotEnvironmentDetector.probeVirtualAppProcess(context);
            case 1:
                return AndroidHoneypotEnvironmentDetector.probeVirtualContainerPath(context);
            case 2:
                return AsyncImageKt.buildMemoryCache(context);
            case 3:
                return CastScreenKt.invokeScreen11(context);
            case 4:
                return DirectOutHealthStore.versionCodeOf(context);
            case 5:
                return HoneypotAwareAdBackendSelector.createFromContext(context);
            case 6:
                return PlayerContentKt.createVolumeController(context);
            case 7:
                return QrScanner_androidKt.createScannerFromContext(context);
            case 8:
                return RememberedCredentialPlatform_androidKt.createCredentialStore(context);
            default:
                return ScanScreenKt.openCameraSettings(context);
        }
    }
}
