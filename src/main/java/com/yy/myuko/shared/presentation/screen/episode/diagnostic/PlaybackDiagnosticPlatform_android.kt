/*
 * Collects diagnostic data about playback failures and the network for the episode screen.
 * readPlaybackDiagnosticError reads the player's last structured error on the application thread
 * through readOnAndroidPlayerApplicationThread, then copies it into PlaybackDiagnosticErrorDetails
 * and maps the resource kind to the domain enum. observePlaybackDiagnosticNetworkType turns the
 * shared network source into a stream of short type labels.
 * readPlaybackDiagnosticNetworkEnvironment takes a one-off snapshot of VPN, proxy, IP-family and
 * private-DNS flags from ConnectivityManager.
 */
package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.yy.myuko.feature.videoplayer.player.PlayerErrorDetailsAware
import com.yy.myuko.feature.videoplayer.player.PlayerFailedResourceKind
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind
import com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkType
import com.yy.myuko.shared.presentation.screen.episode.network.androidPlayerNetworkSource

import java.net.Inet4Address
import java.net.Inet6Address

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.tallator.mediamp.MediampPlayer

internal val playbackDiagnosticPlayerCore: String = "garlenex"

/**
 * Returns null in two cases: the player does not implement PlayerErrorDetailsAware, or it has no
 * recorded error.
 */
internal suspend fun readPlaybackDiagnosticError(player: MediampPlayer): PlaybackDiagnosticErrorDetails? =
    readOnAndroidPlayerApplicationThread {
        val details = (player as? PlayerErrorDetailsAware)?.lastErrorDetails
            ?: return@readOnAndroidPlayerApplicationThread null
        // The details holder can exist with no error in it, so an empty value also gives null
        // rather than an object with every field null.
        val info = details.value ?: return@readOnAndroidPlayerApplicationThread null
        PlaybackDiagnosticErrorDetails(
            code = info.errorCodeName,
            message = info.errorMessage,
            httpStatusCode = info.httpStatusCode,
            causeClass = info.errorCauseClass,
            failedResourceKind = info.failedResourceKind.toPlaybackDiagnosticResourceKind(),
            failedResourceUrl = info.failedResourceUrl,
            requestAttempt = info.requestAttempt,
            requestDurationMs = info.requestDurationMs,
            requestTtfbMs = info.requestTtfbMs,
            requestBytesLoaded = info.requestBytesLoaded,
            mediaStartTimeMs = info.mediaStartTimeMs,
            mediaEndTimeMs = info.mediaEndTimeMs,
            trackBitrateBps = info.trackBitrateBps,
            trackWidth = info.trackWidth,
            trackHeight = info.trackHeight,
            cdnRequestId = info.cdnRequestId,
        )
    }

/**
 * applicationContext is used so the source is not tied to an Activity. distinctUntilChanged drops
 * repeated labels, so collectors only hear real changes. For example, Wifi, Wifi, Cellular4G emits
 * "wifi" and then "4g".
 */
internal fun observePlaybackDiagnosticNetworkType(context: Context): Flow<String?> {
    return context.applicationContext
        .androidPlayerNetworkSource()
        .current
        .map { it.toPlaybackDiagnosticValue() }
        .distinctUntilChanged()
}

/**
 * The when has no else branch, so a new player resource kind fails to compile until it is mapped
 * here.
 */
private fun PlayerFailedResourceKind.toPlaybackDiagnosticResourceKind(): PlaybackDiagnosticFailedResourceKind =
    when (this) {
        PlayerFailedResourceKind.Manifest -> PlaybackDiagnosticFailedResourceKind.Manifest
        PlayerFailedResourceKind.Segment -> PlaybackDiagnosticFailedResourceKind.Segment
        PlayerFailedResourceKind.Key -> PlaybackDiagnosticFailedResourceKind.Key
        PlayerFailedResourceKind.Other -> PlaybackDiagnosticFailedResourceKind.Other
    }

internal fun AndroidPlayerNetworkType.toPlaybackDiagnosticValue(): String? =
    when (this) {
        // Unknown becomes null, not a label, which keeps "no information" apart from Offline,
        // which becomes "none".
        AndroidPlayerNetworkType.Unknown -> null
        AndroidPlayerNetworkType.Offline -> "none"
        AndroidPlayerNetworkType.Wifi -> "wifi"
        AndroidPlayerNetworkType.Ethernet -> "ethernet"
        AndroidPlayerNetworkType.Cellular -> "cellular"
        AndroidPlayerNetworkType.Cellular2G -> "2g"
        AndroidPlayerNetworkType.Cellular3G -> "3g"
        AndroidPlayerNetworkType.Cellular4G -> "4g"
        AndroidPlayerNetworkType.Cellular5G -> "5g"
    }

/**
 * runCatching turns any exception from the connectivity calls into null. No active network also
 * gives null.
 */
internal fun readPlaybackDiagnosticNetworkEnvironment(context: Context): String? =
    runCatching {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = connectivityManager?.activeNetwork ?: return@runCatching null
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        val properties = connectivityManager.getLinkProperties(network)
        // Loopback and link-local addresses are dropped so they do not set the IP flags. For
        // example, an fe80:: address on an IPv4-only Wi-Fi network does not make usesIPv6 true.
        val addresses = properties
            ?.linkAddresses
            .orEmpty()
            .map { it.address }
            .filterNot { it.isLoopbackAddress || it.isLinkLocalAddress }
        val usesVpn = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        // A proxy counts if it is set on the link or as the system default proxy.
        val hasProxy = properties?.httpProxy != null || connectivityManager.defaultProxy != null
        val usesIPv4 = addresses.any { it is Inet4Address }
        val usesIPv6 = addresses.any { it is Inet6Address }
        // isPrivateDnsActive exists only from API 28, so older devices always report false.
        val usesPrivateDns = Build.VERSION.SDK_INT >= 28 && properties?.isPrivateDnsActive == true
        playbackDiagnosticNetworkEnvironment(
            usesVpn = usesVpn,
            hasProxy = hasProxy,
            usesIPv4 = usesIPv4,
            usesIPv6 = usesIPv6,
            usesPrivateDns = usesPrivateDns,
        )
    }.getOrNull()

/**
 * Main.immediate runs reader in place when the caller is already on the main thread and dispatches
 * to it otherwise. reader is not a suspend function, so it runs to the end without suspending.
 */
internal suspend fun <T> readOnAndroidPlayerApplicationThread(
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    reader: () -> T,
): T {
    // 默认回到 Application（主）线程读取播放器状态。
    return withContext(dispatcher) { reader() }
}
