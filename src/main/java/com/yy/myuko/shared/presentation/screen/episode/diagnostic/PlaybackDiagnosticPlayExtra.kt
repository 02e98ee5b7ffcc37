/*
 * Builds compact, semicolon-separated diagnostic strings about playback state, recent network
 * changes, the stream source and request failures. build returns a single "play" entry made of a
 * scene part followed by an optional engine tail. When that value would pass the 256-character
 * limit, build first drops the quality segments and then shortens the engine switch reason.
 * networkValue and sourceValue produce pieces that networkAndSourceValue joins with '|'.
 * networkOf/sourceOf and sceneOf/engineOf split stored values back apart, and free-text fields
 * pass through sanitized so ';' and line breaks cannot start new segments.
 */
package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import com.yy.myuko.shared.domain.playback.usecase.PlaybackRequestFailure

object PlaybackDiagnosticPlayExtra {

    /**
     * atElapsedMs must be on the same clock as the baseElapsedMs passed to networkValue, because
     * the rendered offset is their difference.
     */
    data class NetworkChange(val from: String, val to: String, val atElapsedMs: Long)

    /**
     * Keeps changes from 0 to WINDOW_MS before the base, both ends inclusive, so changes after the
     * base are dropped. It keeps the last four of those in list order and renders each as
     * from>to@offset. For example, wifi to cell at 9000 with base 10000 gives "wifi>cell@-1000".
     * Returns null when no change qualifies.
     */
    fun networkValue(changes: List<NetworkChange>, baseElapsedMs: Long): String? {
        val recent = changes
            .filter { (baseElapsedMs - it.atElapsedMs) in 0..WINDOW_MS }
            .takeLast(MAX_NETWORK_CHANGES)
            .joinToString(SEG_SEP) { change ->
                "${change.from.sanitized().take(MAX_NETWORK_TOKEN_LENGTH)}>${
                    change.to.sanitized().take(MAX_NETWORK_TOKEN_LENGTH)
                }@${change.atElapsedMs - baseElapsedMs}"
            }
        return recent.takeIf { it.isNotEmpty() }
    }

    /**
     * Caps on how many changes are shown and on the length of each from/to token.
     */
    private const val MAX_NETWORK_CHANGES = 4
    private const val MAX_NETWORK_TOKEN_LENGTH = 16

    /**
     * Puts env=<background env, up to 32 chars> ahead of the change list. A null or blank env is
     * skipped, and the result is null when both parts are missing.
     */
    fun networkValue(
        backgroundEnv: String?,
        changes: List<NetworkChange>,
        baseElapsedMs: Long,
    ): String? {
        val env = backgroundEnv?.sanitized()
            ?.takeIf { it.isNotEmpty() }
            ?.let { "${NET_ENV_KEY}=${it.take(MAX_BG_ENV_LENGTH)}" }
        return listOfNotNull(env, networkValue(changes, baseElapsedMs))
            .joinToString(SEG_SEP)
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Replaces ';', '\n' and '\r' with spaces and trims, so a value cannot break the ';'-separated
     * layout or span lines.
     */
    private fun String.sanitized(): String = replace(';', ' ')
        .replace('\n', ' ')
        .replace('\r', ' ')
        .trim()

    /**
     * Prints one decimal when the hundredths digit is zero and two decimals otherwise. For
     * example, 1.5 gives 150, so "1.5", and 1.25 gives 125, so "1.25". Only positive speeds reach
     * here from composeScene.
     */
    private fun formatSpeed(speed: Float): String {
        // Holds the speed in hundredths, rounded half up by adding 0.5 before truncating.
        val scaledTenths = (speed * 100f + 0.5f).toInt()
        val whole = scaledTenths / 100
        val decimals = scaledTenths % 100
        return if (decimals % 10 == 0) {
            "$whole.${decimals / 10}"
        } else {
            val twoDigits = decimals.toString().padStart(2, '0')
            "$whole.$twoDigits"
        }
    }

    /**
     * Spaces and commas become underscores so the reason stays one token inside the
     * space-separated relay segment.
     */
    private fun relayReason(raw: String): String = raw.sanitized()
        .replace(' ', '_')
        .replace(',', '_')
        .take(24)

    /**
     * With no render mode, lists whichever of the rp, pr and dr segments exist. With a mode set,
     * those detail segments appear only when the run is judged unhealthy.
     */
    private fun renderModeSegments(engine: PlaybackEngineInfo?): List<String> {
        if (engine == null) return emptyList()
        val renderPath = engine.renderPath?.takeIf { it.isNotBlank() }?.let { "rp=${it.take(24)}" }
        val frames = engine.framesPresentedReleased
        val framesSegment = frames?.let { (presented, released) -> "pr=$presented/$released" }
        val dropped = engine.droppedFrames
        val droppedSegment = dropped?.let { (droppedCount, decoded) -> "dr=$droppedCount/$decoded" }
        val mode = engine.renderMode?.takeIf { it.isNotBlank() }
        return if (mode != null) {
            val fallbacks = engine.directOutFallbacks?.takeIf { it >= 0 }
            val userSet = engine.renderModeSource == "user"
            val remoteSet = engine.renderModeSource == "remote"
            // Healthy means all of these hold: the mode was not set by "user" or "remote", fewer
            // than 1% of decoded frames were dropped, at least 95% of released frames were
            // presented, there were no fallbacks, and a direct-eligible engine did not take a
            // non-"direct" path. For example, 1 dropped of 100 gives 100 < 100, which is false, so
            // the run is unhealthy. 95 presented of 100 gives 9500 >= 9500, which is healthy. A
            // zero or negative denominator counts as healthy.
            val healthy = !userSet && !remoteSet &&
                (dropped == null || dropped.second <= 0L || dropped.first * 100L < dropped.second) &&
                (frames == null || frames.second <= 0L || frames.first * 100L >= frames.second * 95L) &&
                (fallbacks == null || fallbacks <= 0) &&
                !(engine.directOutEligible == true && engine.renderPath != null && engine.renderPath != "direct")
            buildList {
                add("mode=${mode.take(8)}")
                if (userSet) add("src=user")
                if (remoteSet) add("src=remote")
                if (!healthy) {
                    renderPath?.let(::add)
                    fallbacks?.let { add("fb=$it") }
                    framesSegment?.let(::add)
                    droppedSegment?.let(::add)
                }
                // Spaces in the switch record become commas so it stays one token, capped at 24
                // chars.
                engine.renderModeSwitch?.sanitized()?.replace(' ', ',')
                    ?.takeIf { it.isNotBlank() }
                    ?.let { add("sw=${it.take(24)}") }
                if (engine.renderModePromptShown) add("pv=1")
            }
        } else {
            listOfNotNull(renderPath, framesSegment, droppedSegment)
        }
    }

    /**
     * Same token cleanup as relayReason, capped at 16 chars.
     */
    private fun qualityLabel(raw: String): String = raw.sanitized()
        .replace(' ', '_')
        .replace(',', '_')
        .take(16)

    /**
     * Rendered by composeScene as one space-separated qsw segment; n appears only when count is
     * above 1.
     */
    data class QualitySwitchTimeout(
        val from: String,
        val to: String,
        val waitMs: Long,
        val result: String,
        val count: Int,
    )

    /**
     * Rendered as qrl=outcome[:reason], an optional then=soft, waitMs and n when count is above 1.
     */
    data class QualityRelay(
        val outcome: String,
        val reason: String?,
        val waitMs: Long,
        val count: Int,
        val thenSoft: Boolean,
    )

    /**
     * Emits line, mode and a positive exp, then appends url= plus the URL last. Only the URL is
     * shortened when space runs out.
     */
    fun sourceValue(
        line: String?,
        mode: String?,
        expMs: Long?,
        url: String?,
    ): String? {
        val segments = buildList {
            line?.takeIf { it.isNotBlank() }
                ?.let { add("line=${it.sanitized().take(MAX_LINE_LABEL_LENGTH)}") }
            mode?.let { add("mode=$it") }
            expMs?.takeIf { it > 0 }?.let { add("exp=$it") }
        }
        val httpUrl = url
            ?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
            ?.takeUnless {
                it.substringAfter("://").startsWith("127.0.0.1") ||
                    it.substringAfter("://").startsWith("localhost")
            }
            ?.replace('\n', ' ')
            ?.replace('\r', ' ')
        if (httpUrl == null) return segments.joinToString(SEG_SEP).takeIf { it.isNotEmpty() }
        // The prefix always ends in "url=", even when there are no other segments, and the URL is
        // appended straight after it.
        val prefix = (segments + SOURCE_URL_KEY).joinToString(SEG_SEP)
        // Otherwise cut=1 is inserted before url= and the URL fills the remaining room. For
        // example, a 300-char URL after "line=A;cut=1;url=" (17 chars) is cut to 239, for a total
        // of 256.
        return if (prefix.length + httpUrl.length <= DIAGNOSTIC_PARAM_VALUE_LIMIT) {
            prefix + httpUrl
        } else {
            val truncated = (segments + SOURCE_TRUNCATED_SEGMENT + SOURCE_URL_KEY)
                .joinToString(SEG_SEP)
            truncated + httpUrl.take((DIAGNOSTIC_PARAM_VALUE_LIMIT - truncated.length).coerceAtLeast(0))
        }
    }

    private const val MAX_LINE_LABEL_LENGTH = 48

    /**
     * Any '|' in the network part becomes a space, so the first '|' is always the boundary that
     * networkOf and sourceOf split on. The source is cut so the total stays within 256: with a
     * 40-char network part, up to 215 source chars remain. If no room is left, the network part is
     * returned alone.
     */
    fun networkAndSourceValue(network: String?, source: String?): String? {
        val networkPart = network?.replace(NET_SOURCE_SEPARATOR, ' ') ?: ""
        val sourcePart = source?.takeIf { it.isNotEmpty() }
            ?.take((DIAGNOSTIC_PARAM_VALUE_LIMIT - 1 - networkPart.length).coerceAtLeast(0))
            ?.ifEmpty { null }
        // A null network with a source present yields "|source", for which networkOf returns null.
        return if (sourcePart == null) {
            networkPart.takeIf { it.isNotEmpty() }
        } else {
            "${networkPart}${NET_SOURCE_SEPARATOR}${sourcePart}"
        }
    }

    private const val SOURCE_URL_KEY = "url="
    private const val SOURCE_TRUNCATED_SEGMENT = "cut=1"

    private const val NET_SOURCE_SEPARATOR = '|'

    /**
     * Rendered as gate=total,outcome with ",wait" appended only when waitMs is present.
     */
    data class PageAdGate(val totalMs: Long, val outcome: String, val waitMs: Long? = null)

    /**
     * The head tokens are never shortened; only the message, placed last, is cut to fit 256. If
     * the head already fills the limit, msg= is written with an empty value.
     */
    fun requestValue(failure: PlaybackRequestFailure, ageMs: Long): String {
        val head = buildList {
            add("$REQ_KEY_OP=${failure.op.sanitized().take(REQUEST_OP_LENGTH)}")
            add("$REQ_KEY_KIND=${failure.kind}")
            failure.code?.let { add("$REQ_KEY_CODE=$it") }
            add("$REQ_KEY_AGE=${ageMs.coerceAtLeast(0L)}")
            failure.traceId?.takeIf { it.isNotBlank() }
                ?.let { add("$REQ_KEY_TRACE=${it.sanitized().take(REQUEST_TRACE_LENGTH)}") }
        }
        val tokens = head.joinToString(SEG_SEP)
        val message = failure.message?.sanitized()?.takeIf { it.isNotEmpty() }
            ?: return tokens
        /**
         * ";msg=" is 5 chars, so a 60-char head leaves 256 - 5 - 60 = 191 chars for the message.
         */
        val messageRoom =
            (DIAGNOSTIC_PARAM_VALUE_LIMIT - "$SEG_SEP$REQ_KEY_MSG=".length - tokens.length).coerceAtLeast(0)
        return "$tokens$SEG_SEP$REQ_KEY_MSG=${message.take(messageRoom)}"
    }

    private const val REQ_KEY_OP = "op"

    private const val REQ_KEY_KIND = "kind"

    private const val REQ_KEY_CODE = "code"

    private const val REQ_KEY_AGE = "age"

    private const val REQ_KEY_TRACE = "trace"

    private const val REQ_KEY_MSG = "msg"

    private const val REQUEST_OP_LENGTH = 48

    private const val REQUEST_TRACE_LENGTH = 64

    private const val NET_ENV_KEY = "env"

    private const val MAX_BG_ENV_LENGTH = 32

    /**
     * Returns everything after the first ";engine=", including the engine's own ';'-joined parts,
     * or null when the marker is absent or nothing follows it.
     */
    fun engineOf(value: String?): String? = value
        ?.substringAfter(";$ENGINE_KEY=", "")
        ?.takeIf { it.isNotEmpty() }

    /**
     * Returns the whole value when no engine marker is present.
     */
    fun sceneOf(value: String?): String? = value?.substringBefore(";$ENGINE_KEY=")

    fun networkOf(value: String?): String? = value
        ?.substringBefore(NET_SOURCE_SEPARATOR)
        ?.takeIf { it.isNotEmpty() }

    /**
     * A value with no '|' comes back whole, as substringAfter does by default.
     */
    fun sourceOf(value: String?): String? = value
        ?.substringAfter(NET_SOURCE_SEPARATOR)
        ?.takeIf { it.isNotEmpty() }

    /**
     * The only key in the map that build returns.
     */
    private const val PARAM_KEY = "play"

    private const val SEG_SEP = ";"

    private const val ENGINE_KEY = "engine"

    /**
     * The scene is composed first, optionally degraded to fit, and the engine tail then gets
     * whatever room remains.
     */
    fun build(
        engine: PlaybackEngineInfo?,
        speed: Float?,
        sentAtMs: Long,
        playedMs: Long?,
        ageMs: Long?,
        fgMs: Long?,
        pageAd: PageAdGate?,
        looping: Boolean,
        qualitySwitch: QualitySwitchTimeout?,
        qualityRelay: QualityRelay?,
    ): Map<String, String> {
        // Closes over build's arguments. The relay flag defaults to the switch flag, so
        // scene(false) drops both quality segments.
        fun scene(includeQualitySwitch: Boolean, includeQualityRelay: Boolean = includeQualitySwitch): String =
            composeScene(
                speed = speed, playedMs = playedMs, ageMs = ageMs, fgMs = fgMs,
                looping = looping, engine = engine, pageAd = pageAd,
                qualitySwitch = qualitySwitch, qualityRelay = qualityRelay,
                sentAtMs = sentAtMs, includeQualitySwitch = includeQualitySwitch,
                includeQualityRelay = includeQualityRelay,
            )

        val engineValue = engineValue(engine, Int.MAX_VALUE)
        // Counts the key, '=', the full engine value and the separator, which is the engine's cost
        // if it were kept uncut.
        val engineCharge = engineValue?.let { ENGINE_KEY.length + 1 + it.length + SEG_SEP.length } ?: 0
        // The scene is degraded only when a quality segment exists; otherwise only the engine tail
        // is shortened.
        val needRelayDegrade = qualitySwitch != null || qualityRelay != null
        var scene = scene(includeQualitySwitch = true)
        // Over the limit: drop the relay first, then both quality segments.
        if (needRelayDegrade && scene.length + engineCharge > DIAGNOSTIC_PARAM_VALUE_LIMIT) {
            scene = scene(includeQualitySwitch = true, includeQualityRelay = false).takeIf {
                it.length + engineCharge <= DIAGNOSTIC_PARAM_VALUE_LIMIT
            } ?: scene(includeQualitySwitch = false)
        }
        // Room left after ";engine=" (8 chars). A 200-char scene leaves 48. A negative room makes
        // engineValue return null, leaving the scene alone.
        val engineRoom = DIAGNOSTIC_PARAM_VALUE_LIMIT - scene.length - (SEG_SEP.length + ENGINE_KEY.length + 1)
        val engineTail = engineValue(engine, engineRoom)
        val value = engineTail?.let { scene + SEG_SEP + ENGINE_KEY + "=" + it } ?: scene
        return mapOf(PARAM_KEY to value)
    }

    /**
     * Segment order is fixed, and sentAt is always the final scene segment.
     */
    private fun composeScene(
        speed: Float?,
        playedMs: Long?,
        ageMs: Long?,
        fgMs: Long?,
        looping: Boolean,
        engine: PlaybackEngineInfo?,
        pageAd: PageAdGate?,
        qualitySwitch: QualitySwitchTimeout?,
        qualityRelay: QualityRelay?,
        sentAtMs: Long,
        includeQualitySwitch: Boolean,
        includeQualityRelay: Boolean = includeQualitySwitch,
    ): String = buildList {
        // Speed must be positive, played and age non-negative, and fg within 0..60000 inclusive.
        speed?.takeIf { it > 0f }?.let { add("speed=${formatSpeed(it)}") }
        playedMs?.takeIf { it >= 0L }?.let { add("played=$it") }
        ageMs?.takeIf { it >= 0L }?.let { add("age=$it") }
        if (fgMs != null && fgMs in 0..60_000L) add("fg=$fgMs")
        if (looping) add("lb=1")
        addAll(renderModeSegments(engine))
        // Commas also become spaces here, and the value is capped at 24 chars.
        engine?.deviceSoc?.let { raw ->
            raw.sanitized().replace(',', ' ').takeIf { it.isNotBlank() }?.let { add("soc=${it.take(24)}") }
        }
        engine?.deviceSdk?.takeIf { it > 0 }?.let { add("sdk=$it") }
        engine?.deviceTier?.let { raw ->
            raw.sanitized().takeIf { it.isNotBlank() }?.let { add("tier=${it.take(16)}") }
        }
        pageAd?.let {
            val total = it.totalMs.coerceAtLeast(0L)
            val outcome = it.outcome.sanitized().replace(',', ' ').take(24)
            val wait = it.waitMs?.coerceAtLeast(0L)
            // For example, total 1500, outcome "shown" and no wait give "gate=1500,shown". Commas
            // in the outcome were already replaced so the fields stay separable.
            add(listOfNotNull(total, outcome, wait).joinToString(",", prefix = "gate="))
        }
        qualitySwitch
            ?.takeIf { includeQualitySwitch }
            ?.let {
                add(
                    buildList {
                        add("qsw=timeout")
                        add("from=${qualityLabel(it.from)}")
                        add("to=${qualityLabel(it.to)}")
                        add("waitMs=${it.waitMs.coerceAtLeast(0L)}")
                        add("result=${qualityLabel(it.result)}")
                        if (it.count > 1) add("n=${it.count}")
                    }.joinToString(" ")
                )
            }
        qualityRelay
            ?.takeIf { includeQualityRelay }
            ?.let {
                add(
                    buildList {
                        add("qrl=${qualityLabel(it.outcome)}${it.reason?.let { r -> ":${relayReason(r)}" } ?: ""}")
                        if (it.thenSoft) add("then=soft")
                        add("waitMs=${it.waitMs.coerceAtLeast(0L)}")
                        if (it.count > 1) add("n=${it.count}")
                    }.joinToString(" ")
                )
            }
        add("sentAt=$sentAtMs")
    }.joinToString(SEG_SEP)

    private fun engineValue(engine: PlaybackEngineInfo?, maxLength: Int): String? {
        // Without an active engine there is no engine tail at all.
        val active = engine?.activeEngine ?: return null
        val full = composeEngineValue(active, engine, MAX_REASON_LENGTH)
        if (full.length <= maxLength) return full
        // The reason budget is the reason's used length cut by the overflow, e.g. a 120-character
        // reason with 300 characters against a 200 limit gives a budget of 120 - 100 = 20. If even
        // an empty reason does not fit, null is returned.
        val shrunk = full.length - maxLength
        val usedReason = engine.lastSwitch?.reason?.sanitized()?.length?.coerceAtMost(MAX_REASON_LENGTH) ?: 0
        val reduced = composeEngineValue(active, engine, (usedReason - shrunk).coerceAtLeast(0))
        return reduced.takeIf { it.length <= maxLength }
    }

    /**
     * Produces active[;pinned][;from=…;why=…;n=…]. The from, why and n parts appear only after a
     * recorded switch.
     */
    private fun composeEngineValue(active: String, engine: PlaybackEngineInfo, reasonBudget: Int): String =
        buildList {
            add(active)
            if (engine.pinnedByEarlierFallback) add("pinned")
            engine.lastSwitch?.let {
                add("from=${it.from}")
                add("why=${it.reason.sanitized().take(reasonBudget)}")
                add("n=${engine.switchCount}")
            }
        }.joinToString(ENG_SEP)

    /**
     * Equal to SEG_SEP, so engine parts read like further segments after engine=.
     */
    private const val ENG_SEP = ";"

    private const val MAX_REASON_LENGTH = 160

    /**
     * Applied by build, sourceValue, networkAndSourceValue and requestValue, but not by
     * networkValue.
     */
    private const val DIAGNOSTIC_PARAM_VALUE_LIMIT = 256

    /**
     * Five-minute window for networkValue.
     */
    private const val WINDOW_MS = 300_000L
}
