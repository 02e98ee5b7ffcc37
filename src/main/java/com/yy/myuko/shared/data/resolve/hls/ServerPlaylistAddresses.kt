package com.yy.myuko.shared.data.resolve.hls

/**
 * 服务器播放清单中的分片与密钥地址。
 */
internal data class ServerPlaylistAddresses(
    /** 有序分片访问地址。 */
    val segments: List<String>,
    val keyUri: String?,
    val keyMethod: String?,
    val keyIv: String?,
    /** 各分片时长（秒）。 */
    val segmentDurationsSec: List<Double>,
)
