package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty

/**
 * 下载空间预检的调试覆盖：读取一个可选的调试属性，把"可用空间"钉成指定 MB。
 * 属性缺失或非法时返回 null，由调用方走真实可用字节。
 */
internal object DownloadSpaceDebug {
    fun currentBytes(): Long? = resolve { readNavReentryDebugProperty("") }

    /**
     * 合法值（正整数 MB，且乘以 1 MiB 不溢出）=> `mb * 1_048_576` 字节；
     * 缺失/空白/非数字/非正/越界 => null。
     */
    fun parse(mb: String?): Long? {
        val trimmed = mb?.trim() ?: return null
        // Zero and negatives are rejected, and the upper bound keeps the product inside Long. For
        // example, "2" gives 2_097_152 bytes.
        val mbValue = trimmed.toLongOrNull()?.takeIf { it in 1..(Long.MAX_VALUE / BYTES_PER_MB) } ?: return null
        return mbValue * BYTES_PER_MB
    }

    /**
     * 读属性并解析的流水线。读取经 `runCatching` 守护，读取抛出时按 null 处理。
     */
    fun resolve(readProperty: () -> String?): Long? {
        val property = runCatching(readProperty).getOrNull()
        return parse(property)
    }

    // 当前不做任何记录
    fun logApplied(appliedBytes: Long, providerBytes: Long?) {}

    private const val BYTES_PER_MB = 1_048_576L // 1 MiB
}
