/*
 * Holds two captured values and a selector so that a two-value call can run as a Runnable. run
 * casts both values and invokes one of thirty targets across Media3, CameraX, Sentry, window
 * layout, video surface, font loading and scanning code. Unlike the Function classes, run returns
 * Unit, so any result from the target is discarded. branch and both values are vals, so an
 * instance calls the same target with the same values each time it runs.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.os.HandlerThread
import android.view.View
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.processing.SurfaceProcessorWithExecutor
import androidx.camera.video.Recorder
import androidx.camera.video.VideoOutput
import androidx.compose.runtime.State
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.Timeline
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.quickjs.QuickJS
import com.yy.myuko.app.FirstDrawListener
import com.yy.myuko.feature.qrscan.updateScanFlag
import com.garlenex.player.GarlenexSurfaceView
import com.garlenex.player.config.RemoteConfigFetcher
import com.garlenex.player.config.SdkConfig
import com.garlenex.player.internal.surface.SurfaceController
import com.garlenex.player.monitor.MetricsReport
import com.garlenex.player.monitor.MetricsUploader
import io.sentry.IScopes
import io.sentry.ISentryExecutorService
import io.sentry.Scopes
import io.sentry.SentryEnvelope
import io.sentry.SentryOptions
import io.sentry.ShutdownHookIntegration
import io.sentry.SpotlightIntegration
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

// Runnable that forwards its two captured values to the call selected by [branch].
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val branch: Int,
) : Runnable {
    /**
     * This constructor fixes branch to 1. Its parameter types match what branch 1 casts to: a
     * MediaMetricsListener and a PlaybackErrorEvent.
     */
    constructor(first: MediaMetricsListener, second: PlaybackErrorEvent) : this(
        first = first,
        second = second,
        branch = 1,
    )

    /**
     * The casts happen only when run executes, not at construction. A mismatched value is
     * therefore reported on whichever thread runs the task, not where the task was created.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION", "NONE_APPLICABLE", "CANNOT_CHECK_FOR_ERASED", "RedundantVisibilityModifier")
    override fun run(): Unit {
        // Here when is used as a statement, so the targets' results are dropped. Any branch above
        // 28 or below 0 falls to the else target.
        when (branch) {
            // Branches 0 to 3 share the listener as first and differ only in the class of metrics
            // event carried as second.
            0 -> MediaMetricsListener.c(
                first as MediaMetricsListener,
                second as NetworkEvent,
            )
            1 -> MediaMetricsListener.a(
                first as MediaMetricsListener,
                second as PlaybackErrorEvent,
            )
            2 -> MediaMetricsListener.b(
                first as MediaMetricsListener,
                second as PlaybackMetrics,
            )
            3 -> MediaMetricsListener.e(
                first as MediaMetricsListener,
                second as PlaybackStateEvent,
            )
            // The consumer is checked only as a Consumer, since its type argument is erased, and
            // the listener may be null.
            4 -> MediaSourceEventListener.EventDispatcher.a(
                first as Consumer<MediaSourceEventListener?>,
                second as MediaSourceEventListener?,
            )
            5 -> MetadataImageReader.a(
                first as MetadataImageReader,
                second as ImageReaderProxy.OnImageAvailableListener?,
            )
            6 -> MetricsUploader.reportAsync(
                first as MetricsUploader,
                second as MetricsReport,
            )
            7 -> NetworkTypeObserver.a(
                first as NetworkTypeObserver,
                second as Context,
            )
            // The future is cast with a star projection, so its value type is not checked.
            8 -> OfflineLicenseHelper.b(
                first as OfflineLicenseHelper,
                second as SettableFuture<*>,
            )
            9 -> PlayerView.a(
                first as PlayerView,
                second as Bitmap,
            )
            10 -> PreloadMediaSource.f(
                first as PreloadMediaSource,
                second as Timeline,
            )
            11 -> Preview.c(
                first as Preview.SurfaceProvider,
                second as SurfaceRequest,
            )
            12 -> Preview.b(
                first as Preview,
                second as CameraInternal,
            )
            // The BooleanRef is shared with the code that created this task, so any change the
            // target makes to its value is visible there.
            13 -> updateScanFlag(
                first as Ref.BooleanRef,
                second as State<Boolean>,
            )
            // The cast checks only that first is an array, not the classes of its elements.
            14 -> QuickJS.b(
                first as Array<Any?>,
                second as HandlerThread,
            )
            // Branch 15 carries a Runnable as its second value, so one task here can hold another
            // task together with its Executor.
            15 -> Recorder.c(
                first as Executor,
                second as Runnable,
            )
            16 -> Recorder.g(
                first as Recorder,
                second as VideoOutput.SourceState,
            )
            // Branches 17 and 18 both carry a config callback. In branch 17 it is second, next to
            // the fetcher. In branch 18 it is first, and the config, which may be null, is second.
            17 -> RemoteConfigFetcher.fetchConfig(
                first as RemoteConfigFetcher,
                second as (SdkConfig?) -> Unit,
            )
            18 -> RemoteConfigFetcher.deliverConfig(
                first as (SdkConfig?) -> Unit,
                second as SdkConfig?,
            )
            19 -> ResourcesCompat.FontCallback.a(
                first as ResourcesCompat.FontCallback,
                second as Typeface?,
            )
            20 -> Scopes.b(
                first as Scopes,
                second as ISentryExecutorService,
            )
            // Branches 21 and 22 both carry SentryOptions as second. They differ in whether first
            // is an IScopes or the integration itself.
            21 -> ShutdownHookIntegration.c(
                first as IScopes,
                second as SentryOptions,
            )
            22 -> ShutdownHookIntegration.a(
                first as ShutdownHookIntegration,
                second as SentryOptions,
            )
            23 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                first as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                second as WindowLayoutInfo,
            )
            // The future's result type is erased and is not checked by this cast.
            24 -> SimpleBasePlayer.d(
                first as SimpleBasePlayer,
                second as ListenableFuture<*>,
            )
            25 -> SphericalGLSurfaceView.b(
                first as SphericalGLSurfaceView,
                second as SurfaceTexture,
            )
            26 -> SpotlightIntegration.a(
                first as SpotlightIntegration,
                second as SentryEnvelope,
            )
            27 -> FirstDrawListener.onFirstDraw(
                first as FirstDrawListener,
                second as View,
            )
            // After this case, branch 29 and every unlisted value reach the else target with a
            // SurfaceRequest, the same request class that branch 11 passes to a
            // Preview.SurfaceProvider.
            28 -> SurfaceController.applyKnownVideoSize(
                first as SurfaceController,
                second as GarlenexSurfaceView,
            )
            else -> SurfaceProcessorWithExecutor.b(
                first as SurfaceProcessorWithExecutor,
                second as SurfaceRequest,
            )
        }
    }
}
