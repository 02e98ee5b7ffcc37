/*
 * Wraps one HTTP exchange in encrypted ZQF1 frames. A 32-byte key is taken from the native library
 * and cached. The request is encoded as JSON, sealed with AES-GCM under a fresh IV, and written
 * over a new local socket connection. Exactly one frame is then read back and decrypted. Any
 * failure along this path becomes null rather than an exception.
 */
package com.yy.myuko.component.ktor.addressing

import java.io.DataInputStream
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.io.encoding.Base64
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Transport ZQF1 su [GarlenexLocalSocket].
 *
 * Wire ZQF1:
 *   [magic 4][type 1][iv 12][len u32 BE][AES-256-GCM(JSON)]
 * Richiesta: type 0x01 con JSON [FramePlainRequest]; risposta: JSON [FramePlainResponse].
 */

private val ZQF1_MAGIC = byteArrayOf('Z'.code.toByte(), 'Q'.code.toByte(), 'F'.code.toByte(), '1'.code.toByte())

/**
 * ignoreUnknownKeys lets replies carry extra fields, and encodeDefaults sends request fields even
 * when they hold their default values.
 */
private val frameJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

private val secureRandom = SecureRandom()
/**
 * The key is stored only after a valid fetch, so a failed fetch is retried on the next call. Two
 * concurrent first calls may both fetch it.
 */
private val cachedKey = AtomicReference<ByteArray?>(null)

internal val garlenexFrameEngineDispatcher: CoroutineDispatcher = Dispatchers.IO

private fun sessionKey(): ByteArray? {
    cachedKey.get()?.let { return it }
    val raw = runCatching { GarlenexSessionNativeLib.nativeSessionKey() }.getOrNull()
        ?: return null
    // Any length other than 32 bytes is rejected, so SecretKeySpec is never given an AES-128 or
    // AES-192 key.
    if (raw.size != 32) return null
    cachedKey.set(raw)
    return raw
}

private fun sealFrame(key: ByteArray, typeByte: Byte, plain: ByteArray): ByteArray {
    // A new random IV for every frame matters because GCM must not reuse an IV under the same key.
    val iv = ByteArray(12).also { secureRandom.nextBytes(it) }
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
    val ct = cipher.doFinal(plain)
    // The 21-byte header is 4 magic, 1 type, 12 IV and 4 length bytes. For example, a 100-byte
    // ciphertext gives a 121-byte frame with length bytes 00 00 00 64.
    return ByteArray(21 + ct.size).also { out ->
        ZQF1_MAGIC.copyInto(out, 0)
        out[4] = typeByte
        iv.copyInto(out, 5)
        out[17] = (ct.size ushr 24).toByte()
        out[18] = (ct.size ushr 16).toByte()
        out[19] = (ct.size ushr 8).toByte()
        out[20] = ct.size.toByte()
        ct.copyInto(out, 21)
    }
}

/**
 * readFully throws at end of stream, and the caller's catch turns that into null.
 */
private fun readFrame(key: ByteArray, input: DataInputStream): ByteArray? {
    val header = ByteArray(21)
    input.readFully(header)
    if (header[0] != ZQF1_MAGIC[0] || header[1] != ZQF1_MAGIC[1] ||
        header[2] != ZQF1_MAGIC[2] || header[3] != ZQF1_MAGIC[3]
    ) return null
    val iv = header.copyOfRange(5, 17)
    val len = ((header[17].toInt() and 0xff) shl 24) or
        ((header[18].toInt() and 0xff) shl 16) or
        ((header[19].toInt() and 0xff) shl 8) or
        (header[20].toInt() and 0xff)
    // The lower bound of 16 is the GCM tag size. The upper bound caps the allocation at 8 MiB
    // before any body bytes are read.
    if (len !in 16..8_388_608) return null
    val ciphertext = ByteArray(len)
    input.readFully(ciphertext)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
    // A failed tag check makes doFinal throw, which returns null.
    return runCatching { cipher.doFinal(ciphertext) }.getOrNull()
}

internal fun garlenexFrameRoundtrip(
    method: String,
    path: String,
    query: String,
    headers: Map<String, String>,
    body: ByteArray,
): GarlenexFrameHttpResponse? {
    // Without a key no socket is opened.
    val key = sessionKey() ?: return null
    return try {
        val plainReq = FramePlainRequest(
            method = method,
            path = path,
            query = query,
            headers = headers,
            bodyB64 = Base64.encode(body),
        )
        val frame = sealFrame(key, 0x01, frameJson.encodeToString(plainReq).encodeToByteArray())
        // Each request uses its own connection, and use closes it on every exit, including the
        // early null return.
        GarlenexLocalSocket.connect(15_000).use { socket ->
            socket.outputStream.apply {
                write(frame)
                flush()
            }
            val plainResp = readFrame(key, DataInputStream(socket.inputStream))
                ?: return null
            val resp = frameJson.decodeFromString<FramePlainResponse>(plainResp.decodeToString())
            GarlenexFrameHttpResponse(
                status = resp.status,
                headers = resp.headers,
                body = Base64.decode(resp.bodyB64),
            )
        }
    } catch (_: Throwable) {
        null
    }
}
