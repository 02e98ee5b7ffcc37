/*
 * Supplies the Android transport pieces: the worker factory, base64 body decoding, native
 * device-context and session-key calls, and sealing and opening of ZQF1 frames. A frame is a
 * 21-byte header (magic, one connection-id byte, 12-byte nonce, big-endian 32-bit length) followed
 * by AES-GCM ciphertext with a 16-byte tag. sealFrame writes this format and readFrame parses and
 * authenticates it with the same key. Native calls go through ensureGarlenexLoaded, and their
 * failures become false or null instead of exceptions.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import com.yy.myuko.component.ktor.addressing.GarlenexSessionNativeLib
import com.yy.myuko.component.ktor.addressing.ensureGarlenexLoaded
import java.io.DataInputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/** 规范头：魔数 "ZQF1" | conn_id(u8) | nonce(12B) | ct_len(u32 BE) | ct+tag(AES-GCM)。 */
private val ZQF1_MAGIC = byteArrayOf('Z'.code.toByte(), 'Q'.code.toByte(), 'F'.code.toByte(), '1'.code.toByte())
/**
 * 4 magic + 1 conn_id + 12 nonce + 4 length = 21 bytes.
 */
private const val ZQF1_HEADER_LEN = 21
/**
 * Cap on the ciphertext length taken from a received header.
 */
private const val MAX_FRAME_BODY = 8 * 1024 * 1024

private val secureRandom = SecureRandom()

/** Android 平台传输 worker。 */
fun createRdicTransportWorker(
    requestBus: RequestBus,
    responseBus: ResponseBus,
    pending: PendingTable,
): RdicTransportWorker? = AndroidRdicTransportWorker(requestBus, responseBus, pending)

/** 响应体串解码：空串 → 空串；否则按 base64 解码为文本。 */
@OptIn(ExperimentalEncodingApi::class)
internal fun decodeBody(v: String): String =
    if (v.isEmpty()) "" else Base64.decode(v).decodeToString()

/**
 * 设备上下文灌注 native core；库未加载或调用失败时返回 false，不抛。
 */
fun rdicInitDeviceContext(deviceContextJson: ByteArray): Boolean =
    if (!ensureGarlenexLoaded()) false
    else runCatching { GarlenexSessionNativeLib.nativeDeviceContextInit(deviceContextJson) }.getOrDefault(false)

/** 方法帧：固定头 + AES-GCM 封包（随机 12B nonce）。 */
internal fun sealFrame(key: ByteArray, connId: Byte, plain: ByteArray): ByteArray {
    // A fresh random nonce is used for every frame, because a GCM nonce must not repeat under the
    // same key.
    val nonce = ByteArray(12)
    secureRandom.nextBytes(nonce)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
    // GCM appends the 16-byte tag, so 100 plain bytes give 116 ciphertext bytes and a 137-byte
    // frame.
    val ct = cipher.doFinal(plain)
    val out = ByteArray(ZQF1_HEADER_LEN + ct.size)
    ZQF1_MAGIC.copyInto(out, 0)
    out[4] = connId
    nonce.copyInto(out, 5)
    val n = ct.size
    // Big-endian length: 116 is written as 00 00 00 74.
    out[17] = (n ushr 24).toByte(); out[18] = (n ushr 16).toByte(); out[19] = (n ushr 8).toByte(); out[20] = n.toByte()
    ct.copyInto(out, ZQF1_HEADER_LEN)
    return out
}

/** 应答帧：固定头 + AES-GCM 解封；魔数不符/超界/认证失败返 null。 */
internal fun readFrame(key: ByteArray, input: DataInputStream): ByteArray? {
    val header = ByteArray(ZQF1_HEADER_LEN)
    // Blocks until 21 bytes arrive. Stream errors and end of stream propagate as exceptions rather
    // than null.
    input.readFully(header)
    if (!(header[0] == ZQF1_MAGIC[0] && header[1] == ZQF1_MAGIC[1] &&
            header[2] == ZQF1_MAGIC[2] && header[3] == ZQF1_MAGIC[3])) return null
    // Byte 4 (conn_id) is skipped and never checked.
    val nonce = header.copyOfRange(5, 17)
    // Masking with 0xFF stops sign extension. A length with its top bit set turns negative and
    // fails the lower bound.
    val ctLen = ((header[17].toInt() and 0xFF) shl 24) or ((header[18].toInt() and 0xFF) shl 16) or
        ((header[19].toInt() and 0xFF) shl 8) or (header[20].toInt() and 0xFF)
    // 体长至少含 16B 认证标签，且有帧上限（防畸形长度致巨配）。
    if (ctLen < 16 || ctLen > MAX_FRAME_BODY) return null
    val body = ByteArray(ctLen)
    input.readFully(body)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
    // A wrong key or altered bytes make doFinal throw, which yields null.
    return runCatching { cipher.doFinal(body) }.getOrNull()
}

/** 会话密钥（32B）；库未加载、调用失败或长度不符时返回 null。 */
internal fun sessionKey(): ByteArray? {
    if (!ensureGarlenexLoaded()) return null
    // A 32-byte key selects AES-256 in sealFrame and readFrame.
    return runCatching { GarlenexSessionNativeLib.nativeSessionKey() }.getOrNull()?.takeIf { it.size == 32 }
}
