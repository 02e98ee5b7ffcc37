/*
 * Serves one local file, plain or decrypted, as an HTTP-style response. It learns the plaintext
 * size and clamps the requested range to it. It then returns a buffered channel whose reader is
 * opened only when the body is read.
 */
package com.yy.myuko.shared.data.cast

import com.yy.myuko.feature.cast.proxy.LocalMediaRange
import com.yy.myuko.feature.cast.proxy.LocalMediaResponse
import com.yy.myuko.feature.mediacrypto.MediaCrypto

import io.ktor.utils.io.ByteReadChannel

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * 一个可按 Range 读取的"对外明文视图"：未加密文件经 [PlainLocalMediaReader] 直接读取；
 * 加密文件经 [EncryptedLocalMediaReader] 解密读取。两条路径共用同一套懒加载 Range 读取器。
 */
internal data class LocalMediaResource(
    private val path: Path,
    private val mediaCrypto: MediaCrypto?,
    private val contentType: String,
) {
    private fun openReader(startOffset: Long): LocalMediaReader =
        mediaCrypto?.let { EncryptedLocalMediaReader(it.decryptingRandomAccess(path), startOffset) }
            ?: PlainLocalMediaReader(path, startOffset)

    // 明文大小用于钳位 Range；文件不存在或不是普通文件时返回 null。
    // 读完即关，避免为一次元信息查询长期占住加密句柄。
    private fun plaintextSizeOrNull(): Long? {
        val metadata = SystemFileSystem.metadataOrNull(path)
        if (metadata == null || !metadata.isRegularFile) return null
        // With crypto, the size is the decrypted length, so ranges count plaintext bytes, not file
        // bytes.
        return if (mediaCrypto == null) metadata.size else mediaCrypto.decryptingRandomAccess(path).use { it.size }
    }

    fun openResponse(range: LocalMediaRange?): LocalMediaResponse? {
        // 已知明文大小：精确钳位区间；空文件只应答裸 GET（无 Range 可满足），Range 请求直接拒绝，
        // 避免构造出 start > endInclusive 的反向区间。明文大小未知时无法应答。
        val size = plaintextSizeOrNull() ?: return null
        if (size == 0L) return if (range == null) LocalMediaResponse(ByteReadChannel.Empty, contentType, 0, 0) else null
        val start = range?.start ?: 0L
        if (start >= size) return null // 起点越出明文大小为不可满足。
        // An open or oversized end is clamped. With size 1000, range 900..2000 gives end 999 and
        // length 100. With no range, the body is 0..999 and the response carries no range.
        val end = minOf(range?.endInclusive ?: (size - 1), size - 1)
        val length = end - start + 1
        val body = LocalMediaRawSource({ openReader(start) }, length).buffered()
        return LocalMediaResponse(ByteReadChannel(body), contentType, length, size, range?.let { LocalMediaRange(start, end) })
    }
}
