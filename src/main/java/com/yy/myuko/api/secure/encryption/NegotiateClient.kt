/*
 * Negotiates device credentials with the server. `negotiate` first tries the optional RDIC
 * invoker, which sends plain JSON, and on any failure other than cancellation it falls back to an
 * HTTP POST whose body is encrypted with the bootstrap SDK. The HTTP path runs in a fixed order:
 * `encodeRequest`, encrypt, `sendAndReadBody`, `decryptResponseWithFallback`, then
 * `parseResponse`. Each stage wraps foreign exceptions in `EncryptedTransportException` and
 * rethrows existing ones unchanged. Both paths decode an `ApiResponse` of `DeviceSecretInfo` and
 * reject null data, but only the RDIC path checks the business code. The stages share only the
 * injected HTTP client, device provider and `Json` instance.
 */
package com.yy.myuko.api.secure.encryption

import co.touchlab.kermit.Logger
import com.yy.myuko.api.response.ApiResponse
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

/**
 * 协商客户端：用 raw masterSecret 向
 * `POST /api/v1/app/client/auth/negotiate` 请求当前设备凭据。
 *
 * 协商请求体以 raw masterSecret 加密；协商响应体先用 raw masterSecret 解密，失败时用 fallback SDK 兜底。
 * 解密失败视为无法读取协商凭据 → 抛 [EncryptedTransportException]。
 *
 * 请求带跳过加密传输的属性，不经过加密拦截器。
 */
class NegotiateClient(
    private val httpClient: HttpClient,
    private val deviceProvider: DeviceProvider,
    private val negotiateUrlPath: String = "/api/v1/app/client/auth/negotiate",
    private val json: Json = Json { ignoreUnknownKeys = true; encodeDefaults = false },
    private val routeThroughMmtls: () -> Boolean = { false },
    /**
     * 非空时先经 **RDIC `auth.negotiate`** 协商；失败时自动 fallback 到下面的 Ktor 直连路径。
     */
    private val rdicInvoker: SemanticInvoker? = null,
) {
    // These codes are checked only on the RDIC path. For example, code 401 makes
    // `negotiateViaRdic` throw, which `negotiate` logs before falling back to HTTP.
    private companion object {
        /** RDIC 协商视为成功的业务码。 */
        private val RDIC_SUCCESS_CODES = setOf(0, 200)
    }

    private val log: Logger = logger("NegotiateClient")

    /**
     * 向服务端协商当前设备凭据；返回 [DeviceSecretInfo]。
     * @param bootstrapSecret raw masterSecret（用于加密请求体与解密响应体）
     * @param fallbackSecret bootstrapSecret 解密响应失败时兜底解密所用的 SDK
     * @throws EncryptedTransportException 加密、HTTP、解密、JSON 解析失败或 data 为空时抛出
     */
    suspend fun negotiate(
        bootstrapSecret: EncryptionSDK,
        fallbackSecret: EncryptionSDK?,
        guid: String,
    ): DeviceSecretInfo {
        // 先经 RDIC 协商，失败则回退 Ktor 直连。
        val rdic = rdicInvoker
        if (rdic != null) {
            // Any failure here other than cancellation, including a non-success code or null data, is only logged and the
            // method continues on the Ktor path below. Only a successful RDIC result returns
            // early.
            runCatching { negotiateViaRdic(rdic, guid) }.onSuccess {
                log.d { "negotiate via RDIC ok (off HTTP panel)" }
                // `onSuccess` is inline, so this return is non-local and exits `negotiate` itself
                // rather than just the lambda.
                return it
            }.onFailure {
                // `runCatching` also captures `CancellationException`. Rethrowing it here keeps a
                // cancelled coroutine from quietly continuing into the HTTP fallback.
                if (it is CancellationException) throw it
                log.d { "negotiate via RDIC failed -> fallback Ktor: ${it.message ?: "?"}" }
            }
        }
        // Ktor 直连加密通道。
        val plain = encodeRequest(guid)
        // Rethrowing `EncryptedTransportException` as it stands keeps an SDK-specific message from
        // being wrapped a second time.
        val encrypted = try {
            bootstrapSecret.encrypt(plain)
        } catch (e: EncryptedTransportException) {
            throw e
        } catch (e: Throwable) {
            // SDK 抛出的其它异常包装为传输异常。
            throw EncryptedTransportException("Negotiate 请求体加密失败", e)
        }
        // `routeThroughMmtls` is evaluated on every call, so the lambda's answer can differ
        // between negotiations.
        val body = sendAndReadBody(encrypted, routeThroughMmtls())
        return parseResponse(decryptResponseWithFallback(body, bootstrapSecret, fallbackSecret))
    }

    /**
     * 经 RDIC `auth.negotiate` 协商：直接发送未加密的协商 JSON，并从 `ApiResponse<DeviceSecretInfo>` 取 data。
     */
    private suspend fun negotiateViaRdic(invoker: SemanticInvoker, guid: String): DeviceSecretInfo {
        val platform = deviceProvider.getPlatform()
        val reqJson = json.encodeToString(NegotiateRequest.serializer(), NegotiateRequest(guid, platform))
        val rdicResp: RdicResponse = invoker.invoke(
            op = "auth.negotiate",
            params = reqJson,
        )
        val api = json.decodeFromString(
            ApiResponse.serializer(DeviceSecretInfo.serializer()),
            rdicResp.body,
        )
        if (api.code !in RDIC_SUCCESS_CODES) {
            throw EncryptedTransportException("Negotiate rdic 业务码非成功：code=${api.code} msg=${api.msg}")
        }
        return api.data ?: throw EncryptedTransportException(
            "Negotiate rdic 响应 data 为空：code=${api.code} msg=${api.msg}",
        )
    }

    /** 先用 bootstrapSecret 解密；失败则用 fallbackSecret 兜底解密。 */
    private fun decryptResponseWithFallback(
        body: ByteArray,
        bootstrapSecret: EncryptionSDK,
        fallbackSecret: EncryptionSDK?,
    ): ByteArray {
        // A failure here is not final. Its exception is kept so it can become the cause if the
        // fallback also fails.
        val primaryResult = runCatching { bootstrapSecret.decrypt(body) }
        val primary = primaryResult.getOrNull()
        if (primary != null) {
            return primary
        }
        // A failure in the fallback is discarded, and a null `fallbackSecret` skips this step
        // entirely. Either way, the exception thrown below carries only the primary cause.
        val fallback = fallbackSecret?.let { runCatching { it.decrypt(body) }.getOrNull() }
        if (fallback != null) {
            log.d { "negotiate 响应用 raw masterSecret 解密成功（fallback）" }
            return fallback
        }
        throw EncryptedTransportException("Negotiate 响应体解密失败", primaryResult.exceptionOrNull())
    }

    /** POST 已加密的请求体并读取响应字节；HTTP 非成功与其它异常统一包装为传输异常。 */
    private suspend fun sendAndReadBody(
        encrypted: ByteArray,
        routeThroughMmtls: Boolean,
    ): ByteArray {
        val response = try {
            httpClient.post {
                method = HttpMethod.Post
                url(negotiateUrlPath)
                contentType(ContentType.Application.OctetStream)
                setBody(encrypted)
                // This attribute marks the request so the encrypted-transport handling leaves it
                // alone, because the body was already encrypted above.
                attributes.put(SkipEncryptedTransportKey, true)
                if (routeThroughMmtls) {
                    // The header is added only when the caller's lambda returned true.
                    header("X-ZQ-Force-Mmtls", "1")
                }
            }
        } catch (e: EncryptedTransportException) {
            throw e
        } catch (e: Throwable) {
            throw EncryptedTransportException("Negotiate HTTP 失败", e)
        }
        // A non-2xx status is turned into an exception that includes the response body, instead of
        // passing that body on to decryption.
        if (!response.status.isSuccess()) {
            throw negotiateHttpFailure(response)
        }
        return try {
            response.bodyAsBytes()
        } catch (e: EncryptedTransportException) {
            throw e
        } catch (e: Throwable) {
            throw EncryptedTransportException("Negotiate HTTP 失败：响应体读取异常", e)
        }
    }

    /**
     * HTTP 协商接口返回非成功状态时读取响应体，并构造带状态码与响应体的传输异常。
     */
    private suspend fun negotiateHttpFailure(response: HttpResponse): EncryptedTransportException {
        // `runCatching` means a body that cannot be read shows up as `body=null`, so the status
        // error is still reported.
        val responseBody = runCatching { response.bodyAsBytes().decodeToString() }.getOrNull()
        return EncryptedTransportException(
            "Negotiate HTTP 失败：status=${response.status.value} body=$responseBody",
        )
    }

    private fun encodeRequest(guid: String): ByteArray {
        val platform = deviceProvider.getPlatform()
        val dto = NegotiateRequest(deviceId = guid, platform = platform)
        val bodyJson = json.encodeToString(NegotiateRequest.serializer(), dto)
        // Only lengths and flags are logged, never the guid itself. For example, an empty guid
        // logs `deviceIdLen=0` and `deviceIdFieldEmpty=true`.
        log.d {
            "negotiate request: deviceIdLen=${guid.length} platform=$platform " +
                "bodyLen=${bodyJson.length} hasDeviceIdField=${bodyJson.contains("\"deviceId\"")} " +
                "deviceIdFieldEmpty=${bodyJson.contains("\"deviceId\":\"\"")}"
        }
        // The JSON is converted to UTF-8 bytes, which is the plaintext handed to
        // `bootstrapSecret.encrypt`.
        return bodyJson.encodeToByteArray()
    }

    /** 解析 ApiResponse<DeviceSecretInfo> 并取 data；JSON 异常或 data 为空时抛错。 */
    private fun parseResponse(bytes: ByteArray): DeviceSecretInfo {
        // The `Json` instance ignores unknown keys, so extra server fields do not cause the parse
        // to fail here.
        val apiResponse = try {
            json.decodeFromString(
                ApiResponse.serializer(DeviceSecretInfo.serializer()),
                bytes.decodeToString(),
            )
        } catch (e: EncryptedTransportException) {
            throw e
        } catch (e: Throwable) {
            throw EncryptedTransportException("Negotiate 响应 JSON 解析失败", e)
        }
        // Unlike the RDIC path, the code is not checked here. Any code that comes with non-null
        // data is accepted.
        return apiResponse.data ?: throw EncryptedTransportException(
            "Negotiate 响应 data 为空：code=${apiResponse.code} msg=${apiResponse.msg}",
        )
    }

    // kotlinx.serialization still writes private constructor properties, so the request body
    // carries the keys `deviceId` and `platform`.
    @Serializable
    internal data class NegotiateRequest(
        private val deviceId: String,
        private val platform: String,
    )
}
