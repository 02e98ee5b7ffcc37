package com.yy.myuko.feature.mediacrypto

import java.io.RandomAccessFile
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.io.Buffer
import kotlinx.io.RawSink
import kotlinx.io.RawSource
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readByteArray

/** Plaintext view of an encrypted media file that can be read at any position. */
interface RandomAccessSource : AutoCloseable {
    /** Plaintext length in bytes. */
    val size: Long

    /** Reads up to [length] plaintext bytes at [position] into [buffer]; -1 at the end. */
    fun read(position: Long, buffer: ByteArray, offset: Int, length: Int): Int

    override fun close()
}

/** Opens [path] for positioned reads. */
internal fun openPlatformRandomReader(path: Path): PlatformRandomReader =
    RandomAccessFileReader(RandomAccessFile(path.toString(), "r"))

/**
 * AES-CTR over the whole plaintext: the 16-byte nonce is the initial counter block and block n of
 * the stream uses nonce + n, so any byte range can be processed on its own.
 */
internal object AesCtrCipher {
    const val BLOCK = 16

    /** En-/decrypts [data] that starts at plaintext position [offset] (encryption and decryption are the same). */
    fun processAtOffset(key: ByteArray, nonce: ByteArray, data: ByteArray, offset: Long): ByteArray {
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(counterAt(nonce, offset / BLOCK)))
        val skip = (offset % BLOCK).toInt()
        if (skip > 0) cipher.update(ByteArray(skip))
        return cipher.update(data) ?: ByteArray(0)
    }

    private fun counterAt(nonce: ByteArray, block: Long): ByteArray {
        val counter = nonce.copyOf(BLOCK)
        var carry = block
        var i = BLOCK - 1
        var add = 0
        while (i >= 0 && (carry != 0L || add != 0)) {
            val sum = (counter[i].toInt() and 0xFF) + (carry and 0xFF).toInt() + add
            counter[i] = sum.toByte()
            add = sum ushr 8
            carry = carry ushr 8
            i--
        }
        return counter
    }
}

/**
 * Writes [path] as a 16-byte nonce header followed by the AES-CTR ciphertext. With a
 * [plaintextOffset] > 0 it appends to an existing file whose header holds [nonce].
 */
internal class EncryptingSink(
    path: Path,
    private val key: ByteArray,
    private val nonce: ByteArray = ByteArray(AesCtrCipher.BLOCK).also { SecureRandom().nextBytes(it) },
    private var position: Long = 0L,
) : RawSink {
    private val out: RawSink = SystemFileSystem.sink(path, append = position > 0L)

    init {
        if (position == 0L) out.write(Buffer().apply { write(nonce) }, nonce.size.toLong())
    }

    override fun write(source: Buffer, byteCount: Long) {
        val plain = source.readByteArray(byteCount.toInt())
        val cipher = AesCtrCipher.processAtOffset(key, nonce, plain, position)
        position += plain.size
        out.write(Buffer().apply { write(cipher) }, cipher.size.toLong())
    }

    override fun flush() = out.flush()

    override fun close() = out.close()
}

/** Reads the plaintext of a file written by [EncryptingSink] from the start. */
internal class DecryptingSource(path: Path, private val key: ByteArray) : RawSource {
    private val input: RawSource = SystemFileSystem.source(path)
    private var nonce: ByteArray? = null
    private var position = 0L

    override fun readAtMostTo(sink: Buffer, byteCount: Long): Long {
        val iv = nonce ?: Buffer().let { header ->
            while (header.size < AesCtrCipher.BLOCK) {
                if (input.readAtMostTo(header, AesCtrCipher.BLOCK - header.size) == -1L) {
                    error("File too small to contain nonce")
                }
            }
            header.readByteArray().also { nonce = it }
        }
        val chunk = Buffer()
        val read = input.readAtMostTo(chunk, byteCount)
        if (read == -1L) return -1L
        val plain = AesCtrCipher.processAtOffset(key, iv, chunk.readByteArray(), position)
        position += plain.size
        sink.write(plain)
        return plain.size.toLong()
    }

    override fun close() = input.close()
}
