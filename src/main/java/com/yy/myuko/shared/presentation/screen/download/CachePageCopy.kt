/*
 * Maps raw download error messages to user-facing copy, and cached episode names to one uniform
 * form. classifyDownloadFailure is the hub: it reduces a message to a DownloadFailureReason
 * through an ordered chain of marker checks. downloadFailureText, downloadFailureSummaryText and
 * summarizeDownloadFailures build on that reason, and reasonPhrase supplies the shared phrase.
 * downloadFailureToastText runs its own checks instead, so its buckets differ.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.business.videodownload.DownloadErrorMarkers
import com.yy.myuko.business.videodownload.InvalidDownloadUrlFailure
import com.yy.myuko.business.videodownload.SourceAuthRejectedException
import com.yy.myuko.business.videodownload.StorageFullFailure
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.usecase.BatchExpiredFailure
import com.yy.myuko.shared.domain.download.usecase.ConcurrencyExhaustedFailure
import com.yy.myuko.shared.domain.download.usecase.RetryExhaustedFailure
import com.yy.myuko.shared.domain.download.usecase.SourceUnusableFailure
import com.yy.myuko.shared.domain.media.model.MediaNamePlaceholders

/**
 * 下载失败的稳定 reason code。
 *
 * 由 [classifyDownloadFailure] 从实际错误 message 归一得到，供各处选择文案；
 * 未识别的失败一律落到 [UNKNOWN]。
 */
enum class DownloadFailureReason {
    /** 存储空间不足 */
    STORAGE_FULL,

    /** 探测（probe）超时 */
    PROBE_TIMEOUT,

    /** 资源失效：授权被拒、下载链接无效或资源不可用 */
    SOURCE_INVALID,

    /** 网络不稳定：断连 / 断流 / 超时 / 重试耗尽 */
    NETWORK,

    /** 下载批次已过期，需要重新下载 */
    BATCH_EXPIRED,

    /** 无法识别的失败：中性兜底，不断言具体原因 */
    UNKNOWN,
}

// 把失败 message 归一为稳定 [DownloadFailureReason]；空白/未识别 -> [UNKNOWN]。
fun classifyDownloadFailure(message: String?): DownloadFailureReason {
    if (message.isNullOrBlank()) return DownloadFailureReason.UNKNOWN
    // 下载批次已过期
    if (BatchExpiredFailure.isBatchExpiredMessage(message)) {
        return DownloadFailureReason.BATCH_EXPIRED
    }
    // Checked ahead of every bucket except batch expiry, so a storage-full message that also
    // mentions a timeout is still STORAGE_FULL.
    if (StorageFullFailure.isStorageFullMessage(message) || DownloadErrorMarkers.isStorageFull(message)) {
        return DownloadFailureReason.STORAGE_FULL
    }
    // The marker lists are lowercase, so matching against this copy ignores case, while the helper
    // checks get the original message. Probe timeout must be tested before NetworkFailureMarkers,
    // which also contain timed out; otherwise Probe timed out would become NETWORK.
    val lower = message.lowercase()
    // 探测超时（"probe" + "timed out"）
    if ("probe" in lower && "timed out" in lower) return DownloadFailureReason.PROBE_TIMEOUT
    // 授权被拒或下载链接无效
    if (
        SourceAuthRejectedException.isAuthRejectedFailure(message) ||
        InvalidDownloadUrlFailure.isInvalidUrlMessage(message)
    ) {
        return DownloadFailureReason.SOURCE_INVALID
    }
    // 资源不可用：内容不是视频、探测返回失败状态、播放列表无分片，或播放源不可用。
    if (SourceInvalidMarkers.any { it in lower } ||
        SourceUnusableFailure.isSourceUnusableMessage(message)
    ) {
        return DownloadFailureReason.SOURCE_INVALID
    }
    // 网络：连接/DNS/断流/超时类关键字，以及重试耗尽
    if (NetworkFailureMarkers.any { it in lower }) return DownloadFailureReason.NETWORK
    if (RetryExhaustedFailure.isRetryExhaustedMessage(message)) return DownloadFailureReason.NETWORK
    return DownloadFailureReason.UNKNOWN
}

// 资源不可用类 message 关键字（小写比对）。
private val SourceInvalidMarkers = listOf(
    "is not a video",
    "download probe failed status=", // 探测返回失败状态
    "playlist has no segments", // 播放列表无分片
)

// 网络类系统错误 message 关键字（小写比对）：DNS、连接、超时、断网、断流。
private val NetworkFailureMarkers = listOf(
    "unable to resolve host",
    "unknownhost",
    "no address associated with hostname",
    "failed to connect",
    "connection refused",
    "connection reset",
    "connection abort",
    "connection closed",
    "network is unreachable",
    "network is down",
    "not connected to the internet",
    "software caused connection abort",
    "socket closed",
    "broken pipe",
    "unexpected end of stream",
    "timed out",
    "timeout",
)

/**
 * 任务卡片错误副标题：按 message 分类给出「原因，动作」。
 *
 * - 并发数已满：专属文案，不参与原因分类；
 * - 已分类的失败：原因短语，空间不足之外再接对应动作；
 * - [DownloadFailureReason.UNKNOWN]：中性文案「下载失败，点击重试」。
 */
fun downloadFailureText(message: String?): String {
    // 并发数已满：专属文案
    if (ConcurrencyExhaustedFailure.isConcurrencyExhaustedMessage(message)) {
        // Matched before classification, so a concurrency message never reaches
        // classifyDownloadFailure and gets no reason phrase.
        return "同时下载数已满，稍后点击重试"
    }
    val reason = classifyDownloadFailure(message)
    // 未识别 → 中性文案
    val phrase = reasonPhrase(reason) ?: return "下载失败，点击重试"
    // UNKNOWN never reaches this when, because reasonPhrase returned null for it. NETWORK falls to
    // else, giving 网络不稳定，点击重试, and STORAGE_FULL gets no action suffix.
    return when (reason) {
        DownloadFailureReason.STORAGE_FULL -> phrase
        DownloadFailureReason.PROBE_TIMEOUT -> "${phrase}，请重试"
        DownloadFailureReason.SOURCE_INVALID -> "${phrase}，换个线路试试"
        DownloadFailureReason.BATCH_EXPIRED -> "${phrase}，点击重新下载"
        else -> "${phrase}，点击重试"
    }
}

/** 失败 reason -> 原因短语；UNKNOWN 返回 null。 */
private fun reasonPhrase(reason: DownloadFailureReason): String? = when (reason) {
    DownloadFailureReason.STORAGE_FULL -> "存储空间不足"
    DownloadFailureReason.PROBE_TIMEOUT -> "探测超时"
    DownloadFailureReason.NETWORK -> "网络不稳定"
    DownloadFailureReason.SOURCE_INVALID -> "资源失效"
    DownloadFailureReason.BATCH_EXPIRED -> "下载任务已过期"
    DownloadFailureReason.UNKNOWN -> null
}

/** 失败概要文案：未知回落「下载失败」，已识别拼「原因，下载失败」。 */
internal fun downloadFailureSummaryText(reason: DownloadFailureReason): String {
    // For example, NETWORK yields 网络不稳定，下载失败 and UNKNOWN yields just 下载失败.
    return reasonPhrase(reason)?.let { "${it}，下载失败" } ?: "下载失败"
}

/**
 * Toast 文案：按 message 给出「原因 + 下一步」。
 *
 * - 存储空间不足、下载链接无效、播放源不可用、并发数已满各有专属文案；
 * - 其它失败：通用兜底文案。
 */
fun downloadFailureToastText(message: String?): String {
    // This does not call classifyDownloadFailure and checks only StorageFullFailure for space. A
    // network or probe-timeout message falls through to the generic text at the end.
    if (StorageFullFailure.isStorageFullMessage(message)) return "存储空间不足，请清理后继续"
    if (InvalidDownloadUrlFailure.isInvalidUrlMessage(message)) {
        return "这条线路暂时下不了，换个线路试试"
    }

    // 下载内容不是视频，或播放源不可用
    val isSourceUnusable = message.orEmpty().contains("not a video") ||
        SourceUnusableFailure.isSourceUnusableMessage(message)
    // The not a video test is a case-sensitive substring check on the raw message; a null message
    // becomes empty and matches nothing.
    if (isSourceUnusable) return "这个播放源暂时下不了，换个线路试试"
    // 并发数已满（含与 DownloadError.ConcurrencyExceeded 文案相同的 message）
    if (ConcurrencyExhaustedFailure.isConcurrencyExhaustedMessage(message) ||
        message?.trim() == DownloadError.ConcurrencyExceeded.message
    ) {
        return "同时下载数已满，稍后再试"
    }

    // 其它失败 → 通用兜底文案
    return "下载没成功，请检查网络后重试"
}

/** 匹配纯数字集名与“第N集/第 N 集”集名。 */
private val NumericEpisodeName = Regex("""^\s*(\d+)\s*$""")
/**
 * Unlike the bare-number form, this one has no digit-count check, so 第 0012 集 becomes 第12集.
 */
private val OrdinalEpisodeName = Regex("""^\s*第\s*(\d+)\s*集\s*$""")

/**
 * 格式化缓存集名称：空白时用占位名；被视为集序号的纯数字或“第N集”统一为“第N集”；其它原样返回。
 */
fun formatCachedEpisodeName(rawName: String?, episodeNum: Int): String {
    if (rawName.isNullOrBlank()) {
        return MediaNamePlaceholders.episodeName(episodeNum)
    }
    // A bare number is kept only if looksLikeOrdinal accepts it; otherwise the return inside let
    // exits the whole function with rawName. For episodeNum 3, 12 gives 第12集, while 2024 is
    // returned unchanged.
    val digits = NumericEpisodeName.matchEntire(rawName)?.groupValues?.get(1)?.let { digits ->
        if (!looksLikeOrdinal(digits, episodeNum)) return rawName
        digits
    } ?: OrdinalEpisodeName.matchEntire(rawName)?.groupValues?.get(1) ?: return rawName
    // Leading zeros are dropped, and an all-zero string is kept as 0: 007 gives 第7集 and 000 gives
    // 第0集.
    return "第${digits.trimStart('0').ifEmpty { "0" }}集"
}

/** 不足四位的数字视为集序号；四位数字仅在等于 episodeNum 时视为集序号。 */
private fun looksLikeOrdinal(digits: String, episodeNum: Int): Boolean =
    digits.length < 4 || (digits.length == 4 && digits.toIntOrNull() == episodeNum)

/** 任务列表失败原因的聚合：空间满优先；原因唯一时取该原因；否则为未知。 */
internal fun summarizeDownloadFailures(
    errorMessages: List<String?>,
): DownloadFailureReason {
    if (errorMessages.isEmpty()) return DownloadFailureReason.UNKNOWN
    // toSet collapses duplicates, so three network failures count as one reason.
    val reasons = errorMessages
        .map(::classifyDownloadFailure)
        .toSet()
    return when {
        DownloadFailureReason.STORAGE_FULL in reasons -> DownloadFailureReason.STORAGE_FULL
        // Mixed reasons without storage-full fall to UNKNOWN: a network message plus a null
        // message give {NETWORK, UNKNOWN}, size 2, so the result is UNKNOWN.
        reasons.size == 1 -> reasons.single()
        else -> DownloadFailureReason.UNKNOWN
    }
}
