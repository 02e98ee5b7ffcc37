/*
 * Turns a throwable from play URL resolution into a playback load error. toPlaybackLoadError logs
 * it and treats it as a source network failure when an IOException or UnresolvedAddressException
 * appears anywhere in its cause chain. Otherwise it treats it as a script parse failure. It then
 * builds a Failed error whose detail merges the throwable with optional HTTP failure and status
 * data. Both private helpers walk the chain from the throwable itself through each cause.
 */
package com.yy.myuko.shared.domain.playback.usecase

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureDetail
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureReason
import com.yy.myuko.shared.domain.playback.lua.LuaHttpFailure
import com.yy.myuko.shared.domain.playback.lua.LuaHttpStatus
import java.io.IOException
import java.nio.channels.UnresolvedAddressException

private fun Throwable.hasNetworkFailure(): Boolean {
    var current: Throwable? = this
    while (current != null) {
        if (current is IOException || current is UnresolvedAddressException) {
            return true
        }
        current = current.cause
    }
    return false
}

/**
 * Names the first network exception in the chain rather than its wrapper; the caller falls back to
 * the throwable's own class name.
 */
private fun Throwable.networkFailureClass(): String? {
    var current: Throwable? = this
    while (current != null) {
        if (current is IOException || current is UnresolvedAddressException) {
            return current::class.simpleName
        }
        current = current.cause
    }
    return null
}

fun Throwable.toPlaybackLoadError(
    logger: Logger,
    failure: LuaHttpFailure?,
    status: LuaHttpStatus?,
): PlaybackError.Load {
    // Falls back to the class name, then to fixed text, so the log message is never null.
    val message = message ?: this::class.simpleName ?: "未知播放解析异常"
    logger.e(this) { message }
    val reason = if (hasNetworkFailure()) {
        PlaybackLoadFailureReason.SourceNetwork
    } else {
        PlaybackLoadFailureReason.ScriptParse
    }
    // A status only counts when it belongs to the same host as the failure.
    val activeStatus = status?.takeIf { failure == null || failure.host == it.host }
    return PlaybackError.Load.Failed(
        message = reason.reason,
        detail = PlaybackLoadFailureDetail(
            reason = reason.diagnosticCode,
            errorClass = networkFailureClass() ?: this::class.simpleName,
            host = failure?.host ?: activeStatus?.host,
            durationMs = failure?.durationMs,
            statusCode = activeStatus?.statusCode,
        ),
    )
}
