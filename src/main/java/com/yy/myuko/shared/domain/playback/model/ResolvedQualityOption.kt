/*
 * Holds the value types a resolved play source is built from. Each ResolvedQualityOption pairs a
 * VideoQuality with either a remote URL and headers or a local cached source, along with expiry,
 * parse mode and exchange times. PlayMode decides whether a server-declared format may take the
 * inject path.
 */
package com.yy.myuko.shared.domain.playback.model

import com.yy.myuko.business.videodownload.PlaybackSource

/**
 * 解析出的一档清晰度：远端 [playUrl]/[headers]，或本地缓存 [localSource]（[localPartId] 为其缓存分片）。
 * 只有选中档带播放地址，其余档 playUrl 为空，切换时再解析。
 */
data class ResolvedQualityOption(
    val quality: VideoQuality,
    val playUrl: String,
    val headers: Map<String, String> = emptyMap(),
    val localSource: PlaybackSource? = null,
    val localPartId: Long? = null,
    /** 直链过期时间戳；null 表示不过期。 */
    val urlExpiresAtEpochMs: Long? = null,
    val parseMode: ResolvedParseMode = ResolvedParseMode.Direct,
    val isTrial: Boolean = false,
    /** 取流兑换的时间戳；null 表示未经兑换。 */
    val exchangedAtEpochMs: Long? = null,
)

/** 播放地址的实际来源。 */
enum class ResolvedParseMode { Direct, ClientScript, ClientInject, ServerSide, Local }

/** 线路声明的解析方式。 */
enum class ParseMode { Direct, ClientScript, ServerSide }

/** 服务端下发的播放模式相关判断。 */
object PlayMode {
    /**
     * Formats are compared after trimming and lowercasing, so " MP4 " and "M3U8" both qualify.
     */
    private val INJECT_ELIGIBLE_FORMATS = setOf("m3u8", "mp4")

    /** 注入快路径只对这些媒体格式安全；null 或其他格式走旧 Lua。 */
    fun injectEligibleFormat(format: String?): Boolean =
        format != null && format.trim().lowercase() in INJECT_ELIGIBLE_FORMATS
}

/** 解析脚本返回的一档清晰度及其地址。 */
data class ParsedQualityOption(
    val quality: VideoQuality,
    val url: String,
) {
    /**
     * Same value as url, read under the name the resolved options use.
     */
    val playUrl: String get() = url
}

/** 剧集的一档清晰度及其播放源。 */
data class EpisodeQuality(
    val quality: VideoQuality,
    val videoSource: VideoSource,
)

enum class SourceType { M3u8 }

/** 内容权益要求（会员等级）。 */
data class PlaybackContentEntitlement(val requiredLevelId: String?)
