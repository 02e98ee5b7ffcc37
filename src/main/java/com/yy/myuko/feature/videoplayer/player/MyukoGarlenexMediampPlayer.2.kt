package com.yy.myuko.feature.videoplayer.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import co.touchlab.kermit.Logger
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.garlenex.player.DeviceClass
import com.garlenex.player.engine.EngineSelector
import kotlinx.coroutines.flow.MutableSharedFlow
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.source.MediaData

/**
 * Opts in to media3 APIs marked unstable.
 */
@OptIn(markerClass = [UnstableApi::class])
class MyukoGarlenexMediampPlayer(
    private val context: Context,
    private val enginePreference: () -> PreferredEngine,
    private val fallbackRecordFlow: MutableSharedFlow<EngineFallbackRecord>,
) : AbstractMediampPlayer<MyukoGarlenexMediampPlayer.GarlenexData>(),
    PlayerErrorKindAware, PlayerErrorDetailsAware, PlayerStaleRequestErrorAware,
    PlayerLoadFailureAware,
    PlaybackSourceRewriter,
    PlayerCredentialRefreshAware,
    PlayerSeamlessQualitySwitchAware,
    SingleStartupRoundAware,
    SeekConfirmationPlayer {

    class PreparedSwitchGateway(
        val url: String,
        val gateway: GarlenexPlaybackGateway,
        val atElapsedMs: Long,
    )

    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(mediaData, releaseResource)

    private var activeStallCapMs: Long? = null

    internal var playbackGateway: GarlenexPlaybackGateway? = null

    private var preparedSwitchGateway: PreparedSwitchGateway? = null

    /**
     * Null outside debuggable builds or when the property is absent, unparseable, or reflection
     * fails. effectiveEnginePreference then falls back to the injected preference.
     */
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

    /**
     * -1 means unset: non-debuggable build, missing property, or a non-integer value.
     */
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

    /**
     * Empty outside debuggable builds or when the read fails. Otherwise the property value is
     * trimmed.
     */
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

    /**
     * True only in a debuggable build when the trimmed property is exactly "0". Any other value,
     * including a failed read, gives false.
     */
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
            // Falls back to the original URL when no gateway is set or proxyFor throws, so a
            // credential refresh still gets a usable URI.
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
        // SOC_MODEL exists only from API 31 (S). Older devices report an empty SoC model, so
        // HARDWARE and BOARD remain the only SoC hints.
        val socModel: String =
            if (sdkInt >= Build.VERSION_CODES.S) {
                Build.SOC_MODEL
            } else {
                ""
            }
        // Arguments are the model, then brand and manufacturer, then the three SoC hints, then the
        // SDK level.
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

    /**
     * Three SoC candidates in a fixed order: SOC_MODEL (only on API 31+), HARDWARE, then
     * ro.board.platform read by reflection. A missing or unreadable value becomes an empty string,
     * so the list always has three entries.
     */
    private val directOutSocList: List<String> by lazy {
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

    /**
     * A known weak-GPU SoC match takes priority. Otherwise the first non-blank entry, trimmed and
     * lowercased, is used. Null when all three entries are blank.
     */
    private val directOutSocLabel: String? by lazy {
        DirectOutEligibility.matchedWeakGpuSoc(directOutSocList)
            ?: directOutSocList.map { it.trim().lowercase() }.firstOrNull { it.isNotEmpty() }
    }

    private val directOutHealth: DirectOutHealthStore by lazy { DirectOutHealthStore(context) }

    private fun directOutSocs(): List<String> = directOutSocList

    /**
     * The field is cleared before close(), so the prepared gateway is dropped even if close()
     * throws, and a second call does nothing.
     */
    private fun discardPreparedSwitchGateway() {
        val prepared = preparedSwitchGateway ?: return
        preparedSwitchGateway = null
        prepared.gateway.close()
    }

    private fun effectiveEnginePreference(): PreferredEngine = debugEngineOverride() ?: enginePreference()

    /** "engineTier/deviceTier", with "?" for a tier that cannot be determined. */
    private fun engineTierLabel(): String {
        val engineTier = runCatching { EngineSelector.getDeviceTier(context).name.lowercase() }.getOrNull() ?: "?"
        val deviceTier = runCatching { DeviceClass.tier(context).name.lowercase() }.getOrNull()
        return "$engineTier/${deviceTier ?: "?"}"
    }

    /**
     * elapsedRealtime is monotonic and keeps counting in deep sleep, so intervals survive
     * wall-clock changes.
     */
    private fun fallbackPinClockMs(): Long = SystemClock.elapsedRealtime()

    private fun fallbackReportClockMs(): Long = SystemClock.elapsedRealtime()

    private fun onFallbackReport(record: EngineFallbackRecord) {
        Logger.i {
            "GarlenexPlayer engine_fallback id=${record.id} finished=${record.finished}" +
                " onScreen=${record.onScreen} ${record.extra()}"
        }
        // Only on-screen records reach the flow. tryEmit never suspends, so this caller is not
        // blocked by slow collectors.
        if (record.onScreen) {
            fallbackRecordFlow.tryEmit(record)
        }
    }

    /** Shorter first-frame stall timeout on Wi-Fi or Ethernet, capped by the active stall cap. */
    internal fun firstFrameStallTimeoutMs(): Long {
        // A missing service, no active network, or a failed lookup leaves capabilities null, which
        // selects the longer 12000 ms base.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = runCatching { manager?.getNetworkCapabilities(manager.activeNetwork) }.getOrNull()
        val baseTimeoutMs =
            if (capabilities != null &&
                (
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
            ) {
                // Wi-Fi or Ethernet uses 9000 ms. Either base is then passed through
                // cappedFirstFrameStallTimeoutMs with the current activeStallCapMs.
                9000L
            } else {
                12000L
            }
        return cappedFirstFrameStallTimeoutMs(baseTimeoutMs, activeStallCapMs)
    }

    private fun firstFrameStallClockMs(): Long = SystemClock.elapsedRealtime()

    companion object {
        private val Logger: Logger = co.touchlab.kermit.Logger.withTag("MyukoGarlenexMediampPlayer")
    }
}
