/*
 * Stand-in for the device-fingerprint composer and signer of the security stack (not in the
 * tree), beside DeviceContextBuilder: the fingerprint header is the device context (what
 * DeviceProvider knows, fp = the device id) with a time, as base64url JSON, followed by
 * ".<HMAC-SHA256 hex>" under the bootstrap config's fpAlgo.hmacSecret when the config has one.
 */
package com.yy.myuko.feature.devicefingerprint

import com.yy.myuko.api.secure.bootstrap.BootstrapConfig
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class DeviceFingerprintSigner {
    /** HMAC-SHA256 hex of [payload] under [algo]'s secret; null without an algo. */
    fun sign(payload: ByteArray, algo: BootstrapConfig.FpAlgo?): String? {
        val secret = algo?.hmacSecret?.takeIf { it.isNotEmpty() } ?: return null
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.encodeToByteArray(), "HmacSHA256"))
        return mac.doFinal(payload).joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
    }
}

class DeviceFingerprintComposer(
    private val contextBuilder: DeviceContextBuilder,
    private val signer: DeviceFingerprintSigner,
    private val deviceProvider: DeviceProvider,
    private val clock: () -> Long,
) {
    suspend fun compose(algo: BootstrapConfig.FpAlgo?, timeoutMs: Long): String {
        val context = contextBuilder.buildAwaitingDeviceId(timeoutMs)
        val json = buildJsonObject {
            Json.encodeToJsonElement(DeviceContext.serializer(), context).jsonObject.forEach { (k, v) -> put(k, v) }
            put("ts", JsonPrimitive(clock()))
            algo?.let { put("v", JsonPrimitive(it.version)) }
        }.toString().encodeToByteArray()
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString(json)
        val signature = signer.sign(json, algo)
        return if (signature == null) payload else "$payload.$signature"
    }
}
