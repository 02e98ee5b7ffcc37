package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class CastPlaybackSession(
    private val controller: CastDeviceController,
    private val scope: CoroutineScope
) {
    private val sessionPublicationLock = Any()

    private var lastCastTargetUrl: String? = null

    private var previousCastTargetUrl: String? = null

    private suspend fun probeRemoteBeforeReconnect(
        info: DeviceInfo,
        requestedQueue: CastPlaybackQueue,
        persistedPlayback: CastRemotePlayback?
    ): ReconnectRemoteProbe {
        // Both URLs are read in one locked block so they form a consistent pair, even if another
        // publication swaps them midway.
        val (expectedUrl, previousUrl) = synchronized(sessionPublicationLock) {
            lastCastTargetUrl to previousCastTargetUrl
        }
        // A query that takes more than 1 s yields null, which later counts as unreachable.
        val transportResult = withTimeoutOrNull(1_000L) {
            controller.transportState(info)
        }
        val transport = when (val queried = transportResult?.getOrNull()) {
            is CastDeviceQueryResult.Available -> queried.value
            else -> null
        }
        // The device counts as reachable once the transport query succeeds, even without a usable state
        val reachable = transportResult != null && transportResult.isRight()
        // The URI and progress queries are skipped when unreachable, so they add no further
        // timeouts.
        val remoteUri = if (reachable) queryRemoteMediaUri(info) else null
        val remoteProgress = if (reachable) {
            when (val queried = withTimeoutOrNull(1_000L) {
                controller.playbackProgress(info).getOrNull()
            }) {
                is CastDeviceQueryResult.Available -> queried.value
                else -> null
            }
        } else {
            null
        }
        // With no recorded target URL this is always false, even when the remote URI is also null.
        val remoteUriMatches = expectedUrl != null && remoteUri == expectedUrl
        val resolvedDurationSeconds = remoteProgress?.durationSeconds
        // Durations go to whole seconds after normalizing, truncating (e.g. 125900 ms to 125 s),
        // and non-positive values become null.
        val progressOwnership = remoteProgress?.let {
            classifyRemoteProgressOwnership(
                remoteUri = remoteUri,
                ownedUrl = expectedUrl,
                previousOwnedUrl = previousUrl,
                remoteDurationSeconds = resolvedDurationSeconds,
                persistedDurationSeconds = persistedPlayback?.durationMillis?.normalizeCastDurationMillis()?.div(1000)?.toInt()?.takeIf { it > 0 },
                requestedDurationSeconds = requestedQueue.durationMillis.normalizeCastDurationMillis().div(1000L).toInt().takeIf { it > 0 }
            )
        }
        // Position is kept only when ownership is trusted and above zero, since zero is treated as
        // unknown; 42 s becomes 42000 ms.
        val trustedProgressPositionMs = remoteProgress
            ?.takeIf { progressOwnership?.trusted == true && it.positionSeconds > 0 }
            ?.positionSeconds
            ?.times(1_000L)
        val probe = ReconnectRemoteProbe(
            transport = transport,
            remoteUriMatches = remoteUriMatches,
            progress = remoteProgress,
            trustedProgressPositionMs = trustedProgressPositionMs
        )
        castAutoPlayLogger.d {
            "断线恢复先读电视: reachable=$reachable, transport=$transport, ownUri=$remoteUriMatches, uriKnown=${!remoteUri.isNullOrBlank()}, progress=$remoteProgress, ownership=$progressOwnership, cachedPositionMillis=${persistedPlayback?.positionMillis}, cachedSampledAtMillis=${persistedPlayback?.positionSampledAtMillis}, resumeWithoutRepush=${probe.canResumeWithoutRepush}"
        }
        return probe
    }
    
    /**
     * Returns null on timeout, on failure, or when the device reports no usable value.
     */
    private suspend fun queryRemoteMediaUri(info: DeviceInfo): String? {
        val remoteMediaInfo = withTimeoutOrNull(1_000L) {
            controller.mediaInfo(info).getOrNull()
        }
        return when (remoteMediaInfo) {
            is CastDeviceQueryResult.Available -> remoteMediaInfo.value
            else -> null
        }
    }

    private suspend fun readDeviceVolume(info: DeviceInfo): Int? {
        val result = controller.volume(info)
        val volume = when (val queried = result.getOrNull()) {
            is CastDeviceQueryResult.Available -> queried.value
            else -> null
        }
        castDebugLogger.d {
            "电视音量读取: device=${info.friendlyName}, deviceId=${info.id}, controllerResult=$result, resolvedVolume=$volume"
        }
        return volume
    }

}
