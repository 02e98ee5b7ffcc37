/*
 * Server playlist for play_mode=v2, rendered to HLS text by toHlsMediaPlaylist.
 */
package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * play_mode=v2 时服务端给出的播放清单：有序分片与可选的 AES 密钥。
 */
@Serializable
data class V2PlaylistApiData(
    val segments: List<V2PlaylistSegmentApiData> = emptyList(),
    val keyUri: String? = null,
    val keyMethod: String? = null,
    val keyIv: String? = null,
)

/**
 * url must be non-blank and duration above zero, or the whole playlist is rejected.
 */
@Serializable
data class V2PlaylistSegmentApiData(
    val url: String,
    /** 分片时长（秒） */
    val duration: Double,
)
