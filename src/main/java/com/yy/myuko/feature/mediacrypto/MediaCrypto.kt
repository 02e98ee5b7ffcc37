/*
 * Defines how callers open encrypting sinks, streaming decrypting sources and random-access
 * decrypting sources for a path. Resuming an append is optional and throws unless an
 * implementation overrides it.
 */
package com.yy.myuko.feature.mediacrypto

import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.files.Path

interface MediaCrypto {
    /**
     * 在 [path] 已有密文之后续写. [plaintextOffset] 为已落盘的明文字节数.
     *
     * Default implementation 抛 UnsupportedOperationException.
     */
    fun resumingEncryptingSink(path: Path, plaintextOffset: Long): Sink =
        throw UnsupportedOperationException(
            "resumingEncryptingSink not supported by ${this::class.simpleName}",
        )

    fun encryptingSink(path: Path): Sink
    fun decryptingSource(path: Path): Source
    fun decryptingRandomAccess(path: Path): RandomAccessSource
}
