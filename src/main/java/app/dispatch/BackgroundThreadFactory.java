/*
 * Thread factory whose newThread hands the runnable to one of seventeen static thread-creating
 * methods and returns that method's thread unchanged. The method is chosen by the kind fixed at
 * construction, so every thread from one instance comes from the same method. A different kind of
 * thread needs another instance.
 */
package app.dispatch;

import com.yy.myuko.app.tinker.JnaDispatchBootstrap;
import com.yy.myuko.core.ui.foundation.widgets.RetainingWebPDecoder;
import com.yy.myuko.feature.loader.JsRunner;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.presentation.app.ImageHttpEngine_androidKt;
import com.garlenex.player.compat.M3u8ProxyServer;
import com.garlenex.player.engine.IjkEngine;
import com.garlenex.player.internal.surface.RedrawFinishDispatcher;
import com.garlenex.player.media.ImageVodLocalServer;
import com.garlenex.player.monitor.MetricsUploader;
import com.garlenex.player.net.MmtlsTransport;
import com.garlenex.player.offline.ZqmfOfflineManager;
import com.garlenex.player.zqmf.ZqmfLocalServer;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that forwards to one of several static thread factory
 * methods, chosen by {@code kind}.
 */
public final class BackgroundThreadFactory implements ThreadFactory {

    /**
     * Values 0 through 15 map to the listed cases; any other value, including negatives, uses the
     * offline-thread method.
     */
    public final int kind;

    public BackgroundThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // This class sets no thread properties itself, so any name, priority or daemon flag comes
        // from the chosen method.
        switch (kind) {
            case 0: return IjkEngine.newProbeHintThread(r);
            case 1: return ImageHttpEngine_androidKt.newImageThread(r);
            case 2: return ImageVodLocalServer.newServerThread(r);
            case 3: return JnaDispatchBootstrap.newBootstrapThread(r);
            case 4: return JsRunner.createEvaluationThread(r);
            case 5: return M3u8ProxyServer.newDaemonThread(r);
            case 6: return MetricsUploader.newThread(r);
            case 7: return MmtlsTransport.newL4Thread(r);
            case 8: return RedrawFinishDispatcher.Companion.newRedrawThread(r);
            case 9: return RetainingWebPDecoder.newTimerThread(r);
            // Kinds 10 through 14 all go to the playback gateway, each to a different method, so
            // they are not interchangeable.
            case 10: return GarlenexPlaybackGateway.newPlaybackThread(r);
            case 11: return GarlenexPlaybackGateway.newPrepareThread(r);
            case 12: return GarlenexPlaybackGateway.newIoThread(r);
            case 13: return GarlenexPlaybackGateway.newCallbackThread(r);
            case 14: return GarlenexPlaybackGateway.newReleaseThread(r);
            case 15: return ZqmfLocalServer.newServerThread(r);
            // Kind 16 and every out-of-range value reach this branch; for example kind 42 still
            // yields an offline thread rather than failing.
            default: return ZqmfOfflineManager.newOfflineThread(r);
        }
    }
}
