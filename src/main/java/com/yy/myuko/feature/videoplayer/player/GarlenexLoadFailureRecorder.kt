/*
 * Turns an IOException raised while loading media into a GarlenexLoadFailure and maps that record
 * onto the player's error-details and load-failure types. The converter walks the exception's
 * cause chain for Media3's InvalidResponseCodeException, which supplies the status code, the
 * reported class name and the preferred headers. The request measurements come from the caller and
 * are kept only when they make sense.
 */
@file:OptIn(UnstableApi::class)

package com.yy.myuko.feature.videoplayer.player

import android.net.Uri

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource

import java.io.IOException
import java.util.Collections
import java.util.IdentityHashMap

import kotlin.sequences.Sequence
import kotlin.sequences.sequence

@OptIn(UnstableApi::class)
internal fun GarlenexLoadFailure.toPlayerErrorDetails(): PlayerErrorDetails =
    PlayerErrorDetails(
        httpStatusCode = httpStatusCode,
        errorCauseClass = errorCauseClass,
        failedResourceKind = resourceKind,
        failedResourceUrl = resourceUrl,
        requestAttempt = requestAttempt,
        requestDurationMs = requestDurationMs,
        requestTtfbMs = requestTtfbMs,
        requestBytesLoaded = requestBytesLoaded,
        cdnRequestId = cdnRequestId,
    )

/**
 * A missing attempt count is reported as 1; the converter below never sets requestAttempt, so
 * failures built by it always map to attempt 1 here.
 */
@OptIn(UnstableApi::class)
internal fun GarlenexLoadFailure.toPlayerLoadFailure(): PlayerLoadFailure =
    PlayerLoadFailure(
        httpStatusCode = httpStatusCode,
        resourceKind = resourceKind,
        resourceUrl = resourceUrl,
        requestAttempt = requestAttempt ?: 1,
    )

@OptIn(UnstableApi::class)
internal fun IOException.toGarlenexLoadFailure(
    sessionId: Long,
    uri: Uri?,
    requestDurationMs: Long?,
    requestTtfbMs: Long?,
    requestBytesLoaded: Long?,
    responseHeaders: Map<String, List<String>>?,
): GarlenexLoadFailure {
    // The sequence is lazy, so the chain is walked only up to the first HTTP response-code
    // exception, however deep it is wrapped.
    val invalidResponseCodeException =
        causeChainSafe().filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()
    // Only codes in 100..599 are kept: 404 passes, while 0 or 700 becomes null, so the details
    // never carry a value outside the HTTP range.
    val httpStatusCode = invalidResponseCodeException
        ?.responseCode
        ?.takeIf { it in 100..599 }
    // The resource kind is derived from the URI path alone; a null URI passes a null path.
    val failedResourceKind = classifyPlayerFailedResourceKind(uri?.path)
    return GarlenexLoadFailure(
        sessionId = sessionId,
        httpStatusCode = httpStatusCode,
        errorCauseClass = (invalidResponseCodeException ?: this).javaClass.name,
        resourceKind = failedResourceKind,
        resourceUrl = uri?.toDiagnosticResourceUrl(),
        requestDurationMs = requestDurationMs?.takeIf { it >= 0L },
        requestTtfbMs = requestTtfbMs,
        requestBytesLoaded = requestBytesLoaded?.takeIf { it >= 0L },
        cdnRequestId = (invalidResponseCodeException?.headerFields ?: responseHeaders)?.diagnosticCdnRequestId(),
    )
}

// Walks the cause chain, stopping at the first cycle.
private fun Throwable.causeChainSafe(): Sequence<Throwable> =
    sequence {
        // Identity-based, so exceptions that override equals are never mistaken for an already
        // visited one.
        val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        var current: Throwable? = this@causeChainSafe
        // Stops before yielding a repeat: a chain A → B → A yields A and B only.
        while (current != null && seen.add(current)) {
            yield(current)
            current = current.cause
        }
    }
