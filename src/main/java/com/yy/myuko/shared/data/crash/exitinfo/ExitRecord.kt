package com.yy.myuko.shared.data.crash.exitinfo

import java.io.InputStream

/**
 * 拉取到的一条退出记录（已解析）。[openTrace] 惰性打开 tombstone protobuf 流。
 */
data class ExitRecord(
    val pid: Int,
    val processName: String?,
    val reason: Int,
    val status: Int,
    val description: String?,
    val timestamp: Long,
    val importance: Int,
    val pss: Long,
    val rss: Long,
    val openTrace: () -> InputStream?,
)
