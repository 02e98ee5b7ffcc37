/*
 * Adapts the multi-engine GarlenexPlayer to the mediamp player contract: setDataImpl wraps each
 * MediaData in a GarlenexData, and startPlayer later runs that data's play action. For URI
 * sources, playOption builds a session-bound option that stacks data source factories and may put
 * a local playback gateway in front of the source. startPreparedPlayback then applies engine pins,
 * submits the request and adopts that session's gateways. Each pin (UHD, process-wide fallback,
 * single startup round) writes the engine preference into the shared settingsManager and keeps its
 * own flag, so it undoes only its own write. Engine errors may be held 2.5 s so a fallback can
 * recover before they are published.
 */
package com.yy.myuko.feature.videoplayer.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

import co.touchlab.kermit.Logger
import com.yy.myuko.feature.videoplayer.data.PlaybackEngineSwitch
import com.garlenex.player.GarlenexAnalyticsListener
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineType
import com.garlenex.player.engine.mao.MaoPlayerNative
import kotlin.coroutines.resume
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.source.MediaData
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.garlenex.player.DeviceClass
import com.garlenex.player.engine.EngineSelector
import kotlinx.coroutines.flow.MutableSharedFlow
import android.os.Handler
import android.os.HandlerThread
import androidx.media3.datasource.DataSource
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.net.Uri
import androidx.media3.datasource.ResolvingDataSource
import com.yy.myuko.feature.videoplayer.data.DecodeLagSignal
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkOperation
import com.garlenex.player.PlayOption
import com.garlenex.player.RequestScopedPlayEvent
import com.garlenex.player.internal.IjkBridge
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.source.UriMediaData
import com.yy.myuko.core.platform.LogRedact
import com.yy.myuko.feature.videoplayer.data.SpeedClampSignal
import com.yy.myuko.feature.videoplayer.prefetch.PlaybackCacheBinding
import com.garlenex.player.PlayState
import java.util.concurrent.ConcurrentHashMap
import com.garlenex.player.PlaybackRequestId
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicReference
import kotlinx.atomicfu.AtomicLong
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import org.tallator.mediamp.features.PlayerFeatures
import org.tallator.mediamp.source.SeekableInputMediaData
import androidx.annotation.VisibleForTesting
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import java.io.File
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import android.os.Looper
import com.garlenex.player.config.ConfigManager
import kotlinx.atomicfu.AtomicBoolean
import org.tallator.mediamp.metadata.MediaProperties
import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import com.yy.myuko.feature.videoplayer.data.PlaybackDecodeLag
import com.yy.myuko.feature.videoplayer.data.PlaybackSpeedClamp
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkDiagnostics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.tallator.mediamp.features.Buffering
import org.tallator.mediamp.features.PlaybackSpeed
import org.tallator.mediamp.features.buildPlayerFeatures
import org.tallator.mediamp.features.AspectRatioMode
import org.tallator.mediamp.features.VideoAspectRatio
import com.yy.myuko.feature.videoplayer.data.DownloadSpeed
import com.garlenex.player.engine.IjkEngine
import com.garlenex.player.engine.Media3Engine
import kotlinx.coroutines.flow.flow

/**
 * Settings come in as lambdas rather than values, so each read sees the current setting; for
 * example enginePreference is read again on every start through effectiveEnginePreference, and the
 * direct-out rules are read again on every isDirectOutAllowed call.
 */
@OptIn(UnstableApi::class)
class MyukoGarlenexMediampPlayer(
    context: Context,
    parentCoroutineContext: CoroutineContext,
    private val enginePreference: () -> PreferredEngine,
    private val forceMedia3ForUhd: () -> Boolean,
    softwareSpeedEnabled: () -> Boolean,
    private val directOutEnabled: () -> Boolean,
    private val directOutDenyRules: () -> String?,
    private val directOutAllowModels: () -> String?,
    private val directOutAllowSocs: () -> String?,
    directOutWatchdogMs: () -> Long,
) : AbstractMediampPlayer<MyukoGarlenexMediampPlayer.GarlenexData>(),
    PlayerErrorKindAware,
    PlayerErrorDetailsAware,
    PlayerStaleRequestErrorAware,
    PlayerLoadFailureAware,
    PlaybackSourceRewriter,
    PlayerCredentialRefreshAware,
    PlayerSeamlessQualitySwitchAware,
    SingleStartupRoundAware,
    SeekConfirmationPlayer {

    /**
     * startPlayer does nothing but invoke play, so all source-specific startup work lives in the
     * lambdas that garlenexDataFor builds; releaseResource undoes what that play lambda acquired
     * for the same media.
     */
    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(mediaData, releaseResource)

    /**
     * State here is shared by every player in the process: a fallback engine confirmed by one
     * player is applied by players created later, and the host config is written only once.
     */
    companion object {
        @JvmField
        val Logger: Logger = co.touchlab.kermit.Logger.withTag("GarlenexPlayer")

        /**
         * Process-wide pin of a confirmed fallback engine; its expiry is measured on the wall
         * clock, while the per-player trackers use elapsedRealtime.
         */
        internal val sessionFallbackPin = EngineFallbackSessionPin<EngineType>(nowMs = { System.currentTimeMillis() })

        internal val logger = Logger.withTag("MyukoGarlenexMediampPlayer")

        /** 反射取 markNextSeekReason(QUALITY_SWITCH)；引擎没有该方法时为 null。 */
        private val markSeekReasonCall: ((GarlenexPlayer) -> Unit)? by lazy {
            // Resolved once per process on first use; any failure (no matching method, a parameter
            // type that is not an enum, or no QUALITY_SWITCH constant) is caught and the null
            // result is cached for the rest of the process.
            runCatching {
                val method = GarlenexPlayer::class.java.methods
                    .first { it.name == "markNextSeekReason" && it.parameterTypes.size == 1 }
                // enumConstants is null for a non-enum parameter type, which makes this lookup
                // throw inside runCatching and so yields null.
                val reason = method.parameterTypes[0].enumConstants.first {
                    (it as Enum<*>).name == "QUALITY_SWITCH"
                }
                val call: (GarlenexPlayer) -> Unit = { player -> method.invoke(player, reason) }
                call
            }.getOrNull()
        }

        private val hostConfigApplied: AtomicBoolean = atomic(false)

        /**
         * Applies the host-wide playback config to garlenex's global ConfigManager once per process.
         */
        private fun ensureHostConfig() {
            // compareAndSet lets only the first caller through, even when two players are
            // constructed at the same time; the flag is set before the config is applied.
            if (!hostConfigApplied.compareAndSet(expect = false, update = true)) return
            val currentConfig = ConfigManager.config
            // Copies the current global config so that every field other than these two keeps
            // whatever value other code has already set.
            ConfigManager.applyConfig(
                currentConfig.copy(
                    enableStatusEvents = false,
                    allowedEngines = setOf(EngineType.MAO, EngineType.MEDIA3, EngineType.IJK),
            ))
        }

        internal fun syncSoftwareSpeedConfig(useSoftwareSpeed: Boolean) {
            val currentConfig = ConfigManager.config
            // ConfigManager is global, so the latest caller's setting applies to every player in
            // the process; returning early here skips a redundant apply and its log line.
            if (currentConfig.softwareSpeed == useSoftwareSpeed) {
                return
            }
            ConfigManager.applyConfig(currentConfig.copy(softwareSpeed = useSoftwareSpeed))
            logger.i { "GarlenexPlayer event=soft_speed_config enabled=${if (useSoftwareSpeed) 1 else 0}" }
        }
    }

    /**
     * Cleared on every start and set again only by a single startup round whose URI matches;
     * firstFrameStallTimeoutMs passes it to cappedFirstFrameStallTimeoutMs.
     */
    private var activeStallCapMs: Long? = null
    /**
     * Engine of the failed startup round, passed to startupRoundEngine and cleared right after
     * applySingleStartupRound consumes it on each start.
     */
    internal var attemptFirstEngine: EngineType? = null
    /**
     * True only while the engine now in settings was written by this player from the process
     * fallback pin; this lets releaseSessionFallbackEngine restore AUTO without undoing a
     * preference that some other path set.
     */
    internal var enginePinnedByFallback = false
    /**
     * Set while a UHD source forces MEDIA3; it also makes switchQualitySeamlessly decline every
     * switch until a non-UHD start releases it.
     */
    private var enginePinnedByUhd = false

    /**
     * Volatile because GarlenexEngineInfo reads it for diagnostics; clearPlaybackErrorDetails
     * resets it to 0 at the start of each playOption.
     */
    @Volatile
    internal var engineSwitchCount = 0
    /**
     * Held error, its pending publish job and its owner are set together by holdErrorForFallback
     * and cleared together by cancelErrorHold or by the hold expiring.
     */
    private var heldError: GarlenexError? = null
    private var heldErrorJob: Job? = null
    private var heldErrorOwner: HeldErrorOwner? = null

    /**
     * Cleared together with the error state at each playOption; GarlenexEngineInfo exposes it as
     * lastSwitch.
     */
    @Volatile
    internal var lastEngineSwitch: PlaybackEngineSwitch? = null
    internal var lastRenderedEngine: EngineType? = null

    /**
     * Source URI paired with a resume position; startPreparedPlayback consumes it and warms the
     * new gateway only if that gateway serves the same URI, and rejectSlowStartSameHost reads it
     * to pick the position whose segment hosts it checks.
     */
    @Volatile
    private var pendingStartupResumeHint: Pair<String, Long>? = null
    /**
     * Gateway the engine currently reads through; a seamless switch replaces it while
     * sessionRootGateway keeps pointing at the one created with the session.
     */
    internal var playbackGateway: GarlenexPlaybackGateway? = null

    /**
     * Duration bound used by clampedSeekTarget; set by updateMediaProperties and reset to 0 for
     * new media and on stop.
     */
    @Volatile
    private var seekClampDurationMs = 0L
    /**
     * Never closed as a retired switch gateway, because the engine's original session was opened
     * against it; only closePlaybackGateway or the next start closes it.
     */
    private var sessionRootGateway: GarlenexPlaybackGateway? = null

    // Engine pinned for a single startup round, paired with the preference it replaced.
    private var singleRoundEnginePin: Pair<EngineType, EngineType>? = null
    /**
     * Armed by armSingleStartupRound and consumed by the next applySingleStartupRound, which
     * clears all three fields whether or not the URI matches.
     */
    private var singleStartupRoundPinRendered = false
    private var singleStartupRoundStallCapMs: Long? = null
    private var singleStartupRoundUri: String? = null

    private val mutableLastError = MutableStateFlow<GarlenexError?>(null)
    /**
     * Gateways replaced by a seamless switch stay open here; the next switch closes them, except
     * the root, and closePlaybackGateway closes all of them.
     */
    private val retiredSwitchGateways = mutableListOf<GarlenexPlaybackGateway>()
    internal val fallbackGuard = EngineFallbackGuard()
    /**
     * Reset to false on each start, seamless switch and stop; while false, performSeek warms the
     * gateway at the seek target.
     */
    internal val firstFrameRenderedState = MutableStateFlow(false)
    /**
     * Raised by every seek and by every seekable-source play; a waiting seek confirmation compares
     * it with the value it captured to tell whether a newer request has superseded it.
     */
    internal val seekRequestGeneration = atomic(0L)

    /**
     * Applies the process fallback pin only when the user preference is AUTO: settings at AUTO get
     * the pinned engine written and the flag set; settings already holding this player's own pin
     * only log; any other explicit engine is left untouched.
     */
    private fun applySessionFallbackEngine() {
        val sessionFallbackPin = sessionFallbackPin
        // Expiry is checked before current is read, so an expired pin is reported once and never
        // applied.
        val expiry = sessionFallbackPin.checkExpiry()
        if (expiry != null) {
            onSessionFallbackPinExpired(expiry)
        }
        val current = sessionFallbackPin.current
        if (current == null) {
            // With no live pin, this player's earlier write, if any, is undone so playback goes
            // back to AUTO selection.
            releaseSessionFallbackEngine()
            return
        }
        if (effectiveEnginePreference() == PreferredEngine.AUTO) {
            val settingsManager = garlenexPlayer.settingsManager
            val value = settingsManager.enginePreference.value
            if (value == EngineType.AUTO || enginePinnedByFallback && value == current.engine) {
                Logger.i {
                    "GarlenexPlayer engine pinned by process fallback: engine=${current.engine} " +
                        "fallbackReason=${current.reason} player=${hashCode()}"
                }
                if (value == EngineType.AUTO) {
                    settingsManager.setEnginePreference(current.engine)
                    enginePinnedByFallback = true
                }
            }
        }
    }

    private fun applySingleStartupRound(uri: String) {
        // The arm is dropped before the URI comparison, so a start for another source discards it.
        // For example, armed for A and then started with B: the mismatch is logged, no stall cap
        // is set and nothing stays armed.
        val singleStartupRoundUri = this.singleStartupRoundUri ?: return
        val stallCapMs = singleStartupRoundStallCapMs
        val pinRendered = singleStartupRoundPinRendered
        this.singleStartupRoundUri = null
        singleStartupRoundStallCapMs = null
        singleStartupRoundPinRendered = false
        if (singleStartupRoundUri != uri) {
            Logger.i { "GarlenexPlayer single startup round skipped: uri mismatch player=${hashCode()}" }
            return
        }
        // The stall cap takes effect even when no engine is chosen below.
        activeStallCapMs = stallCapMs
        val settingsManager = garlenexPlayer.settingsManager
        val value = settingsManager.enginePreference.value
        // startupRoundEngine picks the engine for this round from the current preference, the
        // pin-rendered flag, the last rendered engine and the failed round's engine; a null result
        // leaves the preference as it is.
        val engine = startupRoundEngine(value, pinRendered, lastRenderedEngine, attemptFirstEngine) {
            MaoPlayerNative.isNativeAvailable()
        }
        Logger.i {
            "GarlenexPlayer single_startup_round: engine=${engine ?: value} stallCapMs=$stallCapMs " +
                "pinRendered=$pinRendered lastRendered=$lastRenderedEngine " +
                "failedRoundEngine=$attemptFirstEngine player=${hashCode()}"
        }
        if (engine != null) {
            settingsManager.setEnginePreference(engine)
            // Keeps the replaced preference so that releaseSingleStartupRound at the next start or
            // at close can put it back.
            singleRoundEnginePin = engine to value
        }
    }

    // Warms the gateway at the resume position, or keeps the hint until the gateway serves this source.
    private fun applyStartupResumeHint(uri: String, positionMillis: Long) {
        if (positionMillis > 0L) {
            val playbackGateway = this.playbackGateway
            if (playbackGateway == null || !playbackGateway.servesSource(uri) || firstFrameRenderedState.value) {
                pendingStartupResumeHint = uri to positionMillis
                return
            }
            pendingStartupResumeHint = null
            playbackGateway.warmAt(positionMillis, true)
            Logger.i { "startup resume hint applied pos=$positionMillis" }
        }
    }

    private fun applyUhdEngine(uri: String): Boolean {
        val settingsManager = garlenexPlayer.settingsManager
        // When it returns true, startPreparedPlayback skips applySessionFallbackEngine, so a UHD
        // source never gets the fallback pin.
        if (shouldForceMedia3ForUhd(uri)) {
            Logger.i { "GarlenexPlayer engine forced media3 for uhd source: player=${hashCode()}" }
            // Skips the settings write when MEDIA3 is already selected.
            if (settingsManager.enginePreference.value != EngineType.MEDIA3) {
                settingsManager.setEnginePreference(EngineType.MEDIA3)
            }
            enginePinnedByUhd = true
            return true
        }
        if (enginePinnedByUhd) {
            // The UHD write replaced any fallback pin, so both flags are cleared and the plain
            // preference comes back; applySessionFallbackEngine, which runs next because this
            // returns false, may pin again.
            enginePinnedByUhd = false
            enginePinnedByFallback = false
            settingsManager.setEnginePreference(preferredEngineType())
            Logger.i { "GarlenexPlayer uhd engine pin released: player=${hashCode()}" }
        }
        return false
    }

    // Suspends until the engine reports where the seek landed, fails, or a newer seek supersedes it.
    private suspend fun awaitSeekConfirmation(positionMillis: Long): SeekConfirmationResult =
        suspendCancellableCoroutine { continuation ->
            val expectedSeekGeneration = seekRequestGeneration.incrementAndGet()
            // The generation was raised just above, before the listener is registered; nothing in
            // this function times out, so the wait ends only through an engine event or the
            // caller's cancellation.
            val listener = object : GarlenexAnalyticsListener {
                override fun onSeekProcessed(eventTime: GarlenexAnalyticsListener.EventTime) {
                    val result = if (seekRequestGeneration.value != expectedSeekGeneration) {
                        SeekConfirmationResult.Superseded
                    } else {
                        // A seek event whose landing position is not accepted leaves the listener
                        // registered, so a later seek event for the same request can still confirm
                        // it.
                        if (!isSeekLandingConfirmed(positionMillis, eventTime.positionMs)) {
                            return
                        }
                        SeekConfirmationResult.Confirmed
                    }
                    Logger.i {
                        "seek confirmed target=$positionMillis landed=${eventTime.positionMs} " +
                            "diff=${eventTime.positionMs - positionMillis} result=$result"
                    }
                    // The listener removes itself before resuming, so later seek or error events
                    // from the engine don't reach a finished request.
                    garlenexPlayer.removeAnalyticsListener(this)
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                }

                override fun onPlayerError(eventTime: GarlenexAnalyticsListener.EventTime, error: GarlenexError) {
                    garlenexPlayer.removeAnalyticsListener(this)
                    if (continuation.isActive) {
                        // An error counts as this seek's failure only if no newer seek has been
                        // requested since; otherwise it is reported as superseded.
                        val result = if (seekRequestGeneration.value == expectedSeekGeneration) {
                            SeekConfirmationResult.Failed
                        } else {
                            SeekConfirmationResult.Superseded
                        }
                        continuation.resume(result)
                    }
                }
            }
            // Registered before the listener is added, so cancelling at any point removes it and
            // leaks no listener.
            continuation.invokeOnCancellation {
                garlenexPlayer.removeAnalyticsListener(listener)
            }
            garlenexPlayer.addAnalyticsListener(listener)
            // The fallback guard hears of the seek before it is performed; unlike seekTo, this
            // path does not touch the first-frame stall watch.
            fallbackGuard.onExplicitSeek()
            performSeek(positionMillis)
        }

    /**
     * Fallback is possible only under AUTO selection and while the active engine is not MEDIA3, so
     * any pin written to settings (UHD, fallback or single round) turns it off.
     */
    internal fun canEngineFallBack(): Boolean =
        garlenexPlayer.settingsManager.enginePreference.value == EngineType.AUTO &&
            garlenexPlayer.activeEngine != EngineType.MEDIA3

    internal fun cancelErrorHold() {
        // Cancelling the delayed job means the held error is dropped without being published or
        // reported as stale.
        heldErrorJob?.cancel()
        heldErrorJob = null
        heldError = null
        heldErrorOwner = null
    }

    private fun clampedSeekTarget(positionMillis: Long): Long {
        val durationMs = seekClampDurationMs
        val target = clampSeekTarget(positionMillis, durationMs)
        // Logs only when clamping moved the target, for example a seek past the known duration.
        if (target != positionMillis) {
            Logger.i { "GarlenexPlayer event=seek_clamped from=$positionMillis to=$target duration=$durationMs" }
        }
        return target
    }

    /**
     * Called at the start of each playOption so that a new session starts with no error kind,
     * error, details or switch history from the previous one.
     */
    private fun clearPlaybackErrorDetails() {
        lastErrorKind.value = PlayerErrorKind.None
        mutableLastError.value = null
        lastErrorDetails.value = null
        lastEngineSwitch = null
        engineSwitchCount = 0
    }

    internal fun closePlaybackGateway() {
        // The prepared switch gateway is not part of sessionGateways, so it is discarded
        // separately.
        discardPreparedSwitchGateway()
        // Takes the list before the fields are cleared; distinct() closes a gateway only once when
        // current and root are the same object.
        val gatewaysToClose = sessionGateways()
        playbackGateway = null
        sessionRootGateway = null
        retiredSwitchGateways.clear()
        gatewaysToClose.forEach { gateway ->
            gateway.close()
        }
    }

    /**
     * atElapsedMs is an elapsedRealtime stamp; its age decides, through
     * preparedSwitchGatewayReusable, whether a later switch may reuse the gateway.
     */
    class PreparedSwitchGateway(
        val url: String,
        val gateway: GarlenexPlaybackGateway,
        val atElapsedMs: Long,
    )

    private var preparedSwitchGateway: PreparedSwitchGateway? = null

    private fun debugEngineOverride(): PreferredEngine? =
        if (!isDebuggableBuild()) {
            null
        } else {
            runCatching {
                PreferredEngine.fromToken(
                    Class.forName("android.os.SystemProperties")
                        .getMethod("get", String::class.java, String::class.java)
                        .invoke(null, "", "") as? String,
                )
            }.getOrNull()
        }

    internal fun debugFailCount(): Int = debugLongProperty("").toInt()

    internal fun debugFailFromSegment(): Int =
        if (!isDebuggableBuild()) {
            -1
        } else {
            runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java, String::class.java)
                    .invoke(null, "", "") as? String
            }.getOrNull()?.toIntOrNull() ?: -1
        }

    internal fun debugFailStatus(): Int = debugLongProperty("").toInt()

    private fun debugGatewayHlsTrickleMode(): String =
        if (!isDebuggableBuild()) {
            ""
        } else {
            runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java, String::class.java)
                    .invoke(null, "", "") as? String
            }.getOrNull()?.trim().orEmpty()
        }

    internal fun debugGatewayInjectReject(): DebugRejectInject? =
        if (!isDebuggableBuild()) {
            null
        } else {
            runCatching {
                DebugRejectInject.parse(
                    Class.forName("android.os.SystemProperties")
                        .getMethod("get", String::class.java, String::class.java)
                        .invoke(null, "", "") as? String,
                )
            }.getOrNull()
        }

    internal fun debugGatewayInjectSlow(): DebugSlowInject? =
        if (!isDebuggableBuild()) {
            null
        } else {
            runCatching {
                DebugSlowInject.parse(
                    Class.forName("android.os.SystemProperties")
                        .getMethod("get", String::class.java, String::class.java)
                        .invoke(null, "", "") as? String,
                )
            }.getOrNull()
        }

    private fun debugGatewayOpenRetryOff(): Boolean =
        isDebuggableBuild() &&
            runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java, String::class.java)
                    .invoke(null, "", "") as? String
            }.getOrNull()?.trim() == "0"

    private fun debugGatewayRangePrefetchOff(): Boolean =
        isDebuggableBuild() &&
            runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java, String::class.java)
                    .invoke(null, "", "") as? String
            }.getOrNull()?.trim() == "0"

    internal fun debugKeyDelayMs(): Long = debugLongProperty("")

    /** Reads a numeric system property in debuggable builds; 0 when absent or unreadable. */
    private fun debugLongProperty(key: String): Long =
        if (!isDebuggableBuild()) {
            0L
        } else {
            runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java, String::class.java)
                    .invoke(null, key, "") as? String
            }.getOrNull()?.toLongOrNull() ?: 0L
        }

    private fun debugPrefetchWorkers(): Int = debugLongProperty("").toInt()

    internal fun debugSegmentDelayMs(): Long = debugLongProperty("")

    internal fun debugUpstreamDelayMs(): Long = debugLongProperty("")

    private fun credentialRefreshUri(originalUrl: String): String =
        if (!usesPlaybackGateway(originalUrl)) {
            originalUrl
        } else {
            // With a gateway in use, proxyFor maps the refreshed URL onto the gateway's local
            // address; no gateway, or a proxyFor failure, falls back to the original URL.
            playbackGateway?.let { ref ->
                runCatching { ref.proxyFor(originalUrl) }
                    .getOrElse { e ->
                        Logger.w { "credential refresh gateway failed, using original uri: ${e.message}" }
                        originalUrl
                    }
            } ?: originalUrl
        }

    private fun currentDirectOutDeviceTraits(): DirectOutDeviceTraits {
        val sdkInt = Build.VERSION.SDK_INT
        // Build.SOC_MODEL exists only from API 31 (S), so older devices contribute an empty SoC
        // model.
        val socModel: String =
            if (sdkInt >= Build.VERSION_CODES.S) {
                Build.SOC_MODEL
            } else {
                ""
            }
        // Model, then brand and manufacturer, then the SoC, hardware and board names;
        // DirectOutDenyRule and DirectOutEligibility match against these lists.
        return DirectOutDeviceTraits(
            Build.MODEL.orEmpty(),
            listOf(
                Build.BRAND.orEmpty(),
                Build.MANUFACTURER.orEmpty(),
            ),
            listOf(
                socModel,
                Build.HARDWARE.orEmpty(),
                Build.BOARD.orEmpty(),
            ),
            sdkInt,
        )
    }

    private val directOutSocList: List<String> by lazy {
        // Computed once per player; the third entry comes from the ro.board.platform system
        // property through reflection, and any reflection failure becomes an empty string.
        listOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Build.SOC_MODEL ?: ""
            } else {
                ""
            },
            Build.HARDWARE.orEmpty(),
            runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java, String::class.java)
                    .invoke(null, "ro.board.platform", "") as? String
            }.getOrNull().orEmpty(),
        )
    }

    private val directOutSocLabel: String? by lazy {
        // A known weak-GPU match wins; otherwise the first non-blank entry, trimmed and
        // lowercased, is used, and null means every entry was empty.
        DirectOutEligibility.matchedWeakGpuSoc(directOutSocList)
            ?: directOutSocList.map { it.trim().lowercase() }.firstOrNull { it.isNotEmpty() }
    }

    internal val directOutHealth: DirectOutHealthStore by lazy { DirectOutHealthStore(context) }

    private fun directOutSocs(): List<String> = directOutSocList

    private fun discardPreparedSwitchGateway() {
        // The field is cleared before the gateway is closed, so no other path can hand out a
        // gateway that is being closed.
        val prepared = preparedSwitchGateway ?: return
        preparedSwitchGateway = null
        prepared.gateway.close()
    }

    /**
     * A debug override, when present, takes precedence over the user's engine setting.
     */
    private fun effectiveEnginePreference(): PreferredEngine = debugEngineOverride() ?: enginePreference()

    /** "engineTier/deviceTier", with "?" for a tier that cannot be determined. */
    private fun engineTierLabel(): String {
        // Each tier lookup is wrapped on its own, so one failure gives a label such as "low/?"
        // rather than losing both.
        val engineTier = runCatching { EngineSelector.getDeviceTier(context).name.lowercase() }.getOrNull() ?: "?"
        val deviceTier = runCatching { DeviceClass.tier(context).name.lowercase() }.getOrNull()
        return "$engineTier/${deviceTier ?: "?"}"
    }

    /**
     * Monotonic clock that keeps running through deep sleep, so deadlines are unaffected by
     * wall-clock changes.
     */
    private fun fallbackPinClockMs(): Long = SystemClock.elapsedRealtime()

    private fun fallbackReportClockMs(): Long = SystemClock.elapsedRealtime()

    /** Fallback records that reached the screen, read through [PlaybackEngineInfo.fallbackRecords]. */
    private val fallbackRecordFlow = MutableSharedFlow<EngineFallbackRecord>(extraBufferCapacity = 16)

    /**
     * Every record is logged, but only records with onScreen set are emitted; tryEmit never
     * suspends, so a record is dropped when no one collects or when a slow collector has left all
     * 16 buffer slots full.
     */
    private fun onFallbackReport(record: EngineFallbackRecord) {
        Logger.i {
            "GarlenexPlayer engine_fallback id=${record.id} finished=${record.finished}" +
                " onScreen=${record.onScreen} ${record.extra()}"
        }
        if (record.onScreen) {
            fallbackRecordFlow.tryEmit(record)
        }
    }

    /** Shorter first-frame stall timeout on Wi-Fi or Ethernet, capped by the active stall cap. */
    internal fun firstFrameStallTimeoutMs(): Long {
        // Any failure to read the network, or no active network, leaves capabilities null and
        // selects the 12 s base; Wi-Fi or Ethernet selects 9 s.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = runCatching { manager?.getNetworkCapabilities(manager.activeNetwork) }.getOrNull()
        val baseTimeoutMs =
            if (capabilities != null &&
                (
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
            ) {
                9000L
            } else {
                12000L
            }
        return cappedFirstFrameStallTimeoutMs(baseTimeoutMs, activeStallCapMs)
    }

    private fun firstFrameStallClockMs(): Long = SystemClock.elapsedRealtime()

    /**
     * The application context is kept, so the player holds no Activity; initializers below that
     * need the stored context refer to it as this.context.
     */
    internal val context = context.applicationContext

    /** The engine facade: picks MAO, IJK or media3 per source and falls back between them. */
    val garlenexPlayer: GarlenexPlayer = GarlenexPlayer(this.context)

    /** Timers and background work of this player; cancelled with the parent context. */
    internal val backgroundScope: CoroutineScope = CoroutineScope(parentCoroutineContext)

    /** 每个渲染 surface 的挂载状态：是否为活跃页、应用是否在前台。 */
    class SurfaceMount(val activePage: Boolean, val appForeground: Boolean)

    /** Surface key → mount 状态。 */
    internal val surfaceMounts = HashMap<Any, SurfaceMount>()

    /**
     * Its value is read both when building each PlayOption and by every gateway through its
     * playbackSpeed lambda.
     */
    internal val playbackSpeed: GarlenexPlaybackSpeed = GarlenexPlaybackSpeed(garlenexPlayer)

    /**
     * Label of the latest seamless quality request, cleared on each start; a held error whose
     * owner label differs from it is reported as stale rather than published.
     */
    private var requestQualityLabel: String? = null

    /**
     * This and the three fields below are copied from the SessionPlayOption at each start;
     * seamless-switch and prepared gateways are built from them so they share the session's data
     * path.
     */
    private var sessionGatewayFactory: DataSource.Factory? = null

    private var sessionPrefetchFactory: DataSource.Factory? = null

    private var sessionLateKeySource: GarlenexPlaybackGateway.LateKeySource? = null

    /**
     * No-op until the first start copies the session's cancel callback.
     */
    private var sessionCancelUpstream: (Thread) -> Unit = { _ -> }

    /** 持有错误时的画质标签，以及当时是否已出首帧。 */
    class HeldErrorOwner(val qualityLabel: String, val firstFrameRendered: Boolean)

    /**
     * Volatile because gateways read it and engineLoading through their isEngineActive and
     * isEngineLoading lambdas.
     */
    @Volatile
    internal var engineActive = false

    @Volatile
    internal var engineLoading = false

    /**
     * Dedicated thread used for delayed posts such as the prepared gateway drop; closeImpl clears
     * its queue and quits its looper, after which posts are no longer run.
     */
    internal val staleDrainHandler: Handler = run {
        HandlerThread("GarlenexStaleDrain").apply { start() }
            .let { Handler(it.looper) }
    }

    private val renderModePromptDetector: RenderModePromptDetector by lazy {
        RenderModePromptDetector(RenderModePromptPrefsStore(context), System::currentTimeMillis)
    }

    internal val renderModePromptLoop: RenderModePromptLoop by lazy {
        // Samples frames through getFrameSample and prompts only while
        // isRenderModePromptLoopActive reports a promptable render path.
        RenderModePromptLoop(
            scope = backgroundScope,
            detector = renderModePromptDetector,
            readSample = { getFrameSample() },
            isGlMode = { isRenderModePromptLoopActive() },
            onPrompt = { showRenderModePrompt() },
        )
    }

    /** One prompt window: frames presented/released since the first frame, and the engine's dropped of decoded. */
    private fun getFrameSample(): FrameSample {
        // Either pair is null when its counts are unavailable, and the corresponding FrameSample
        // fields are then null.
        val published = playFrameCounts.current()
        val kernel = KernelJankReader.droppedOfTotal(garlenexPlayer)
        return FrameSample(published?.first, published?.second, kernel?.first, kernel?.second)
    }

    internal fun hasActiveForegroundMount(): Boolean =
        surfaceMounts.values.any { it.activePage && it.appForeground }

    /** 持有错误以便引擎回退；已有进行中的持有且有 owner 时保留原 owner，只记日志。 */
    internal fun holdErrorForFallback(heldError: GarlenexError) {
        // A second error during an active hold with an owner is only logged and the first error
        // stays. Without an owner the new error replaces the held one, but startErrorHold returns
        // early, so the original 2.5 s deadline is kept: an error at 0 s and another at 1 s are
        // still decided at 2.5 s.
        val heldErrorJob = heldErrorJob
        if (heldErrorJob != null && heldErrorJob.isActive && heldErrorOwner != null) {
            logger.w {
                "GarlenexPlayer error while held keeps owner: code=${heldError.code} message=${heldError.message}" +
                    " owner=${heldErrorOwner?.qualityLabel} current=$requestQualityLabel"
            }
            return
        }
        this.heldError = heldError
        // No owner is recorded when no quality request label is set, so such a held error can
        // never be reported as stale.
        heldErrorOwner = requestQualityLabel?.let { HeldErrorOwner(it, firstFrameRenderedState.value) }
        startErrorHold()
        logger.w {
            "GarlenexPlayer error held for possible engine fallback: code=${heldError.code} message=${heldError.message}" +
                " engine=${garlenexPlayer.activeEngine} quality=$requestQualityLabel"
        }
    }

    /**
     * Any exception while reading the settings or the health store counts as not switchable.
     */
    private fun isDirectOutSwitchable(): Boolean = runCatching {
        directOutEnabled() && debugLongProperty("") <= 0L &&
            !DirectOutDenyRule.matches(directOutDenyRules(), currentDirectOutDeviceTraits()) &&
            !directOutHealth.isDenied()
    }.getOrDefault(false)

    /**
     * A failed tier lookup counts as not low tier.
     */
    private fun isEngineLowTier(): Boolean = runCatching {
        EngineSelector.getDeviceTier(context) == EngineSelector.DeviceTier.LOW
    }.getOrDefault(false)

    /** 经 gateway 取分片时长（秒）；没有时读本地 manifest，单变体则再读一次变体 manifest 后重取。 */
    private fun loadTimelineThroughGateway(gateway: GarlenexPlaybackGateway): List<Double>? {
        // Makes blocking HTTP reads, so callers run it off the main thread; gateway durations in
        // ms become seconds, for example 6000 becomes 6.0.
        gateway.mediaSegmentDurationsMs()?.takeIf { it.isNotEmpty() }?.let { durations ->
            return durations.map { it / 1000.0 }
        }
        // The manifest text is used only to find a variant; the durations are queried again from
        // the gateway after the reads.
        val manifest = readLocalManifest(gateway.playbackUri) ?: return null
        if (gateway.mediaSegmentDurationsMs().isNullOrEmpty()) {
            // Only a single-variant master playlist is followed; a multi-variant playlist returns
            // null here.
            val variant = GarlenexPlaybackGateway.singleVariantUriOrNull(manifest) ?: return null
            val variantUri = URI(gateway.playbackUri).resolve(variant).toString()
            // The variant path is resolved against the gateway's playback URI, so a relative entry
            // reads through the same local gateway.
            if (readLocalManifest(variantUri) == null) return null
        }
        return gateway.mediaSegmentDurationsMs()?.takeIf { it.isNotEmpty() }?.map { it / 1000.0 }
    }

    @Throws(IOException::class)
    private fun newPlaybackGateway(
        url: String,
        upstreamFactory: DataSource.Factory,
        cancelUpstream: (Thread?) -> Unit,
        prefetchFactory: DataSource.Factory?,
        lateKeySource: GarlenexPlaybackGateway.LateKeySource?,
    ): GarlenexPlaybackGateway {
        // Declared before construction so the error callback can pass the gateway it belongs to;
        // the callback reads it only inside a coroutine launched later on Main.
        var gateway: GarlenexPlaybackGateway? = null
        val trickleMode = debugGatewayHlsTrickleMode()
        val trickleConfig = HlsTrickleConfig(trickleMode != "0", trickleMode == "1")
        val created = GarlenexPlaybackGateway(
            url,
            upstreamFactory,
            cancelUpstream,
            { error: IOException ->
                backgroundScope.launch(Dispatchers.Main) { onPlaybackGatewayError(gateway, error) }
            },
            prefetchFactory = prefetchFactory,
            playbackSpeed = { playbackSpeed.value },
            isEngineActive = { engineActive },
            isEngineLoading = { engineLoading },
            hlsTrickleConfig = trickleConfig,
            rangePrefetchEnabled = !debugGatewayRangePrefetchOff(),
            openRetryEnabled = !debugGatewayOpenRetryOff(),
            onSeekPointsUpdated = this::onGatewaySeekPointsUpdated,
            onReadinessChanged = this::onGatewayReadinessChanged,
            onMetadataLoaded = this::onGatewayMetadataLoaded,
            retryBudget = this::gatewayRetryBudget,
            onHttpError = this::onGatewayHttpError,
            onManifestStale = this::onGatewayManifestStale,
            prefetchWorkers = debugPrefetchWorkers(),
            lateKeySource = lateKeySource,
        )
        gateway = created
        return created
    }

    private fun obtainPreparedSwitchGateway(url: String): GarlenexPlaybackGateway? {
        // A prepared gateway is built only when a session factory exists, the scheme is
        // gateway-capable and the engine can open the URL.
        val sessionGatewayFactory = sessionGatewayFactory
        if (sessionGatewayFactory != null && usesPlaybackGateway(url) &&
            GarlenexPlaybackGateway.isKernelSafeUri(url)
        ) {
            val now = SystemClock.elapsedRealtime()
            val prepared = preparedSwitchGateway
            // A fresh enough gateway for the same URL is returned again rather than building a
            // second one.
            if (prepared != null &&
                preparedSwitchGatewayReusable(prepared.url, url, now - prepared.atElapsedMs)
            ) {
                return prepared.gateway
            }
            // Any older prepared gateway is closed before a new one replaces it, so at most one is
            // open.
            discardPreparedSwitchGateway()
            val cancelUpstream = sessionCancelUpstream
            runCatching {
                newPlaybackGateway(
                    url,
                    sessionGatewayFactory,
                    { thread -> if (thread != null) cancelUpstream(thread) },
                    sessionPrefetchFactory,
                    sessionLateKeySource,
                )
            }.fold(
                onSuccess = { gateway ->
                    val newPrepared = PreparedSwitchGateway(url, gateway, now)
                    preparedSwitchGateway = newPrepared
                    // 预建的 gateway 10 秒后若仍未被取用则丢弃
                    staleDrainHandler.postDelayed({
                        // Hops back to Main to change the field; the identity check leaves a newer
                        // prepared gateway alone, and a taken one is already gone from the field.
                        backgroundScope.launch(Dispatchers.Main) {
                            if (preparedSwitchGateway === newPrepared) discardPreparedSwitchGateway()
                        }
                    }, 10_000L)
                    return gateway
                },
                onFailure = { e ->
                    logger.w { "quality timeline prepare gateway failed: ${e.message}" }
                },
            )
        }
        // Reached when a gateway can't be used or construction failed;
        // prepareSeamlessSwitchTimeline then returns null.
        return null
    }

    private val softwareSpeedEnabled: () -> Boolean = softwareSpeedEnabled

    internal val networkDiagnostics: ExoPlayerNetworkDiagnostics = ExoPlayerNetworkDiagnostics()

    /**
     * Concurrent because load failures are recorded from loader callbacks; cleared at each
     * playOption and copied by armSlowStartHostCheck.
     */
    private val sessionFailedHosts: MutableSet<String> =
        java.util.concurrent.ConcurrentHashMap.newKeySet()

    private val playbackSessionTracker: GarlenexPlaybackSessionTracker = GarlenexPlaybackSessionTracker()

    private val sourceRewriter: AndroidPlaybackSourceRewriter

    internal val fallbackReportTracker: EngineFallbackReportTracker

    internal val fallbackPinTracker: EngineFallbackPinTracker<EngineType>

    /**
     * One buffer slot: a signal emitted while a collector still has the previous one is dropped,
     * not queued.
     */
    private val decodeLagFlow: MutableSharedFlow<DecodeLagSignal> = MutableSharedFlow(extraBufferCapacity = 1)

    /**
     * A negative value means no seamless switch is pending; reportedPositionMs clears it once
     * playback gets close enough.
     */
    @Volatile var seamlessSwitchTargetMs: Long = -1L

    /**
     * 引擎切换后真正就绪时调用：先恢复切换前的播放位置；
     * 引擎已出画面时再处理回退引擎的钉选投票。
     */
    internal fun onEngineReadyAfterSwitch(restorePositionPayload: Boolean) {
        // Events arriving while the guard drains an earlier engine's stale events are ignored
        // entirely, including the position restore.
        if (fallbackGuard.isDrainingStaleEvents()) return
        restorePositionAfterEngineSwitch(restorePositionPayload)

        if (restorePositionPayload) {
            // Expiry is checked first so that an expired pin does not count as already pinned
            // before this vote.
            sessionFallbackPin.checkExpiry()?.let { onSessionFallbackPinExpired(it) }
            val pinnedBeforeVote = sessionFallbackPin.current != null
            fallbackPinTracker.onFallbackEngineRendered()?.let { decision ->
                val newlyPinned = decision.pinned != null && !pinnedBeforeVote
                fallbackReportTracker.onPinVote(
                    votes = decision.votes,
                    pinnedNow = newlyPinned,
                )
                val pinned = decision.pinned
                if (pinned == null) {
                    logger.i {
                        "GarlenexPlayer fallback pin vote ${decision.votes}/2" +
                            ", not pinned yet: engine=${decision.candidate.engine}" +
                            " fallbackReason=${decision.candidate.reason}"
                    }
                } else {
                    logger.i {
                        "GarlenexPlayer fallback engine confirmed, pin for this process: ${pinned.engine}" +
                            " fallbackReason=${pinned.reason} votes=${decision.votes}"
                    }
                    if (!pinnedBeforeVote) {
                        reportFallbackPinEvent("pinned", pinned, "votes=${decision.votes}")
                    }
                }
            }
        }
    }

    internal fun onRequestScopedEvent(
        event: RequestScopedPlayEvent,
        isCurrentRequest: Boolean,
    ) {
        // Only when the tracker accepts the event are the error kind and error cleared;
        // lastErrorDetails is left as it was.
        if (playbackSessionTracker.onRequestEvent(event, isCurrentRequest)) {
            lastErrorKind.value = PlayerErrorKind.None
            mutableLastError.value = null
        }
    }

    private fun onSessionFallbackPinExpired(expiry: EngineFallbackPinExpiry<EngineType>) {
        logger.i {
            "GarlenexPlayer fallback pin expired: engine=${expiry.pin.engine}" +
                " fallbackReason=${expiry.pin.reason} pinnedFor=${expiry.pinnedForMs}ms" +
                " player=${hashCode()}"
        }
        reportFallbackPinEvent(
            event = "expired",
            pin = expiry.pin,
            extra = "pinnedForMs=${expiry.pinnedForMs}",
        )
        // Gives the report tracker the engine name in lowercase and the host derived from the
        // pin's source key.
        fallbackReportTracker.onPinExpired(
            engine = expiry.pin.engine.name.lowercase(),
            fallbackReason = expiry.pin.reason,
            sourceHost = engineFallbackSourceHost(expiry.pin.sourceKey),
            pinnedForMs = expiry.pinnedForMs,
        )
    }

    /**
     * Shared by seekTo, awaitSeekConfirmation and the position restore after an engine switch; it
     * does no clamping itself.
     */
    private fun performSeek(positionMillis: Long) {
        // 用户主动 seek 取消在途的无缝切换目标。
        seamlessSwitchTargetMs = -1L

        // 先乐观推进本地位置；已播完时 seek 回到 READY。
        currentPositionMillis.value = positionMillis
        if (playbackState.value == PlaybackState.FINISHED) {
            playbackState.value = PlaybackState.READY
        }
        // Recorded so that network diagnostics attribute the following requests to a seek.
        networkDiagnostics.markOperation(PlaybackNetworkOperation.Seek)
        // 首帧出来之前，让网关先按 seek 目标预热。
        if (!firstFrameRenderedState.value) {
            playbackGateway?.warmAt(positionMillis)
        }
        garlenexPlayer.seekTo(positionMillis)
    }

    /**
     * Returns a provider lambda, not counts; it is called once, to build the playFrameCounts
     * window declared further down.
     */
    private fun playFrameCounts() =
        { garlenexPlayer.framesPresentedCount() to garlenexPlayer.framesReleasedToSurface() }

    /**
     * Factory layers: raw source, then debug wrappers in debuggable builds, then load-failure
     * recording, then URL rewriting. The gateway's network factory leaves out the recording layer,
     * so its prefetch failures never show up as load failures.
     */
    internal fun playOption(
        rawSourceFactory: DataSource.Factory,
        uri: String,
        data: UriMediaData? = null,
        onGatewayThread: (Thread) -> Unit = {},
        lateKeyDataSourceFactory: DataSource.Factory? = null,
        onLateKeyThread: (Thread) -> Unit = {},
    ): SessionPlayOption {
        // Starts a new session id that the recording factory tags failures with, then clears the
        // previous session's failed hosts and errors.
        val session = playbackSessionTracker.beginSession()
        sessionFailedHosts.clear()
        clearPlaybackErrorDetails()
        // Rewrites submitted for the previous source are dropped; only submitSourceRewrites calls
        // after this point affect the new session.
        sourceRewriter.clear()
        val slowInjector = if (isDebuggableBuild()) {
            DebugSlowInjectDataSourceFactory.Injector(
                config = { debugGatewayInjectSlow() },
                rejectConfig = { debugGatewayInjectReject() },
            )
        } else {
            null
        }
        val dataSourceFactory: DataSource.Factory = if (isDebuggableBuild()) {
            DebugSlowInjectDataSourceFactory(
                DebugFailingDataSourceFactory(rawSourceFactory, ::debugFailCount, ::debugFailStatus, ::debugFailFromSegment),
                requireNotNull(slowInjector),
            )
        } else {
            rawSourceFactory
        }
        val wrappedDataSourceFactory: DataSource.Factory =
            GarlenexLoadFailureRecordingDataSourceFactory(
                upstreamFactory = dataSourceFactory,
                sessionId = session,
                requestMetrics = networkDiagnostics::requestMetrics,
                onLoadFailure = { failure ->
                    if (playbackSessionTracker.recordLoadFailure(failure)) {
                        val visibleFailure = failure.toPlayerLoadFailure()
                        visibleFailure.resourceUrl
                            ?.let(::hostOfUrl)
                            ?.let(sessionFailedHosts::add)
                        loadFailures.tryEmit(visibleFailure)
                    }
                },
            )
        val resolvedDataSourceFactory = ResolvingDataSource.Factory(
            wrappedDataSourceFactory,
            sourceRewriter,
        )
        val gatewayNetworkDataSourceFactory = ResolvingDataSource.Factory(
            dataSourceFactory,
            sourceRewriter,
        )
        val playbackKeyTarget = if (lateKeyDataSourceFactory != null) {
            GarlenexPlaybackGateway.LateKeySource(
                ResolvingDataSource.Factory(lateKeyDataSourceFactory, sourceRewriter),
                onLateKeyThread,
            )
        } else {
            null
        }
        // No gateway when the scheme is excluded, the URI can't be proxied, or construction
        // throws; in each case the engine reads the source itself.
        val selectedGateway = if (usesPlaybackGateway(uri)) {
            val proxyable = GarlenexPlaybackGateway.canProxy(
                uri = uri,
                localUriScheme = Uri.parse(uri).scheme,
            )
            if (!proxyable) {
                logger.w {
                    "GarlenexPlayer media uri is not proxyable, skip gateway: length=${uri.length}"
                }
                null
            } else {
                try {
                    newPlaybackGateway(
                        uri,
                        resolvedDataSourceFactory,
                        { thread -> if (thread != null) onGatewayThread(thread) },
                        gatewayNetworkDataSourceFactory,
                        playbackKeyTarget,
                    )
                } catch (error: Exception) {
                    logger.w {
                        "GarlenexPlayer gateway unavailable, play original uri: ${error::class.simpleName}"
                    }
                    null
                }
            }
        } else {
            null
        }

        // A failure to write the global speed config is logged and playback still proceeds.
        runCatching {
            syncSoftwareSpeedConfig(useSoftwareSpeed = softwareSpeedEnabled())
        }.exceptionOrNull()?.let { error ->
            logger.w { "GarlenexPlayer soft speed config sync failed: ${error.message}" }
        }
        val option = PlayOption.Builder()
            .playbackSpeed(playbackSpeed.value)
        // Without a gateway the engine reads the source itself, through this session's factories.
        if (selectedGateway == null) {
            option.upstreamDataSourceFactory(resolvedDataSourceFactory)
        }
        data?.headers
            ?.takeIf { it.isNotEmpty() }
            ?.let(option::headers)
        data?.extraFiles
            ?.subtitles
            ?.firstOrNull()
            ?.uri
            ?.let(option::subtitleUrl)
        // 网关不可用时退回原始 uri；引擎无法安全处理的 uri 以空串提交，由后续流程报错。
        val safeUri = selectedGateway?.playbackUri
            ?: uri.takeIf { GarlenexPlaybackGateway.isKernelSafeUri(it) }
            ?: run {
                logger.w { "GarlenexPlayer media uri is not safe for engine, submit as invalid: length=${uri.length}" }
                ""
            }
        // uri is what the engine is given, while sourceUri keeps the original source URL for
        // comparisons with armed checks and hints.
        return SessionPlayOption(
            option.build(),
            session,
            safeUri,
            selectedGateway,
            resolvedDataSourceFactory,
            onGatewayThread,
            gatewayNetworkDataSourceFactory,
            playbackKeyTarget,
            uri,
        )
    }

    private fun preferredEngineType(): EngineType {
        // engineTypeFor falls back to AUTO when the requested native engine is unavailable; for
        // example MAO without its native library yields AUTO and the warning below.
        val engine = effectiveEnginePreference()
        val type = engineTypeFor(
            preference = engine,
            nativeAvailable = { MaoPlayerNative.isNativeAvailable() },
            ijkAvailable = { IjkBridge.isNativeAvailable() },
        )
        if (engine == PreferredEngine.MAO && type == EngineType.AUTO) {
            logger.w { "GarlenexPlayer forced_mao_unavailable: fall back to auto player=${hashCode()}" }
        }
        if (engine == PreferredEngine.IJK && type == EngineType.AUTO) {
            logger.i { "GarlenexPlayer reason=ijk_unavailable_fallback_auto player=${hashCode()}" }
        }
        return type
    }

    // 仅 Mao 引擎上报解码落后信号。
    internal fun publishDecodeLagging(dropRatePct: Int, speed: Float) {
        // Signals raised while another engine is active are dropped silently.
        if (garlenexPlayer.activeEngine != EngineType.MAO) return
        logger.i { "GarlenexPlayer event=decode_lagging dropRatePct=$dropRatePct speed=$speed" }
        decodeLagFlow.tryEmit(DecodeLagSignal(dropRatePct, speed))
    }

    /**
     * Concurrent set of cache bindings; each is released once through releasePlaybackCacheBinding,
     * and closeImpl releases whatever is left.
     */
    internal val playbackCacheBindings = ConcurrentHashMap.newKeySet<PlaybackCacheBinding>()

    /**
     * Armed by armSlowStartHostCheck and consumed by the next rejectSlowStartSameHost, whether or
     * not that call matches.
     */
    private var slowStartHostCheck: SlowStartHostCheck? = null

    internal val playTakeoverGate: GarlenexPlayTakeoverGate = GarlenexPlayTakeoverGate()

    /** Raised on every engine switch; a posted stale-event drain only applies to its own generation. */
    internal var staleDrainGeneration = 0L

    /** True while playback waits for data rather than being paused by the user. */
    internal val pausedByBufferingState = MutableStateFlow(false)

    /**
     * Counts frames since the last restart, which startPreparedPlayback triggers for each request.
     */
    internal val playFrameCounts = FrameCountWindow(playFrameCounts())

    private val speedClampFlow: MutableSharedFlow<SpeedClampSignal> = MutableSharedFlow(extraBufferCapacity = 1)



    internal fun publishError(error: GarlenexError) {
        // The kind, error and details are set before the state turns ERROR, so observers of the
        // state find the details already present.
        lastErrorKind.value = error.toPlayerErrorKind()
        mutableLastError.value = error
        // Uses the session's recorded load failure when there is one; otherwise the resource kind
        // is Other.
        val details = playbackSessionTracker.currentFailure()
            ?.toPlayerErrorDetails()
            ?: PlayerErrorDetails(failedResourceKind = PlayerFailedResourceKind.Other)
        lastErrorDetails.value = details.copy(
            errorCodeName = "ZQ_${error.code}",
            errorMessage = error.message,
        )
        playbackState.value = PlaybackState.ERROR
        playTakeoverGate.onError()
        fallbackReportTracker.onError()
        // onError may move the report deadline, so the timer is rebuilt right after.
        syncFallbackReportTimer()
        logger.e { "GarlenexPlayer error: code=${error.code} message=${error.message} kind=${lastErrorKind.value}" }
    }

    /**
     * Re-syncs the wrapper's playback speed to the rate the engine actually applied and emits
     * a [SpeedClampSignal] for observers.
     */
    internal fun publishSpeedClamped(requested: Float, appliedRate: Float, reason: String) {
        logger.i {
            "GarlenexPlayer event=speed_clamped requested=$requested applied=$appliedRate " +
                "reason=$reason engine=${garlenexPlayer.activeEngine}"
        }
        // The wrapper speed is synced before the signal goes out, so a collector reading the speed
        // sees the applied rate; the signal uses a one-slot buffer.
        playbackSpeed.syncFromEngine(appliedRate)
        speedClampFlow.tryEmit(SpeedClampSignal(requested, appliedRate, reason))
    }

    /**
     * Blocking manifest GET with 3s connect/read timeouts and a 2 MiB body cap. Null on a
     * non-200 response, an oversized body or any failure.
     */
    private fun readLocalManifest(uri: String): String? = try {
        // HttpURLConnection follows same-protocol redirects by default; a non-200 final status
        // gives null.
        val conn = java.net.URL(uri).openConnection() as java.net.HttpURLConnection
        conn.connectTimeout = 3000
        conn.readTimeout = 3000
        try {
            if (conn.responseCode != 200) return null
            conn.inputStream.use { input ->
                val out = java.io.ByteArrayOutputStream()
                val buf = ByteArray(8192)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    // Stops reading as soon as the total would pass 2,097,152 bytes, so an
                    // oversized body is never buffered in full.
                    if (out.size() + n > 2 * 1024 * 1024) return null
                    out.write(buf, 0, n)
                }
                out.toString(Charsets.UTF_8.name())
            }
        } finally {
            // The connection is disconnected whether the read succeeds, returns null early or
            // throws.
            conn.disconnect()
        }
    } catch (_: Throwable) {
        null
    }

    /**
     * Consumes the armed slow-start host check for [option]. When the hosts the next startup
     * would use are the same as the hosts that failed in the previous round, closes the gateway,
     * publishes a NetworkTimeout error and returns true; otherwise returns false.
     */
    internal suspend fun rejectSlowStartSameHost(option: SessionPlayOption): Boolean {
        val armed = slowStartHostCheck ?: return false
        slowStartHostCheck = null // each arm is consumed once
        // A check armed for another source is dropped without rejecting anything.
        if (armed.armedUri != option.sourceUri) {
            return false
        }
        // Uses the pending resume position only when it belongs to this source; otherwise the
        // hosts are checked from position 0.
        val resumeMs = pendingStartupResumeHint?.takeIf { it.first == option.sourceUri }?.second ?: 0L
        val gateway = option.gateway
        // The gateway is used for host lookup only when the source is an HLS playlist; any other
        // source is treated as a single file.
        val gatewayHlsTarget = gateway?.takeIf { isHlsPlaylistUri(option.sourceUri) }
        val failedHosts = armed.failedHosts.let { breaker ->
            if (gatewayHlsTarget != null) breaker else singleFileFailedHosts(breaker, armed.previousSourceUri)
        }
        // With no failed hosts there is nothing to compare, so the start goes ahead.
        if (failedHosts.isEmpty()) return false
        // Single-file sources use the source host; HLS asks the gateway for the hosts of the
        // upcoming segments, waiting at most 3s on the background scope.
        val upcomingHosts = if (gatewayHlsTarget == null) {
            hostOfUrl(option.sourceUri)?.let { setOf(it) }
        } else {
            // The timeline must be loaded before upcomingSegmentHosts can answer; this asks for
            // the hosts of the next 3 segments from the resume position and waits no longer than 3
            // s.
            backgroundScope.awaitDetachedWithin(3000L) {
                loadTimelineThroughGateway(gatewayHlsTarget)
                gatewayHlsTarget.upcomingSegmentHosts(resumeMs, 3)
            }
        }
        val changed = slowStartHostsChanged(failedHosts, upcomingHosts)
        logger.i {
            "GarlenexPlayer event=slow_start_host_check same=${!changed} failed=${LogRedact.hosts(failedHosts)} " +
                "upcoming=${LogRedact.hosts(upcomingHosts)} player=${hashCode()}"
        }
        // When the hosts changed, the new round may reach a different server, so it is allowed.
        if (changed) return false
        // The start is rejected before startPreparedPlayback, so the single-round arm is cleared
        // and the option's gateway, never adopted by this player, is closed here.
        singleStartupRoundUri = null
        gateway?.close()
        updateBufferingState(PlayState.ERROR)
        publishError(GarlenexError.NetworkTimeout("slow_start_same_host: upcoming=$upcomingHosts"))
        return true
    }

    internal fun releasePlaybackCacheBinding(binding: PlaybackCacheBinding?) {
        // Removed from the set before release, so closeImpl's sweep does not release it a second
        // time.
        if (binding == null) return
        playbackCacheBindings.remove(binding)
        binding.release()
    }

    /**
     * Releases the engine pin set by the fallback, if one is held. Restores AUTO only when the
     * effective engine preference is AUTO.
     */
    private fun releaseSessionFallbackEngine() {
        if (!enginePinnedByFallback) return
        // The flag is cleared even when the preference is no longer AUTO, so a later start never
        // treats the current settings as this player's pin.
        enginePinnedByFallback = false
        if (effectiveEnginePreference() == PreferredEngine.AUTO) {
            garlenexPlayer.settingsManager.setEnginePreference(EngineType.AUTO)
            logger.i { "GarlenexPlayer engine pin released, back to auto: player=${hashCode()}" }
        }
    }

    /**
     * Releases the single startup round engine pin, if one is held. Restores the previous
     * preference only when the settings still hold the pinned engine.
     */
    private fun releaseSingleStartupRound() {
        singleRoundEnginePin?.let { (pinned, previous) ->
            singleRoundEnginePin = null
            val sm = garlenexPlayer.settingsManager
            // For example, IJK pinned over AUTO goes back to AUTO; if the settings now hold
            // another engine, they are left as they are.
            if (sm.enginePreference.value == pinned) {
                sm.setEnginePreference(previous)
                logger.i { "GarlenexPlayer single startup round released: back to $previous player=${hashCode()}" }
            }
        }
    }

    /**
     * Set at each start; armSlowStartHostCheck stores it as the previous source of the failed
     * round.
     */
    private var lastStartedSourceUri: String? = null

    /**
     * One buffer slot: a stale error emitted while the collector still has the previous one is
     * dropped.
     */
    private val mutableStaleRequestErrors = MutableSharedFlow<StaleRequestError>(extraBufferCapacity = 1)

    /**
     * These volatile fields are written during playback and read through GarlenexEngineInfo.
     */
    @Volatile
    private var lastDroppedFrames: Pair<Long, Long>? = null

    @Volatile
    private var renderModeSwitchesAtStart = 0L

    @Volatile
    private var renderModePromptShownThisPlay = false

    @Volatile
    private var directOutRenderPath: String? = null

    @Volatile
    private var directOutFallbackCount = 0

    /**
     * Every onNewRequest or onSeek call is followed by syncFirstFrameStallTimer so the job matches
     * the watch's new deadline.
     */
    internal val firstFrameStallWatch = FirstFrameStallWatch()

    private fun isRenderModePromptLoopActive(): Boolean = DirectOutEligibility.isPromptableRenderPath(
        directOutRenderPath,
        Build.VERSION.SDK_INT,
        isDirectOutSwitchable(),
    )

    private fun showRenderModePrompt() {
        // Set before the store request and reset at each start, so diagnostics show whether a
        // prompt was shown during this play.
        renderModePromptShownThisPlay = true
        logger.i {
            "GarlenexPlayer render_mode_prompt " +
                "rp=${directOutRenderPath ?: "-"}"
        }
        RenderModeStore.requestPrompt()
    }

    private fun reportFallbackPinEvent(event: String, pin: EngineFallbackPin<EngineType>, extra: String) {
        // The host is redacted before it is logged.
        logger.i {
            "GarlenexPlayer engine_pin event=$event " +
                "engine=${pin.engine.name.lowercase()} " +
                "reason=${pin.reason} " +
                "host=${LogRedact.host(engineFallbackSourceHost(pin.sourceKey))} " +
                extra
        }
    }

    // While a seamless switch is pending, keep reporting its target until playback gets within 1.5 s of it.
    internal fun reportedPositionMs(positionMs: Long): Long {
        // For example, with a target of 60000 an engine position of 2000 reports 60000; a position
        // of 58600, which is at least 58500, clears the target and reports 58600.
        val seamlessSwitchTargetMs = this.seamlessSwitchTargetMs
        if (seamlessSwitchTargetMs < 0L) {
            return positionMs
        }
        if (positionMs >= seamlessSwitchTargetMs - 1500L) {
            this.seamlessSwitchTargetMs = -1L
            return positionMs
        }
        return seamlessSwitchTargetMs
    }

    private fun restorePositionAfterEngineSwitch(force: Boolean) {
        // consumeRestorePosition gives null when there is nothing to restore, and the restore is
        // then skipped.
        val targetMs = fallbackGuard.consumeRestorePosition(garlenexPlayer.currentPosition, force) ?: return
        logger.i { "GarlenexPlayer restore position after engine switch: target=${targetMs}ms" }
        performSeek(targetMs)
    }

    // Routes a quality switch through a session gateway when one is in use; falls back to the original uri.
    private fun seamlessSwitchUri(uri: String, warmPositionMs: Long): String {
        val sessionGatewayFactory = this.sessionGatewayFactory
        if (sessionGatewayFactory != null && usesPlaybackGateway(uri)) {
            val sessionCancelUpstream = this.sessionCancelUpstream
            // A prepared gateway for the same URL is taken first; otherwise one is built from the
            // session's factories.
            val gateway = takePreparedSwitchGateway(uri) ?: runCatching {
                newPlaybackGateway(
                    uri,
                    sessionGatewayFactory,
                    { thread -> if (thread != null) sessionCancelUpstream(thread) },
                    sessionPrefetchFactory,
                    sessionLateKeySource,
                )
            }.getOrElse { e ->
                logger.w { "quality switch gateway failed, using original uri: ${e.message}" }
                // A non-local return from the inline getOrElse: the switch goes straight to the
                // original URL and the current gateways stay as they are.
                return uri
            }
            // Closes the gateways retired by earlier switches but never the root, which the
            // engine's session was opened against.
            val retiredToClose = retiredSwitchGateways.filter { it !== sessionRootGateway }
            for (retired in retiredToClose) {
                retired.close()
            }
            retiredSwitchGateways.clear()
            val previousGateway = playbackGateway?.takeIf { it !== gateway }
            if (previousGateway != null) {
                // The outgoing gateway stops range prefetch and stays open in the retired list
                // until the next switch or session close.
                previousGateway.retireRangePrefetch()
                retiredSwitchGateways.add(previousGateway)
            }
            playbackGateway = gateway
            if (warmPositionMs >= 0L) {
                // The only shown caller passes a position already coerced to at least 0, so the
                // new gateway is warmed at the target with a 6 s timeout.
                gateway.warmAt(warmPositionMs, timeoutMs = 6000L)
            }
            return gateway.playbackUri
        }
        return uri
    }

    private fun sessionGateways(): List<GarlenexPlaybackGateway> =
        (listOfNotNull(playbackGateway, sessionRootGateway) + retiredSwitchGateways).distinct()

    private fun shouldForceMedia3ForUhd(uri: String): Boolean =
        debugEngineOverride() == null && forceMedia3ForUhd() && UhdSourceRegistry.isUhd(uri)

    // Holds an error for 2.5 s so an engine fallback can recover; afterwards it is reported as stale
    // if it belongs to a superseded quality request, or published otherwise.
    internal fun startErrorHold() {
        if (heldErrorJob?.isActive == true) {
            // Only one hold job runs at a time; a repeat call keeps the original deadline.
            return
        }
        heldErrorJob = backgroundScope.launch(Dispatchers.Main) {
            delay(2500L)
            heldErrorJob = null
            // When onHoldExpired returns false nothing is published, and the held error and owner
            // stay set until the next cancelErrorHold or hold.
            if (!fallbackGuard.onHoldExpired()) {
                return@launch
            }
            val error = heldError
            val owner = heldErrorOwner
            heldError = null
            heldErrorOwner = null
            // For example, an error owned by a "1080p" request while the current label is "720p"
            // is emitted as stale and not published; with no owner it is always published.
            if (error != null && owner != null && owner.qualityLabel != requestQualityLabel) {
                logger.w {
                    "GarlenexPlayer held error belongs to a superseded request, reported as stale: " +
                        "code=${error.code} message=${error.message} owner=${owner.qualityLabel} " +
                        "ownerRendered=${owner.firstFrameRendered} current=$requestQualityLabel"
                }
                // A one-slot buffer; a stale error that finds the slot full is dropped.
                mutableStaleRequestErrors.tryEmit(
                    StaleRequestError(
                        error.message,
                        error.toPlayerErrorKind(),
                        owner.qualityLabel,
                        owner.firstFrameRendered,
                    ),
                )
                return@launch
            }
            logger.w { "GarlenexPlayer held error not recovered by engine fallback, publishing" }
            updateBufferingState(PlayState.ERROR)
            if (error != null) {
                publishError(error)
            } else {
                // Even with no error object the state becomes ERROR, though no details are
                // published.
                playbackState.value = PlaybackState.ERROR
            }
        }
    }

    internal fun startPreparedPlayback(option: SessionPlayOption): PlaybackRequestId {
        // Any hold, guard state or quality label from the previous request is dropped before the
        // new request's engine choice is made.
        cancelErrorHold()
        fallbackGuard.reset()
        requestQualityLabel = null
        // The pin tracker is keyed to this source, so fallback votes are counted per source.
        fallbackPinTracker.reset(engineFallbackSourceKey(option.sourceUri))
        lastStartedSourceUri = option.sourceUri
        // Undoes the previous round's pin before the UHD and fallback pins read the settings, so
        // it can't overwrite them afterwards.
        releaseSingleStartupRound()
        activeStallCapMs = null
        if (!applyUhdEngine(option.sourceUri)) {
            applySessionFallbackEngine()
        }
        // Runs after the UHD and fallback pins, so a matching single round may replace either one
        // for this start.
        applySingleStartupRound(option.sourceUri)
        // Cleared only after applySingleStartupRound has consumed it.
        attemptFirstEngine = null
        firstFrameRenderedState.value = false
        firstFrameStallWatch.onNewRequest()
        syncFirstFrameStallTimer()
        fallbackReportTracker.onRequestStarted()
        syncFallbackReportTimer()
        playFrameCounts.restart()
        lastDroppedFrames = null
        // Baseline of render-mode switches at the start of this play.
        renderModeSwitchesAtStart = RenderModeStore.state.value?.switches ?: 0L
        directOutFallbackCount = 0
        renderModePromptShownThisPlay = false
        renderModePromptDetector.onNewSession()
        try {
            logger.i {
                "GarlenexPlayer event=play_submit player=${hashCode()} engine=${garlenexPlayer.activeEngine}"
            }
            // The new request is submitted before any gateway fields change; if play throws, only
            // the new gateway is closed and the previous session's gateways stay untouched.
            val requestId = garlenexPlayer.play(option.uri, option.option)
            // Snapshot taken before the fields are replaced; the previous gateways are closed only
            // after the new session's fields are in place.
            val previousGateways = sessionGateways()
            seamlessSwitchTargetMs = -1L
            playbackGateway = option.gateway
            sessionRootGateway = option.gateway
            retiredSwitchGateways.clear()
            sessionGatewayFactory = option.gatewayFactory
            sessionCancelUpstream = option.cancelUpstream
            sessionPrefetchFactory = option.prefetchFactory
            sessionLateKeySource = option.lateKeySource
            for (previous in previousGateways) {
                previous.close()
            }
            val pendingStartupResumeHint = this.pendingStartupResumeHint
            if (pendingStartupResumeHint != null) {
                val (sourceUri, positionMs) = pendingStartupResumeHint
                this.pendingStartupResumeHint = null
                // A hint for another source is consumed and discarded without warming.
                val gateway = option.gateway?.takeIf { it.servesSource(sourceUri) }
                if (gateway != null) {
                    gateway.warmAt(positionMs, true)
                    logger.i { "startup resume hint applied at play pos=$positionMs" }
                }
            }
            return requestId
        } catch (e: Exception) {
            option.gateway?.close()
            throw e
        }
    }

    private var fallbackReportJob: Job? = null

    internal var firstFrameStallJob: Job? = null

    private val directOutWatchdogMs: () -> Long = directOutWatchdogMs

    private val buffering: GarlenexBuffering = GarlenexBuffering(garlenexPlayer)

    /**
     * Each feature is a live view: the objects read the player's flows and fields on access rather
     * than copies.
     */
    override val features: PlayerFeatures = buildPlayerFeatures {
        add(Buffering, buffering)
        add(PlaybackSpeed, playbackSpeed)
        add(PlaybackNetworkDiagnostics, networkDiagnostics)
        add(
            PlaybackFirstFrame,
            object : PlaybackFirstFrame {
                override val rendered: StateFlow<Boolean> get() = firstFrameRenderedState
            },
        )
        add(PlaybackEngineInfo, GarlenexEngineInfo())
        add(
            PlaybackDecodeLag,
            object : PlaybackDecodeLag {
                override val events: Flow<DecodeLagSignal> get() = decodeLagFlow
            },
        )
        add(
            PlaybackSpeedClamp,
            object : PlaybackSpeedClamp {
                override val events: Flow<SpeedClampSignal> get() = speedClampFlow
            },
        )
        add(
            VideoAspectRatio,
            object : VideoAspectRatio {
                // A fresh FIT flow per player.
                override val mode = MutableStateFlow(AspectRatioMode.FIT)
            },
        )
        add(
            DownloadSpeed,
            object : DownloadSpeed {
                // The active engine's own measure, read once a second: media3's estimate is in bits per second.
                override val speedBps: Flow<Long> = flow {
                    while (true) {
                        // The flow is cold: each collector runs its own once-a-second loop until
                        // it is cancelled.
                        val speed = when (val engine = garlenexPlayer.currentEngine) {
                            is Media3Engine -> engine.bandwidthEstimate / 8
                            is IjkEngine -> engine.tcpSpeed
                            else -> 0L
                        }
                        // For example, a media3 estimate of 8,000,000 bits/s reports 1,000,000
                        // bytes/s; a zero or negative value becomes -1, and any other engine
                        // reports 0, which also becomes -1.
                        emit(if (speed > 0L) speed else -1L)
                        delay(1_000L)
                    }
                }
            },
        )
    }

    /** What the diagnostics read of the engine: the active engine, its switches, pins and render path. */
    private inner class GarlenexEngineInfo : PlaybackEngineInfo {
        /**
         * Every getter reads the current value on each access, so diagnostics see live state
         * rather than a snapshot.
         */
        override val deviceSdk: Int get() = Build.VERSION.SDK_INT
        override val deviceSoc: String? get() = directOutSocLabel
        override val deviceTier: String get() = engineTierLabel()
        override val activeEngine: String get() = garlenexPlayer.activeEngine.name.lowercase()
        override val directOutEligible: Boolean? get() = directOutEligibleNow
        override val directOutFallbacks: Int get() = directOutFallbackCount
        override val fallbackRecords: Flow<EngineFallbackRecord> get() = fallbackRecordFlow
        override val droppedFrames: Pair<Long, Long>? get() = lastDroppedFrames
        override val renderModePromptShown: Boolean get() = renderModePromptShownThisPlay
        override val renderPath: String? get() = directOutRenderPath
        override val framesPresentedReleased: Pair<Long, Long>? get() = playFrameCounts.currentOrLast()
        override val lastSwitch: PlaybackEngineSwitch? get() = lastEngineSwitch
        override val pinnedByEarlierFallback: Boolean get() = enginePinnedByFallback
        override val switchCount: Int get() = engineSwitchCount
    }

    /**
     * Added to the engine in init and removed in closeImpl before the engine is released.
     */
    private val garlenexListener: GarlenexListener = GarlenexListener(this)

    override val staleRequestErrors: SharedFlow<StaleRequestError> get() = mutableStaleRequestErrors

    override val impl: GarlenexPlayer get() = garlenexPlayer

    private fun takePreparedSwitchGateway(sourceUrl: String): GarlenexPlaybackGateway? {
        val prepared = preparedSwitchGateway ?: return null
        // The field is cleared either way: a stale or mismatched gateway is closed right away
        // instead of waiting for its 10 s drop.
        preparedSwitchGateway = null
        return if (preparedSwitchGatewayReusable(
                prepared.url,
                sourceUrl,
                SystemClock.elapsedRealtime() - prepared.atElapsedMs,
            )
        ) {
            prepared.gateway
        } else {
            prepared.gateway.close()
            null
        }
    }

    internal fun syncFallbackReportTimer() {
        // Cancels the old job and schedules one for the tracker's current deadline; with no
        // deadline no job runs.
        fallbackReportJob?.cancel()
        fallbackReportJob = null
        fallbackReportTracker.deadlineMs?.let { deadline ->
            fallbackReportJob = backgroundScope.launch(Dispatchers.Main) {
                // A deadline already in the past gives a delay of 0, so the report fires at once.
                delay((deadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
                val report = fallbackReportTracker.expire()
                // Rescheduled before reporting, so a new deadline set by expire() gets its own
                // job.
                syncFallbackReportTimer()
                if (report != null) {
                    GarlenexEngineRuntimeReporter.report(garlenexPlayer, report.failed, report.opened)
                }
            }
        }
    }

    internal fun syncFirstFrameStallTimer() {
        // Same cancel-and-reschedule pattern, driven by firstFrameStallWatch's deadline.
        firstFrameStallJob?.cancel()
        firstFrameStallJob = null
        firstFrameStallWatch.deadlineMs?.let { deadline ->
            firstFrameStallJob = backgroundScope.launch(Dispatchers.Main) {
                awaitFirstFrameStall(deadline, this@MyukoGarlenexMediampPlayer)
            }
        }
    }

    override val currentPlaybackState: PlaybackState get() = playbackState.value

    internal fun updateBufferingState(state: PlayState) {
        val diagnostics = networkDiagnostics
        val buffering = state == PlayState.BUFFERING
        val bufferDurationMs = garlenexPlayer.getBufferDurationMs()
        // The buffered duration is reported as null in IDLE or ERROR, where it means nothing.
        val bufferDuration = if (state == PlayState.IDLE || state == PlayState.ERROR) {
            null
        } else {
            bufferDurationMs
        }
        diagnostics.bufferingChanged(
            buffering,
            bufferDuration,
            null,
        )
        this.buffering.isBuffering.value = buffering
    }

    private fun usesPlaybackGateway(url: String): Boolean =
        Uri.parse(url).scheme !in setOf("rtmp", "rtsp", "zqmf", "zqmfs")

    private suspend fun garlenexDataFor(data: MediaData): GarlenexData = when (data) {
        is UriMediaData -> {
            // getAndSet(null) lets release take the binding exactly once, even if releaseResource
            // runs twice.
            val cacheBindings = AtomicReference<PlaybackCacheBinding?>()
            GarlenexData(
                mediaData = data,
                releaseResource = {
                    releasePlaybackCacheBinding(cacheBindings.getAndSet(null))
                    data.close()
                },
                play = { bindAndOpenPlayback(data, cacheBindings) },
            )
        }

        is SeekableInputMediaData -> {
            val sources = ConcurrentHashMap.newKeySet<DataSource>()
            // runBlocking blocks the calling loader thread until the input opens; each call opens
            // its own input.
            fun createDataSource(): DataSource {
                val input = runBlocking(Dispatchers.IO) { data.openSeekableInput() }
                val source = SeekableInputDataSource(data, input)
                // Tracked so that releasing the media data closes every data source still open.
                val trackedSource = object : DataSource by source {
                    override fun close() {
                        try {
                            source.close()
                        } finally {
                            // The source is untracked and its input closed even when the
                            // delegate's close throws.
                            sources.remove(this)
                            input.close()
                        }
                    }
                }
                sources.add(trackedSource)
                return trackedSource
            }
            GarlenexData(
                mediaData = data,
                releaseResource = {
                    for (source in sources.toList()) {
                        // Iterates over a copy because each close removes its source from the set.
                        source.close()
                    }
                    data.close()
                },
                play = {
                    seekRequestGeneration.incrementAndGet()
                    networkDiagnostics.resetSource(PlaybackNetworkOperation.SourceSwitch)
                    if (data.uri.startsWith("file://")) {
                        withContext(Dispatchers.Main.immediate) {
                            fallbackSeekable(data)
                        }
                    } else {
                        val dataSourceFactory = DataSource.Factory { createDataSource() }
                        withContext(Dispatchers.Main.immediate) {
                            startSeekableTakeover(dataSourceFactory, data)
                        }
                    }
                },
            )
        }
    }

    override fun armSingleStartupRound(
        sourceUri: String,
        singleStartupRoundStallCapMs: Long?,
        singleStartupRoundPinRendered: Boolean,
    ) {
        // Stored until the next start consumes it; a later call overwrites an unconsumed arm.
        singleStartupRoundUri = sourceUri
        this.singleStartupRoundStallCapMs = singleStartupRoundStallCapMs
        this.singleStartupRoundPinRendered = singleStartupRoundPinRendered
    }

    override fun armSlowStartHostCheck(sourceUri: String) {
        // Copies the hosts that failed in this session along with the source started last, so
        // later sessions can't change the armed check.
        slowStartHostCheck = SlowStartHostCheck(
            sourceUri,
            sessionFailedHosts.toSet(),
            lastStartedSourceUri,
        )
    }

    override fun beginSourceRenewal() {
        // With no current gateway there is nothing to renew, and the call does nothing.
        playbackGateway?.beginSourceRenewal()
    }

    override fun endSourceRenewal(renewed: Boolean) {
        playbackGateway?.endSourceRenewal(renewed)
    }

    override fun closeImpl() {
        // Clears the arms and undoes the round pin while the engine still exists.
        singleStartupRoundUri = null
        singleStartupRoundStallCapMs = null
        singleStartupRoundPinRendered = false
        activeStallCapMs = null
        releaseSingleStartupRound()
        playTakeoverGate.close()
        // The listener is removed before release, so no callback reaches a half-closed player.
        impl.removeListener(garlenexListener)
        cancelErrorHold()
        // With the watch and trackers reset, the two sync calls cancel their jobs and schedule
        // none.
        firstFrameStallWatch.onNewRequest()
        syncFirstFrameStallTimer()
        fallbackReportTracker.onStopped()
        syncFallbackReportTimer()
        fallbackGuard.reset()
        fallbackPinTracker.reset()
        staleDrainHandler.removeCallbacksAndMessages(null)
        // Pending posts are removed and the thread ends; after this, posts to staleDrainHandler
        // are not run.
        staleDrainHandler.looper.quitSafely()
        closePlaybackGateway()
        // The engine is released before the cache bindings it may have read from.
        impl.release()
        val playbackBindings = playbackCacheBindings.toList()
        for (binding in playbackBindings) releasePlaybackCacheBinding(binding)
    }

    override fun currentSegmentDurationsSec(mediaUrl: String): List<Double>? {
        // Reads only what the current gateway already holds, with no network access, unlike
        // loadTimelineThroughGateway.
        val gateway = playbackGateway?.takeIf { it.servesSource(mediaUrl) } ?: return null
        val segments = gateway.mediaSegmentDurationsMs()?.takeIf { it.isNotEmpty() } ?: return null
        return segments.map { durationMs -> durationMs / 1_000.0 }
    }

    internal fun directOutWatchdogMs(): Long = directOutWatchdogMs.invoke()

    /**
     * Never goes below 0: onVideoViewDetached ignores a detach with no matching attach.
     */
    internal var attachedVideoViewCount: Int = 0

    /**
     * Null until isDirectOutAllowed first runs; GarlenexEngineInfo exposes it as is.
     */
    @Volatile
    private var directOutEligibleNow: Boolean? = null

    internal fun isDirectOutAllowed(): Boolean {
        val sdk = Build.VERSION.SDK_INT
        val lowTier = isEngineLowTier()
        val socs = directOutSocs()
        val debugForce = debugLongProperty("") > 0L
        // 远端白名单是否命中本机；读取失败按未命中处理。
        val remoteAllowedForIndicator = runCatching {
            DirectOutEligibility.isRemoteAllowed(
                modelList = directOutAllowModels(),
                socList = directOutAllowSocs(),
                model = Build.MODEL.orEmpty(),
                socs = currentDirectOutDeviceTraits().socs,
            )
        }.getOrDefault(false)
        // Eligibility with the remote allowance; the second call below leaves it out to see
        // whether the allowance alone made this device eligible.
        val ineligibleReason = DirectOutEligibility.ineligibleReason(
            sdkInt = sdk,
            lowTier = lowTier,
            socs = socs,
            debugForce = debugForce,
            remoteAllowed = remoteAllowedForIndicator,
        )
        directOutEligibleNow = ineligibleReason == null
        // True when the remote allowance turns an ineligible device eligible, for example a
        // low-tier device that is on the remote list.
        val remoteAllowedButTierRejected = remoteAllowedForIndicator &&
            ineligibleReason == null &&
            DirectOutEligibility.ineligibleReason(
                sdkInt = sdk,
                lowTier = lowTier,
                socs = socs,
                debugForce = debugForce,
            ) != null
        // 记默认渲染态：本机合资格 → DIRECT，否则 GL
        RenderModeStore.reportDefault(
            mode = if (ineligibleReason == null) RenderMode.DIRECT else RenderMode.GL,
            defaultByRemote = remoteAllowedButTierRejected,
        )
        // 用户选择取自 RenderModeStore 当前值。
        val userChoice = RenderModeStore.state.value?.user
        val desc = DirectOutEligibility.renderModeReason(
            configuredMode = userChoice,
            fallbackReason = ineligibleReason,
        )
        // Reasons are checked in this order and the first match is reported; the else branch
        // returns true straight from the function and reports nothing.
        val reason: String = when {
            !directOutEnabled() -> // 远端开关关闭
                "remote_off"
            debugLongProperty("") > 0L -> // 调试属性关闭直出
                "debug_off"
            desc != null ->
                desc
            DirectOutDenyRule.matches(directOutDenyRules(), currentDirectOutDeviceTraits()) ->
                "remote_deny"
            directOutHealth.isDenied() ->
                "local_deny"
            else ->
                return true
        }
        // 未放行时按 GL 路径上报原因。
        onDirectOutReport("gl", reason)
        return false
    }

    /**
     * 当前是否处于暂停态。
     */
    internal fun isPausedForDirectOut(): Boolean = playbackState.value == PlaybackState.PAUSED

    /**
     * 当前是否处于播放态。
     */
    internal fun isPlayingForDirectOut(): Boolean = playbackState.value == PlaybackState.PLAYING

    /**
     * 把下一次 seek 标记为换档 seek；引擎缺少该方法时只记日志。
     */
    override fun markNextSeekAsQualitySwitch() {
        val resolver = markSeekReasonCall
        // Null means the reflective lookup failed once for this process, so every later call only
        // logs.
        if (resolver == null) {
            logger.w { "GarlenexPlayer markNextSeekReason unavailable, quality switch seek not marked" }
            return
        }
        // Exceptions from the reflective invoke are caught and logged, so marking never interrupts
        // the switch.
        runCatching { resolver(garlenexPlayer) }
            .onSuccess {
                logger.i { "GarlenexPlayer markNextSeekReason QUALITY_SWITCH" }
            }.onFailure { err ->
                logger.w { "markNextSeekReason failed: ${err::class.java.simpleName}" }
            }
    }

    internal fun onDirectOutReport(
        path: String,
        reason: String?,
        fallbackCount: Int? = null,
    ) {
        // A reason is appended after a colon, for example "gl:remote_off".
        directOutRenderPath = if (reason == null) path else "$path:$reason"
        // The counter goes up by exactly 1 whenever a count is passed, whatever its value.
        if (fallbackCount != null) {
            directOutFallbackCount += 1
        }
        // The prompt detector measures again from the new render path.
        renderModePromptDetector.resetBaseline()
        logger.i {
            val tier = engineTierLabel()
            "GarlenexPlayer direct_out path=$path reason=${reason ?: "-"} fails=${fallbackCount ?: "-"} " +
                "model=${Build.MODEL} soc=${directOutSocLabel ?: "-"} sdk=${Build.VERSION.SDK_INT} tier=$tier"
        }
    }

    internal fun onSurfaceMountChanged(
        mount: Any,
        live: Boolean,
        everPresented: Boolean,
    ) {
        // Replaces any earlier entry for the same mount key.
        surfaceMounts[mount] = SurfaceMount(live, everPresented)
    }

    internal fun onSurfaceMountRemoved(mount: Any) {
        surfaceMounts.remove(mount)
    }

    internal fun onVideoViewAttached() {
        attachedVideoViewCount++
    }

    internal fun onVideoViewDetached() {
        if (attachedVideoViewCount > 0) {
            attachedVideoViewCount--
        }
    }

    override fun pause() {
        garlenexPlayer.pause()
    }

    /**
     * Main.immediate runs the block without a dispatch when the caller is already on the main
     * thread.
     */
    suspend fun playLocal(
        path: File,
        mediaCrypto: MediaCrypto?,
        autoPlay: Boolean,
    ) {
        withContext(Dispatchers.Main.immediate) {
            playLocalBlock(path, mediaCrypto, autoPlay)
        }
    }

    /**
     * 无缝换档取时间轴：先在主线程取得预备好的换档网关，再在 IO 线程经网关读取时间轴；
     * 取不到网关时返回 null。
     */
    override suspend fun prepareSeamlessSwitchTimeline(mediaUrl: String): List<Double>? {
        // The gateway is obtained on Main, where preparedSwitchGateway is managed; it stays
        // prepared so a switch made within its reuse window can take it.
        val gateway = withContext(Dispatchers.Main.immediate) { obtainPreparedSwitchGateway(mediaUrl) } ?: return null
        // The blocking timeline read runs on IO in the player's own scope.
        return backgroundScope.async(Dispatchers.IO) { loadTimelineThroughGateway(gateway) }.await()
    }

    override fun refreshSource(mediaUrl: String) {
        // A blank URL is ignored.
        if (mediaUrl.isBlank()) return
        // URL 含凭证，日志只记长度；引擎不能安全打开的地址直接跳过。
        val refreshUri = credentialRefreshUri(mediaUrl)
        if (!GarlenexPlaybackGateway.isKernelSafeUri(refreshUri)) {
            logger.w {
                "credential refresh uri is not safe for engine, skipped: length=${mediaUrl.length}"
            }
            return
        }
        garlenexPlayer.refreshSource(refreshUri)
    }

    @VisibleForTesting
    internal fun resetSeekClampForNewMedia() {
        seekClampDurationMs = 0L
    }

    override fun resume() {
        // A finished stream is not resumed; a seek first moves FINISHED back to READY.
        if (playbackState.value == PlaybackState.FINISHED) return
        garlenexPlayer.resume()
    }

    override fun seekTo(positionMillis: Long) {
        val target = clampedSeekTarget(positionMillis)
        // Raising the generation marks any awaited confirmation as superseded when the engine next
        // reports.
        seekRequestGeneration.incrementAndGet()
        // 通知回退守卫与首帧卡死监测发生了 seek。
        fallbackGuard.onExplicitSeek()
        firstFrameStallWatch.onSeek()
        // The stall timer is rebuilt after the watch hears of the seek.
        syncFirstFrameStallTimer()
        performSeek(target)
    }

    override suspend fun seekToAndAwaitConfirmation(positionMillis: Long): SeekConfirmationResult {
        val target = clampedSeekTarget(positionMillis)
        // The generation is raised inside awaitSeekConfirmation, so it is not raised here.
        return awaitSeekConfirmation(target)
    }

    public override suspend fun setDataImpl(data: MediaData): GarlenexData {
        // 新媒体开始前清掉旧媒体的 seek 夹紧边界。
        resetSeekClampForNewMedia()
        return garlenexDataFor(data)
    }

    public override fun stopPlaybackImpl() {
        // Unlike closeImpl, the engine and its listener stay in place for the next source; the
        // position returns to 0 in state READY.
        cancelErrorHold()
        fallbackGuard.reset()
        fallbackPinTracker.reset()
        closePlaybackGateway()
        garlenexPlayer.stop()
        resetSeekClampForNewMedia()
        firstFrameRenderedState.value = false
        firstFrameStallWatch.onNewRequest()
        syncFirstFrameStallTimer()
        fallbackReportTracker.onStopped()
        syncFallbackReportTimer()
        seamlessSwitchTargetMs = -1L
        currentPositionMillis.value = 0L
        playbackState.value = PlaybackState.READY
    }

    override val lastErrorKind: MutableStateFlow<PlayerErrorKind> = MutableStateFlow(PlayerErrorKind.None)

    override val lastErrorDetails: MutableStateFlow<PlayerErrorDetails?> = MutableStateFlow<PlayerErrorDetails?>(null)

    /**
     * 16-slot buffer; tryEmit drops any load failure that does not fit.
     */
    override val loadFailures: MutableSharedFlow<PlayerLoadFailure> = MutableSharedFlow(extraBufferCapacity = 16)

    override fun submitSourceRewrites(rewrites: Map<String, String>) {
        // Rewrites act on this session's resolving factories until the next playOption clears
        // them.
        sourceRewriter.submitSourceRewrites(rewrites)
    }

    override fun switchQualitySeamlessly(
        mediaUrl: String,
        atElapsedMs: Long,
        opaque: Boolean,
        requestQualityLabel: String?,
    ): Boolean {
        // Returns false, leaving the current playback untouched, for a blank URL or one the engine
        // can't open.
        if (mediaUrl.isBlank()) return false
        if (!GarlenexPlaybackGateway.isKernelSafeUri(mediaUrl)) {
            return false
        }
        // A switch that would change the engine for UHD content cannot reuse the current session.
        if (!enginePinnedByUhd && !shouldForceMedia3ForUhd(mediaUrl)) {
            this.requestQualityLabel = requestQualityLabel
            // A negative time becomes 0 and is reported as the position until playback gets within
            // 1.5 s of it.
            seamlessSwitchTargetMs = atElapsedMs.coerceAtLeast(0L)
            currentPositionMillis.value = seamlessSwitchTargetMs
            firstFrameRenderedState.value = false
            firstFrameStallWatch.onNewRequest()
            syncFirstFrameStallTimer()
            // The new URL goes through seamlessSwitchUri, so the engine reads it through the
            // session gateway whenever one can be used.
            garlenexPlayer.refreshSource(
                seamlessSwitchUri(mediaUrl, seamlessSwitchTargetMs),
                atElapsedMs,
                opaque,
                requestQualityLabel,
            )
            return true
        }
        logger.i { "GarlenexPlayer seamless switch declined for uhd engine change: pinned=$enginePinnedByUhd player=${hashCode()}" }
        return false
    }

    override val currentPositionMillis = MutableStateFlow(0L)

    override fun getCurrentPositionMillis(): Long {
        // On the main thread the engine is read directly, with the pending-switch target applied;
        // other threads get the last position stored in the flow.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return reportedPositionMs(garlenexPlayer.currentPosition)
        }
        return currentPositionMillis.value
    }

    private fun isDebuggableBuild(): Boolean = false

    override val mediaProperties = MutableStateFlow<MediaProperties?>(null)

    @VisibleForTesting
    internal fun updateMediaProperties(seekClampDurationMs: Long) {
        // The new duration becomes the bound clampedSeekTarget uses for later seeks.
        this.seekClampDurationMs = seekClampDurationMs
        mediaProperties.value = MediaProperties(
            title = null,
            durationMillis = seekClampDurationMs,
        )
    }

    override suspend fun startPlayer(data: GarlenexData) {
        data.play()
    }

    /**
     * Session-bound PlayOption: carries the sessionId together with the gateway and data source
     * factories of that session. [sourceUri] keeps the original source URL.
     */
    internal data class SessionPlayOption(
        val option: PlayOption,
        val sessionId: Long,
        val uri: String,
        val gateway: GarlenexPlaybackGateway?,
        val gatewayFactory: androidx.media3.datasource.DataSource.Factory?,
        val cancelUpstream: (Thread) -> Unit,
        val prefetchFactory: androidx.media3.datasource.DataSource.Factory?,
        val lateKeySource: GarlenexPlaybackGateway.LateKeySource?,
        val sourceUri: String,
    )

    init {
        /**
         * These trackers are built here because they need member function references and the
         * shared process pin.
         */
        this.sourceRewriter = AndroidPlaybackSourceRewriter()
        this.fallbackReportTracker = EngineFallbackReportTracker(::fallbackReportClockMs, ::onFallbackReport)
        this.fallbackPinTracker = EngineFallbackPinTracker<EngineType>(sessionFallbackPin)
        /**
         * The host config is applied before the listener is added.
         */
        ensureHostConfig()
        // The engine's callbacks, its request-scoped events (which also release the takeover
        // gate) and the playback state that runs the render-mode prompt loop.
        garlenexPlayer.addListener(garlenexListener)
        backgroundScope.launch(Dispatchers.Main) {
            // Both collectors run on Main in the player's scope and stop when its parent context
            // is cancelled.
            garlenexPlayer.requestEvents.collect(RequestEventCollector(this@MyukoGarlenexMediampPlayer))
        }
        backgroundScope.launch(Dispatchers.Main) {
            playbackState.collect(RenderModeStateCollector(this@MyukoGarlenexMediampPlayer))
        }
    }
}
