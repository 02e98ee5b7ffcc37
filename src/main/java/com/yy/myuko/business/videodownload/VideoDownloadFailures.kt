package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import java.io.IOException

/** Trace log of the download pipeline (queue, engine branches, bulk actions). */
val downloadTraceLogger: Logger by lazy { logger("Download.Trace") }

/**
 * The source answered 401/403: its signed URL or credential expired. The message carries
 * [MARKER] so a stored failure text can be recognised later.
 */
class SourceAuthRejectedException(val status: Int, detail: String) :
    IOException("$MARKER status=$status $detail") {
    companion object {
        const val MARKER = "SOURCE_AUTH_REJECTED"

        fun isAuthRejectedStatus(status: Int): Boolean = status == 401 || status == 403

        fun isAuthRejectedFailure(message: String?): Boolean = message?.contains(MARKER) == true
    }
}

/** A failure that retrying the same source won't mend; the task is failed, not re-queued. */
class UnrecoverableDownloadException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** Recognises a full disk in an exception or in a stored failure text. */
object StorageFullFailure {
    private val markers = listOf("ENOSPC", "No space left on device", "STORAGE_FULL")

    fun isStorageFullMessage(message: String?): Boolean =
        message != null && markers.any { message.contains(it, ignoreCase = true) }

    /** True when any throwable of the cause chain says the disk is full. */
    fun matches(error: Throwable): Boolean =
        generateSequence(error) { it.cause }.take(16).any { isStorageFullMessage(it.message) || isStorageFullMessage(it.toString()) }
}

/** A source URL that isn't a usable http(s) URL. */
object InvalidDownloadUrlFailure {
    const val MARKER = "INVALID_DOWNLOAD_URL"

    fun looksLikeHttpUrl(url: String): Boolean {
        val u = url.trim()
        val rest = when {
            u.startsWith("http://", ignoreCase = true) -> u.substring(7)
            u.startsWith("https://", ignoreCase = true) -> u.substring(8)
            else -> return false
        }
        return rest.substringBefore('/').substringBefore('?').substringBefore('#').isNotBlank()
    }

    fun isInvalidUrlMessage(message: String?): Boolean = message?.contains(MARKER) == true

    /** The marker and what is wrong with [url], without its path or query (they can hold tokens). */
    fun describe(url: String): String {
        val u = url.trim()
        val reason = when {
            u.isEmpty() -> "blank"
            !u.contains("://") -> "noScheme"
            !looksLikeHttpUrl(u) -> "scheme=${u.substringBefore("://").take(16)}"
            else -> "host=${u.substringAfter("://").substringBefore('/').substringBefore('?').substringAfterLast('@')}"
        }
        return "$MARKER $reason"
    }
}
