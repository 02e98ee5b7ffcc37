package com.yy.myuko.feature.videoplayer.data

/** How an engine fallback ended. */
enum class EngineFallbackResult { Left, FellBackAgain, Played, Error, Timeout, Released, NoFallback }

/**
 * One engine fallback (or a related single-shot event such as an expired pin) as reported to
 * playback diagnostics; open while [closed] is false.
 */
data class EngineFallbackRecord(
    val recordId: Long,
    val closed: Boolean,
    val forced: Boolean,
    val reportType: String,
    val from: String?,
    val to: String?,
    val sourceKey: String?,
    val switchesInRequest: Int,
    val requestElapsedMs: Long?,
    val positionMs: Long,
    val state: String?,
    val errorCode: Int?,
    val errorMessage: String?,
    val primary: Boolean,
    val result: EngineFallbackResult,
    val stalled: Boolean = false,
    val elapsedMs: Long? = null,
    val retainedPin: Long? = null,
    val attribution: String? = null,
    val votesInRequest: Int = 0,
    val pinnedByVote: Boolean = false,
    val lineSwitched: Boolean = false,
    val lockedNow: Boolean = false,
) {
    val id: Long get() = recordId

    /** Whether a user saw it: the tracker's callers pass "a view is attached in the foreground" as [forced]. */
    val onScreen: Boolean get() = forced

    /** The engine that gave up, as the engine's runtime report names it. */
    val failed: String? get() = from

    /** The engine that was opened in its place. */
    val opened: String? get() = to
    val finished: Boolean get() = closed
    val scene: String get() = reportType
    val lastErrorMessage: String? get() = errorMessage

    /** The same record marked as coming right after a line switch. */
    fun withLineSwitched(): EngineFallbackRecord = copy(lineSwitched = true)

    /** The diagnostic extra of this record, values cleaned of separators. */
    fun extra(): Map<String, String> = buildMap {
        put("fallbackTrigger", sanitized(reportType))
        put("fallbackFrom", sanitized("${from.orEmpty()}>${to.orEmpty()}"))
        put("fallbackResult", result.name)
        errorCode?.let { put("maoErrorCode", it.toString()) }
        if (stalled) put("stall", "1")
        val detail = buildList {
            add("sw=$switchesInRequest")
            requestElapsedMs?.let { add("req=${it}ms") }
            elapsedMs?.let { add("took=${it}ms") }
            if (primary) add("primary")
            if (forced) add("forced")
            if (votesInRequest > 0) add("votes=$votesInRequest${if (pinnedByVote) ",pinned" else ""}")
            if (lockedNow) add("locked")
            retainedPin?.let { add("pin=${it}ms") }
            attribution?.let { add("by=$it") }
            if (lineSwitched) add("line")
        }
        put("fallbackDetail", sanitized(detail.joinToString(",")))
    }
}

/** Scenes of engine fallback reports. */
object EngineFallbackReport {
    /** A fallback on a local (file) source is its own scene; remote ones share one. */
    fun sceneOf(sourceKey: String?): String = when {
        sourceKey == null -> "engine_fallback"
        sourceKey.startsWith("file:") || sourceKey.startsWith("/") -> "engine_fallback_local"
        else -> "engine_fallback_remote"
    }
}

/** Replaces separators and line breaks with spaces, then trims the ends. */
internal fun sanitized(str: String): String =
    str.replace(';', ' ').replace('=', ' ').replace('\n', ' ').replace('\r', ' ').trim()
