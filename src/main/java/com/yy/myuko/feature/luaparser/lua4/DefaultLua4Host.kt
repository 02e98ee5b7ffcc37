/*
 * Bridges Lua4 script calls to Kotlin code: text arguments become UTF-8 bytes, pass through
 * Base64, MD5, HMAC or AES-128-CBC, and come back as strings, with AES ciphertext carried as
 * standard Base64 both ways. The companion flag useNativeCrypto is shared by all instances and
 * decides, on each call, whether the native functions are tried first. JSON moves between text and
 * LuaValue through a JsonElement tree using the injected Json, and HTTP runs on the injected Ktor
 * client.
 */
package com.yy.myuko.feature.luaparser.lua4

import com.yy.myuko.core.crypto.aes128CbcDecrypt as aesCbcDecrypt
import com.yy.myuko.core.crypto.aes128CbcEncrypt as aesCbcEncrypt
import com.yy.myuko.core.crypto.aes128CbcNoPadding
import com.yy.myuko.core.io.DigestAlgorithm
import com.yy.myuko.core.io.digest
import com.yy.myuko.feature.luaparser.LuaValue
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import javax.crypto.Cipher
import kotlin.io.encoding.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.io.bytestring.ByteString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * [Lua4Host] 默认实现：
 * - 编解码、摘要与 AES 在启用原生实现时优先交给平台原生函数，原生返回 null 时回退到 Kotlin 实现。
 * - httpGet / httpPost 通过 [client] 阻塞执行并返回响应文本。
 *
 * [client] 与 [json] 由构造参数注入。
 */
class DefaultLua4Host(
    private val client: HttpClient,
    private val json: Json = Json {
        /**
         * isLenient lets jsonDecode parse text that strict JSON rejects, such as unquoted keys;
         * encodeDefaults and ignoreUnknownKeys only affect class serializers, not the JsonElement
         * trees used here.
         */
        encodeDefaults = true
        ignoreUnknownKeys = true
        isLenient = true
    },
) : Lua4Host {

    override fun base64Encode(input: String, mode: Lua4StringMode): String {
        if (useNativeCrypto) {
            nativeLuaCryptoBase64EncodeOrNull(input)?.let { return it }
        }
        // The fallback encodes the UTF-8 bytes of input with the padded standard alphabet, or the
        // URL-safe one for UrlSafe; for example "hi" becomes "aGk=".
        return (if (mode == Lua4StringMode.UrlSafe) Base64.UrlSafe else Base64).encode(input.encodeToByteArray())
    }

    // Input that is not valid Base64 throws IllegalArgumentException, while decoded bytes that are
    // not valid UTF-8 become replacement characters instead of an error.
    override fun base64Decode(input: String, mode: Lua4StringMode): String {
        if (useNativeCrypto) {
            nativeLuaCryptoBase64DecodeOrNull(input)?.let { return it }
        }
        return (if (mode == Lua4StringMode.UrlSafe) Base64.UrlSafe else Base64).decode(input).decodeToString()
    }

    override fun md5(text: String): String {
        if (useNativeCrypto) {
            nativeLuaCryptoMd5OrNull(text)?.let { return it }
        }
        return ByteString(text.encodeToByteArray()).digest(DigestAlgorithm.MD5).toHexLower()
    }

    override fun aes128CbcEncrypt(key: String, iv: String, data: String, padding: Lua4AesPadding): String {
        if (useNativeCrypto) {
            // The native call receives no padding argument, so a non-null native result does not
            // depend on the padding chosen.
            nativeLuaCryptoAes128CbcEncryptOrNull(key, iv, data)?.let { return it }
        }
        // Key and IV are used as their UTF-8 bytes, and AES-128-CBC needs 16 bytes of each, so a
        // 16-character ASCII key fits exactly.
        val keyBytes = key.encodeToByteArray()
        val ivBytes = iv.encodeToByteArray()
        val plain = data.encodeToByteArray()
        // For Zero, 20 plain bytes round up to (20 + 15) / 16 * 16 = 32, adding 12 zeros, while 16
        // bytes stay 16, so input of whole blocks gets no extra block.
        val encrypted = when (padding) {
            Lua4AesPadding.Pkcs7 -> aesCbcEncrypt(keyBytes, ivBytes, plain)
            // Zero fills the last block up with zero bytes; None takes whole 16-byte blocks as they are.
            Lua4AesPadding.Zero -> aes128CbcNoPadding(Cipher.ENCRYPT_MODE, keyBytes, ivBytes, plain.copyOf((plain.size + 15) / 16 * 16))
            Lua4AesPadding.None -> aes128CbcNoPadding(Cipher.ENCRYPT_MODE, keyBytes, ivBytes, plain)
        }
        return Base64.encode(encrypted)
    }

    override fun aes128CbcDecrypt(key: String, iv: String, data: String, padding: Lua4AesPadding): String {
        if (useNativeCrypto) {
            nativeLuaCryptoAes128CbcDecryptOrNull(key, iv, data)?.let { return it }
        }
        val keyBytes = key.encodeToByteArray()
        val ivBytes = iv.encodeToByteArray()
        val encrypted = Base64.decode(data)
        val plain = when (padding) {
            Lua4AesPadding.Pkcs7 -> aesCbcDecrypt(keyBytes, ivBytes, encrypted)
            // Every trailing zero byte is dropped, so plaintext that itself ended in zero bytes
            // loses them too, and output of only zeros becomes an empty string.
            Lua4AesPadding.Zero -> aes128CbcNoPadding(Cipher.DECRYPT_MODE, keyBytes, ivBytes, encrypted).dropLastWhile { it == 0.toByte() }.toByteArray()
            Lua4AesPadding.None -> aes128CbcNoPadding(Cipher.DECRYPT_MODE, keyBytes, ivBytes, encrypted)
        }
        return plain.decodeToString()
    }

    override fun hmacSha1(key: String, message: String): String {
        if (useNativeCrypto) {
            nativeLuaCryptoHmacSha1OrNull(key, message)?.let { return it }
        }
        return hmacHex(
            key.encodeToByteArray(),
            message.encodeToByteArray(),
            DigestAlgorithm.SHA1,
        )
    }

    override fun hmacSha256(key: String, message: String): String {
        if (useNativeCrypto) {
            nativeLuaCryptoHmacSha256OrNull(key, message)?.let { return it }
        }
        return hmacHex(
            key.encodeToByteArray(),
            message.encodeToByteArray(),
            DigestAlgorithm.SHA256,
        )
    }

    override fun jsonDecode(text: String): Lua4JsonDecodeResult {
        // runCatching turns parse errors and any exception from toLuaValue into an error result,
        // so callers get a result object rather than a thrown exception.
        return runCatching {
            val element = json.parseToJsonElement(text)
            if (!isValidJsonTopLevel(element)) {
                Lua4JsonDecodeResult(error = "json.decode: input is not valid JSON")
            } else {
                Lua4JsonDecodeResult(value = element.toLuaValue())
            }
        }.getOrElse { throwable ->
            Lua4JsonDecodeResult(error = throwable.message ?: throwable::class.simpleName ?: "json.decode failed")
        }
    }

    override fun jsonEncode(value: LuaValue): String {
        return json.encodeToString(JsonElement.serializer(), value.toJsonElement())
    }

    override fun toast(info: String, duration: Long) {
        // super resolves to the interface default, whose body is empty, so the message and
        // duration are dropped.
        super.toast(info, duration)
    }

    // runBlocking holds the calling thread until the response body has been read as text, and each
    // map entry is appended as a request header.
    override fun httpGet(url: String, headers: Map<String, String>): String = runBlocking {
        client.get {
            url(url)
            headers {
                headers.forEach { (k, v) -> append(k, v) }
            }
        }.bodyAsText()
    }

    override fun httpPost(url: String, body: String, headers: Map<String, String>): String = runBlocking {
        client.post {
            method = HttpMethod.Post
            url(url)
            headers {
                headers.forEach { (k, v) -> append(k, v) }
            }
            setBody(body)
        }.bodyAsText()
    }

    companion object {
        @Volatile
        private var useNativeCrypto: Boolean = false
    }
}
