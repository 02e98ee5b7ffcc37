package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class CastPlaybackSession(
    private val scope: CoroutineScope,
) {
    private companion object

    private var contentCommandDevice: DeviceInfo? = null
    private val sessionPublicationLock = Any()

    private suspend fun castPreparedWithRetry(
        info: DeviceInfo,
        request: PreparedCastRequest,
        requestEpoch: Long,
        forceQueueRefetch: Boolean = false,
    ): Either<CastError, PreparedCastRequest> {
        if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
        // Any failed attempt overwrites this, so the default is never what gets returned.
        var lastError: CastError = CastError.DeviceRejected
        var currentRequest = when (
            val refreshed = refreshPreparedRequest(request, forceQueueRefetch)
        ) {
            is Either.Left -> return refreshed.value.left()
            is Either.Right -> refreshed.value
        }
        // Re-check after refreshing, because the refresh suspends and a newer request may have
        // started meanwhile.
        if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
        // Two attempts; after a failed first attempt a queued request is refreshed before retrying.
        repeat(2) { attempt ->
            val sessionStillCurrent = synchronized(sessionPublicationLock) {
                when {
                    !isCurrentRequestEpoch(requestEpoch) -> false
                    else -> {
                        contentCommandDevice = info
                        true
                    }
                }
            }
            if (!sessionStillCurrent) return CastError.RequestSuperseded.left()
            when (val result = castTo(info, currentRequest.media, requestEpoch)) {
                is Either.Left -> lastError = result.value
                is Either.Right -> return currentRequest.right()
            }
            // Clear only while this epoch is still current, because a newer request may already
            // have published its own device here.
            synchronized(sessionPublicationLock) {
                if (isCurrentRequestEpoch(requestEpoch)) {
                    contentCommandDevice = null
                }
            }
            if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
            if (attempt == 0 && request.queue != null) {
                when (val refetched = refreshPreparedRequest(request, forceQueueRefetch)) {
                    is Either.Left -> return refetched.value.left()
                    is Either.Right -> currentRequest = refetched.value
                }
                if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
            }
        }
        return lastError.left()
    }

    private suspend fun castResolvedWithTimeout(
        info: DeviceInfo,
        media: CastMedia,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        val timeout = CastPushTimeoutTiming.current.pushTimeoutMillis
        // A timeout yields null and is reported as DeviceRejected, the same as a refusal.
        return withTimeoutOrNull(timeout) {
            castTo(info, media, requestEpoch)
        } ?: CastError.DeviceRejected.left()
    }

}
