package com.yy.myuko.shared.domain.video.model

/** 把字符串形式的视频 ID 解析为数字 ID。 */
object VideoIdParser {
    /** 去掉首尾空白后按十进制解析；不是数字时为 null。 */
    fun parseOrNull(videoId: String): Long? = videoId.trim().toLongOrNull()
}

/**
 * 只存在于本机（离线缓存导入、服务端没有记录）的视频使用负数 ID 作为哨兵，
 * 这类 ID 不发给服务端。
 */
object LocalOnlyVideoId {
    fun isSentinel(videoId: Long): Boolean = videoId < 0L
}
