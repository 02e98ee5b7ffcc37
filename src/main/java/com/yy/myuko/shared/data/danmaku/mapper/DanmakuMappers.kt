/*
 * Converts danmaku between API items, locally cached snapshot items and the domain model, and
 * turns the user's danmaku settings into string key-value pairs and back. The type codes depend on
 * direction: list results and snapshots use 1 for Top, 2 for Bottom and anything else for Scroll,
 * while sending uses 1 for Scroll, 2 for Top and 3 for Bottom. Settings read from a map are parsed
 * one field at a time against a fallback config, so a missing, malformed or out-of-range value
 * keeps the fallback's value without discarding the other fields. Blocked words travel as a JSON
 * string array, which is accepted only when it is already normalized.
 */
package com.yy.myuko.shared.data.danmaku.mapper

import com.yy.myuko.shared.data.danmaku.model.DanmakuApiItem
import com.yy.myuko.shared.data.danmaku.model.DanmakuCoinCheckApiData
import com.yy.myuko.shared.data.danmaku.model.DanmakuListRequest
import com.yy.myuko.shared.data.danmaku.model.DanmakuPreferences
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotItem
import com.yy.myuko.shared.data.danmaku.model.SendDanmakuRequest
import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordPolicy
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheck
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.model.DanmakuType
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** 按时间窗口过滤弹幕，边界包含在内；为 null 的边界不做限制。 */
public fun List<Danmaku>.filterByTimeRange(
    startMs: Long?,
    endMs: Long?,
): List<Danmaku> =
    filter { item ->
        val afterStart = startMs == null || item.timeMs >= startMs
        // If startMs is greater than endMs, no item meets both conditions and the result is empty.
        val beforeEnd = endMs == null || item.timeMs <= endMs
        afterStart && beforeEnd
    }

public fun DanmakuApiItem.toDomain(
    episodeKey: EpisodeKey,
    currentUserId: String,
): Danmaku =
    Danmaku(
        id = id,
        episodeKey = episodeKey,
        content = text,
        timeMs = time,
        color = color,
        fontSize = fontSize,
        type =
            when (type) {
                // Any other code, including 0 and unknown values, is shown as scrolling.
                1 -> DanmakuType.Top
                2 -> DanmakuType.Bottom
                else -> DanmakuType.Scroll
            },
        author = author,
        likes = likes,
        skinId = skinId,
        isSelf = isSelf,
        authorType = authorType,
        canReport = canReport,
        canBlock = canBlock,
        reportableTarget = reportableTarget,
    )

/**
 * Snapshots carry no ownership or moderation data, so isSelf comes from comparing author with
 * currentUserId, and reporting and blocking are switched off for every cached item.
 */
public fun DanmakuSnapshotItem.toDomain(
    episodeKey: EpisodeKey,
    currentUserId: String,
): Danmaku =
    Danmaku(
        id = id,
        episodeKey = episodeKey,
        content = content,
        timeMs = timeMs,
        color = color,
        fontSize = fontSize,
        type =
            when (type) {
                1 -> DanmakuType.Top
                2 -> DanmakuType.Bottom
                else -> DanmakuType.Scroll
            },
        author = author,
        likes = likes,
        skinId = skinId,
        isSelf = author == currentUserId,
        authorType = "user",
        canReport = false,
        canBlock = false,
        reportableTarget = false,
    )

public fun Danmaku.toSnapshotItem(): DanmakuSnapshotItem =
    DanmakuSnapshotItem(
        id = id,
        content = content,
        timeMs = timeMs,
        color = color,
        fontSize = fontSize,
        type =
            when (type) {
                DanmakuType.Scroll -> 0
                DanmakuType.Top -> 1
                DanmakuType.Bottom -> 2
            },
        author = author,
        likes = likes,
        skinId = skinId,
    )

public fun DanmakuCoinCheckApiData.toDomain(): DanmakuCoinCheck =
    DanmakuCoinCheck(
        coinCheckEnabled,
        coinThreshold,
        userCoin,
        canSend,
        exempt,
    )

/**
 * Sending uses its own scale (Scroll 1, Top 2, Bottom 3), so these codes cannot be fed to the list
 * mappers, which would read 1 as Top. A blank playerCode is sent as null.
 */
internal fun SendDanmakuInput.toRequest(): SendDanmakuRequest =
    SendDanmakuRequest(
        videoId = episodeKey.videoId,
        text = content,
        time = timeMs,
        type =
            when (type) {
                DanmakuType.Scroll -> 1
                DanmakuType.Top -> 2
                DanmakuType.Bottom -> 3
            },
        color = color,
        playerCode = episodeKey.playerCode.takeIf { it.isNotBlank() },
        episodeNum = episodeKey.episodeNum,
        skinId = skinId,
    )

private val blockedWordsJson = Json

/**
 * `null` 表示 payload 不是严格的 JSON 字符串数组、未经规范化，
 * 或含有超过 20 个字符的屏蔽词。
 */
private fun decodeBlockedWords(raw: String): List<String>? =
    try {
        // Input that is not a JSON array of strings throws SerializationException, which is caught
        // below and turned into null.
        val decoded = blockedWordsJson.decodeFromString(ListSerializer(String.serializer()), raw)
        // The list is rejected rather than repaired: if normalize would return anything different,
        // the result is null and the caller keeps its fallback.
        if (decoded == DanmakuBlockedWordPolicy.normalize(decoded)) {
            // Length is measured with the policy's characterCount, not String.length. A single
            // word of 21 characters rejects the whole list.
            decoded.takeIf { it.all { word -> DanmakuBlockedWordPolicy.characterCount(word) <= 20 } }
        } else {
            null
        }
    } catch (_: SerializationException) {
        null
    }

/**
 * A missing key and an invalid value both give null, so callers cannot tell them apart.
 */
internal fun Map<String, String>.toDanmakuBlockedWordsOrNull(): List<String>? =
    this["danmaku.block_words"]?.let(::decodeBlockedWords)

/**
 * toFloatOrNull accepts "NaN" and "Infinity". NaN would pass through coerceIn unchanged and
 * Infinity would be clamped to 1, so both are dropped here and the fallback is used instead.
 */
private fun Float.finiteOrNull(): Float? = takeIf(Float::isFinite)

public fun Map<String, String>.toDanmakuConfig(fallback: DanmakuConfig): DanmakuConfig {
    // Trimmed and compared case-insensitively, so " TRUE " enables and "0" disables, while
    // anything else, such as "yes", keeps fallback.enabled.
    val enabled =
        when (this["danmaku.enabled"]?.trim()?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> fallback.enabled
        }
    // copy takes every field not listed here, such as blockedWordsEnabled and sendColorHex, from
    // fallback. Opacity and display area are clamped, so "1.5" becomes 1.0, whereas font size
    // outside (0, 200] and speed outside (0, 2000] are rejected; a font size of "250" keeps the
    // fallback value.
    return fallback.copy(
        enabled = enabled,
        opacity =
            this["danmaku.opacity"]?.toFloatOrNull()?.finiteOrNull()
                ?.coerceIn(0f, 1f) ?: fallback.opacity,
        fontSizeSp =
            this["danmaku.font_size"]?.toFloatOrNull()?.finiteOrNull()
                ?.takeIf { it > 0f && it <= 200f } ?: fallback.fontSizeSp,
        displayArea =
            this["danmaku.display_area"]?.toFloatOrNull()?.finiteOrNull()
                ?.coerceIn(0f, 1f) ?: fallback.displayArea,
        speedDpPerSecond =
            this["danmaku.speed"]?.toFloatOrNull()?.finiteOrNull()
                ?.takeIf { it > 0f && it <= 2000f } ?: fallback.speedDpPerSecond,
        blockedWords =
            this["danmaku.block_words"]?.let(::decodeBlockedWords)
                ?: fallback.blockedWords,
    )
}

/**
 * Produces the keys toDanmakuConfig reads: enabled as "1" or "0" and each float through toString,
 * which toFloatOrNull parses back. Blocked words are normalized before encoding so the
 * normalization check passes on read. blockedWordsEnabled and sendColorHex are not included.
 */
public fun DanmakuConfig.toServerValues(): Map<String, String> =
    mapOf(
        "danmaku.enabled" to if (enabled) "1" else "0",
        "danmaku.opacity" to opacity.toString(),
        "danmaku.font_size" to fontSizeSp.toString(),
        "danmaku.speed" to speedDpPerSecond.toString(),
        "danmaku.display_area" to displayArea.toString(),
        "danmaku.block_words" to
            blockedWordsJson.encodeToString(
                ListSerializer(String.serializer()),
                DanmakuBlockedWordPolicy.normalize(blockedWords),
            ),
    )

/**
 * Field-for-field copy into the stored form. Unlike toServerValues, it keeps blockedWordsEnabled
 * and sendColorHex.
 */
public fun DanmakuConfig.toData(): DanmakuPreferences =
    DanmakuPreferences(
        enabled = enabled,
        opacity = opacity,
        fontSizeSp = fontSizeSp,
        displayArea = displayArea,
        speedDpPerSecond = speedDpPerSecond,
        blockedWords = blockedWords,
        blockedWordsEnabled = blockedWordsEnabled,
        sendColorHex = sendColorHex,
    )

/**
 * Takes the stored values as they are, with none of the range checks that toDanmakuConfig applies.
 */
public fun DanmakuPreferences.toDomain(): DanmakuConfig =
    DanmakuConfig(
        enabled = enabled,
        opacity = opacity,
        fontSizeSp = fontSizeSp,
        displayArea = displayArea,
        speedDpPerSecond = speedDpPerSecond,
        blockedWords = blockedWords,
        blockedWordsEnabled = blockedWordsEnabled,
        sendColorHex = sendColorHex,
    )

/**
 * A null time bound means no limit, the same convention filterByTimeRange uses locally. A blank
 * playerCode becomes null, as in toRequest.
 */
public fun EpisodeKey.toDanmakuListRequest(
    fromTimeMs: Long? = null,
    toTimeMs: Long? = null,
): DanmakuListRequest =
    DanmakuListRequest(
        videoId = videoId,
        playerCode = playerCode.takeIf { it.isNotBlank() },
        episodeNum = episodeNum,
        fromTimeMs = fromTimeMs,
        toTimeMs = toTimeMs,
    )
