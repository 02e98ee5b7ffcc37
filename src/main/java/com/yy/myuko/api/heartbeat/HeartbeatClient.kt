package com.yy.myuko.api.heartbeat

import com.yy.myuko.api.response.ApiResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The RDIC op of the heartbeat. */
const val HEARTBEAT_OP = "device.heartbeat"

/** What the server tells each heartbeat: the versions of its encryption key and of its config. */
@Serializable
data class HeartbeatResponse(
    val encryptKeyVersion: Int = 0,
    val configVersion: Long? = null,
)

/** The heartbeat got an HTTP [status] outside 2xx. */
class HeartbeatHttpStatusException(val status: Int) : Exception("heartbeat http status $status")

/**
 * Sends one heartbeat for this device: as the RDIC op [HEARTBEAT_OP] when an invoker is at hand,
 * else as a POST to [sendHeartbeatAction]. The reply is an ApiResponse of [HeartbeatResponse].
 */
class HeartbeatClient(
    private val httpClient: HttpClient,
    private val deviceProvider: DeviceProvider,
    private val sendHeartbeatAction: String,
    private val rdicSemanticInvoker: SemanticInvoker? = null,
    private val authTokenProvider: HeartbeatAuthTokenProvider? = null,
) {
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun post(): HeartbeatResponse {
        val params = buildJsonObject { put("deviceId", deviceProvider.awaitDeviceId()) }.toString()
        // A provider that fails leaves the heartbeat without a token rather than failing it.
        val authorization = authTokenProvider?.let { runCatching { it.bearer() }.getOrNull() }
        val invoker = rdicSemanticInvoker
        val (status, body) = if (invoker != null) {
            invoker.invoke(HEARTBEAT_OP, params, authorization = authorization, idempotent = true)
                .let { it.status to it.body }
        } else {
            httpClient.post(sendHeartbeatAction) {
                contentType(ContentType.Application.Json)
                authorization?.let { header(HttpHeaders.Authorization, it) }
                setBody(params)
            }.let { it.status.value to it.bodyAsText() }
        }
        if (status !in 200..299) throw HeartbeatHttpStatusException(status)
        val envelope = json.decodeFromString(ApiResponse.serializer(HeartbeatResponse.serializer()), body)
        check(envelope.isSuccess) { "heartbeat code=${envelope.code} msg=${envelope.msg}" }
        return envelope.data ?: HeartbeatResponse()
    }
}
