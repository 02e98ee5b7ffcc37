/*
 * Request and reply shapes of the RDIC `danmaku.*` ops. Every reply field has a default, so a
 * reply that lacks a key still decodes.
 */
package com.yy.myuko.shared.data.danmaku.model

import kotlinx.serialization.Serializable

/** The window [fromTimeMs]..[toTimeMs] of one episode's danmaku; a null bound is open. */
@Serializable
data class DanmakuListRequest(
    val videoId: String,
    val playerCode: String? = null,
    val episodeNum: Int,
    val fromTimeMs: Long? = null,
    val toTimeMs: Long? = null,
)

@Serializable
data class DanmakuListApiData(
    val items: List<DanmakuApiItem> = emptyList(),
)

/** [type] is 1 scroll, 2 top, 3 bottom; [color] is a hex colour or null for the default. */
@Serializable
data class SendDanmakuRequest(
    val videoId: String,
    val text: String,
    val time: Long,
    val type: Int,
    val color: String? = null,
    val playerCode: String? = null,
    val episodeNum: Int,
    val skinId: String? = null,
)

/** The id the server gave the sent danmaku. */
@Serializable
data class SendDanmakuApiData(
    val id: String = "",
)

@Serializable
data class DanmakuDeleteRequest(val danmakuId: String)

@Serializable
data class DanmakuLikeRequest(val danmakuId: String)

@Serializable
data class DanmakuReportRequest(
    val danmakuId: String,
    val reason: String,
    val description: String,
    val removeByAuthor: Boolean,
)

/** Whether sending danmaku costs a coin check, and whether this user passes it. */
@Serializable
data class DanmakuCoinCheckApiData(
    val coinCheckEnabled: Boolean = false,
    val coinThreshold: Int = 0,
    val userCoin: Long = 0,
    val canSend: Boolean = true,
    val exempt: Boolean = false,
)

/** The danmaku settings one account last had on this device. */
@Serializable
data class DanmakuOwnerSnapshot(
    val blockedWords: List<String> = emptyList(),
    val blockedWordsEnabled: Boolean = false,
    val sendColorHex: String = "#FFFFFF",
)
