/*
 * Installs a Ktor client plugin that intercepts every send through HttpSend, looks up the resolved
 * endpoints for the request host in AddressingClient, and rewrites the request URL to those
 * endpoints. Local carrier hosts, and hosts with no endpoint in SUPPORTED_PROTOCOLS, are sent
 * unchanged. Requests passing isRaceEligible are raced across endpoints on a separate
 * non-redirecting client, and the winning call is rebound to the main client. All other requests
 * are tried serially, with a single attempt when the body can't be replayed. Endpoint failures are
 * reported back to AddressingClient unless the target is loopback, and suspected hijacks are only
 * logged.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.yy.myuko.component.ktor.addressing

import co.touchlab.kermit.Logger
import com.yy.myuko.component.ktor.isReplayable
import com.yy.myuko.core.platform.LogRedact
import com.yy.myuko.feature.addressing.AddressingClient
import com.yy.myuko.feature.addressing.model.ClientState
import com.yy.myuko.feature.addressing.model.Endpoint
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.Sender
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.takeFrom
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.peek
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * Client states in which awaitEndpointGroups may wait for endpoints instead of returning what is
 * currently present.
 */
private val PENDING_STATES = setOf(
    ClientState.Initializing,
    ClientState.Resolving,
    ClientState.Recovering,
)

/** 寻址调度插件
 *  1. 拦截请求，通过 AddressingClient resolve 端点
 *  2. 替换 URL host/port
 *  3. 端点失败时自动选择下一个主机端点重试 */
val AddressingPlugin: ClientPlugin<AddressingPluginConfig> = createClientPlugin(
    "Addressing",
    ::AddressingPluginConfig,
) {
    val registry = pluginConfig.registry
    val resolveTimeoutMs = pluginConfig.resolveTimeoutMs
    val maxAttempts = pluginConfig.maxAttempts
    val isOnline = pluginConfig.isOnline
    val raceEnabled = pluginConfig.raceEnabled
    val raceStagger = pluginConfig.raceStagger
    val raceMaxConcurrent = pluginConfig.raceMaxConcurrent
    val raceMethods = pluginConfig.raceMethods
    val addressingClient = registry.client
    // One gate per plugin instance, so its minimum revive interval is shared by every request sent
    // through this client.
    val reviveGate = UnreachableReviveGate(pluginConfig.reviveMinInterval)
    // 竞速专用传输客户端：共用引擎，不跟随重定向
    val raceTransport = lazy {
        HttpClient(client.engine) {
            followRedirects = false
        }
    }

    // Checks isInitialized first, because reading value would build the race client just to close
    // it.
    onClose {
        if (raceTransport.isInitialized()) {
            raceTransport.value.close()
        }
    }

    // 通过 HttpSend 拦截做 resolve + URL 替换 + 端点重试
    client.plugin(HttpSend).intercept { requestBuilder ->
            val authority = requestBuilder.url.host

            // 本地载体主机：直接发送，跳过寻址
            if (GarlenexLocalCarrier.isCarrierHost(authority)) return@intercept execute(requestBuilder)

            // Runs before resolving, so a forced resolve can already be under way while
            // resolveEndpoints waits.
            reviveGate.reviveIfNeeded(addressingClient.state.value, isOnline) {
                addressingClient.forceResolve()
            }

            // Empty when offline, when no group arrives before the timeout, or when no group
            // exists for this exact host.
            val endpoints = resolveEndpoints(addressingClient, authority, resolveTimeoutMs, isOnline)
            val supportedEndpoints = endpoints.filter {
                it.protocol in SUPPORTED_PROTOCOLS
            }

            // With no usable endpoint the original URL is sent as is, so addressing never blocks a
            // request.
            if (supportedEndpoints.isEmpty()) {
                return@intercept execute(requestBuilder)
            }

            // Only OutgoingContent bodies are checked; any other body type counts as replayable.
            // This flag decides both race eligibility and the serial attempt count.
            val replayable = requestBuilder.body.let { body ->
                if (body is OutgoingContent) body.isReplayable() else true
            }
            // Uses ip if present, else host; an endpoint with neither is ignored. Loopback targets
            // are only logged and never passed to reportEndpointFailure.
            val onEndpointFailure: (Endpoint) -> Unit = { endpoint ->
                val ip = endpoint.ip ?: endpoint.host
                if (ip != null) {
                    if (isLoopbackTarget(ip)) {
                        Logger.w(
                            "ADDRESSING skip-blacklist host=${LogRedact.host(authority)} " +
                                "target=${LogRedact.host(ip)}:${endpoint.port} " +
                                "reason=loopback-proxy-unreachable",
                        )
                    } else {
                        Logger.w(
                            "ADDRESSING blacklist host=${LogRedact.host(authority)} " +
                                "target=${LogRedact.host(ip)}:${endpoint.port} " +
                                "reason=endpoint-failure",
                        )
                        addressingClient.reportEndpointFailure(authority, ip, endpoint.port)
                    }
                }
            }
            // Only logs. Unlike onEndpointFailure, it never reports the endpoint to
            // AddressingClient.
            val onFailure: (Endpoint, Throwable) -> Unit = { endpoint, throwable ->
                Logger.w(
                    "ADDRESSING skip-blacklist host=${LogRedact.host(authority)} " +
                        "target=${LogRedact.host(endpoint.ip ?: endpoint.host)}:${endpoint.port} " +
                        "reason=local-proxy-refused cause=${throwable::class.simpleName}: " +
                        "${LogRedact.text(throwable.message)}",
                )
            }

            // The mode string tags the hijack log with the path that produced it, either race or
            // serial.
            fun onSuspectHijack(mode: String): (Endpoint, HijackEvidence) -> Unit =
                { endpoint, evidence ->
                    Logger.w(
                        "ADDRESSING suspect_hijack host=${LogRedact.host(authority)} " +
                            "target=${LogRedact.host(endpoint.ip ?: endpoint.host)}:${endpoint.port} " +
                            "status=${evidence.statusCode} ct=${evidence.contentType ?: "-"} " +
                            "location_host=${LogRedact.host(evidence.locationHost ?: "-")} mode=$mode",
                    )
                }

            // 开关 + 请求体可重放 + 方法白名单 + 端点数 → 全端点竞速；否则串行（可重放请求按端点重试，不可重放单试）。
            if (isRaceEligible(raceEnabled, replayable, requestBuilder.method, raceMethods, supportedEndpoints.size)) {
                return@intercept raceHttpRequests(
                    transportClient = raceTransport.value,
                    responseClient = client,
                    request = requestBuilder,
                    endpoints = supportedEndpoints,
                    maxAttempts = maxAttempts,
                    maxConcurrent = raceMaxConcurrent,
                    stagger = raceStagger,
                    onEndpointFailure = onEndpointFailure,
                    onFailure = onFailure,
                    onSuspect = onSuspectHijack("race"),
                )
            }

            // A non-replayable body gets one attempt, since it can't be resent. For example,
            // maxAttempts 3 with a non-replayable body gives 1.
            val attempts = if (replayable) maxAttempts else 1
            routeHttpRequests(
                request = requestBuilder,
                endpoints = supportedEndpoints,
                maxAttempts = attempts,
                onEndpointFailure = onEndpointFailure,
                onFailure = onFailure,
                onSuspect = onSuspectHijack("serial"),
            )
        }
}

/**
 * All four conditions must hold. For example, an enabled, replayable GET in raceMethods with 1
 * endpoint gives false; with 2 endpoints it gives true.
 */
fun isRaceEligible(
    raceEnabled: Boolean,
    replayable: Boolean,
    method: HttpMethod,
    raceMethods: Set<HttpMethod>,
    endpointCount: Int,
): Boolean = raceEnabled && replayable && method in raceMethods && endpointCount >= 2

/**
 * Prefers ip over host, matching the target that applyEndpoint writes into the URL.
 */
private fun Endpoint.target(): String = "${ip ?: host}:$port"

/**
 * A call already owned by client is returned as is. Otherwise it is wrapped for client and its
 * receive pipeline is run, so the caller gets a call bound to client rather than to the race
 * transport.
 */
private suspend fun HttpClientCall.bindTo(client: HttpClient): HttpClientCall {
    if (this.client == client) return this
    return MainPipelineHttpClientCall(client, this).also { boundCall ->
        boundCall.executeReceivePipeline()
    }
}

/** 等待端点：离线时返回空；处于待定状态且尚无端点时挂起，最长 timeoutMs；否则立即返回当前端点。 */
suspend fun awaitEndpointGroups(
    state: StateFlow<ClientState>,
    endpointGroups: StateFlow<Map<String, List<Endpoint>>>,
    timeoutMs: Long,
    isOnline: () -> Boolean,
): Map<String, List<Endpoint>> {
    // Offline returns an empty map at once, even if endpoint groups are already known.
    if (!isOnline()) return emptyMap()
    // Waits only when the state is pending and no group exists for any host; groups for other
    // hosts skip the wait.
    if (state.value in PENDING_STATES && endpointGroups.value.isEmpty()) {
        // The timeout result is discarded; the value is read again after the wait.
        withTimeoutOrNull(timeoutMs) {
            // Combining both flows lets either a new group map or a state change end the wait.
            combine(endpointGroups, state) { groups, currentState ->
                groups to currentState
            }.first { (groups, currentState) ->
                groups.isNotEmpty() || currentState !in PENDING_STATES
            }
        }
    }
    // May still be empty if the timeout expired first.
    return endpointGroups.value
}

/**
 * The lookup key is the request's url.host; a missing key gives an empty list.
 */
private suspend fun resolveEndpoints(
    client: AddressingClient,
    authority: String,
    timeoutMs: Long,
    isOnline: () -> Boolean,
): List<Endpoint> =
    awaitEndpointGroups(client.state, client.endpointGroups, timeoutMs, isOnline)[authority] ?: emptyList()

/**
 * The first body byte is passed as a lambda, so it is read only if detectSuspectHijack invokes it.
 */
private suspend fun HttpClientCall.suspectHijackEvidence(): HijackEvidence? =
    detectSuspectHijack(
        response.status.value,
        response.headers[HttpHeaders.ContentType],
        response.headers[HttpHeaders.Location],
        response.headers["X-Encrypted"] != null,
        { response.rawContent.peek(1)?.get(0) },
    )

/**
 * Each launch is logged with its stagger delay, the winner with its cost measured on source, and
 * each cancelled endpoint separately. Losing calls have their responses cancelled.
 */
suspend fun raceHttpRequests(
    transportClient: HttpClient,
    responseClient: HttpClient,
    request: HttpRequestBuilder,
    endpoints: List<Endpoint>,
    maxAttempts: Int,
    maxConcurrent: Int,
    stagger: Duration,
    onEndpointFailure: (Endpoint) -> Unit,
    onFailure: (Endpoint, Throwable) -> Unit = { _, _ -> },
    onSuspect: (Endpoint, HijackEvidence) -> Unit = { _, _ -> },
    source: TimeSource = TimeSource.Monotonic,
): HttpClientCall =
    raceWithStagger(
        endpoints,
        maxAttempts,
        maxConcurrent,
        stagger,
        onEndpointFailure,
        onFailure,
        onSuspect,
        { endpoint: Endpoint, delayMs: Long ->
            Logger.i(
                "ADDRESSING race_launch host=${LogRedact.host(request.url.host)} " +
                    "target=${LogRedact.host(endpoint.target())} after_ms=$delayMs",
            )
        },
        { endpoint: Endpoint, costMs: Long ->
            Logger.i(
                "ADDRESSING race_win host=${LogRedact.host(request.url.host)} " +
                    "target=${LogRedact.host(endpoint.target())} cost_ms=$costMs",
            )
        },
        { endpoint: Endpoint ->
            Logger.i(
                "ADDRESSING race_cancel host=${LogRedact.host(request.url.host)} " +
                    "target=${LogRedact.host(endpoint.target())}",
            )
        },
        source,
        { loser: HttpClientCall -> loser.response.cancel() },
        { endpoint: Endpoint ->
            // 每个竞速分支使用请求副本，互不干扰
            val attempt = HttpRequestBuilder().takeFrom(request)
            // Each branch gets its own copy, so concurrent branches don't overwrite each other's
            // host, port and protocol.
            attempt.applyEndpoint(endpoint)
            // The call is made on the race transport and rebound to responseClient before
            // classification sees it.
            classifySend(
                { call: HttpClientCall -> call.response.status.value },
                { call: HttpClientCall -> call.suspectHijackEvidence() },
                { transportClient.request(attempt).call.bindTo(responseClient) },
            )
        },
    )

/**
 * Mutates the one request for each endpoint in turn, so the request afterwards holds the last
 * endpoint tried. A hijacked response is cancelled before moving on.
 */
suspend fun Sender.routeHttpRequests(
    request: HttpRequestBuilder,
    endpoints: List<Endpoint>,
    maxAttempts: Int,
    onEndpointFailure: (Endpoint) -> Unit,
    onFailure: (Endpoint, Throwable) -> Unit,
    onSuspect: (Endpoint, HijackEvidence) -> Unit,
): HttpClientCall =
    routeWithRetry(
        endpoints,
        maxAttempts,
        onEndpointFailure,
        onFailure,
        onSuspect,
        { hijacked: HttpClientCall -> hijacked.response.cancel() },
        { endpoint: Endpoint ->
            request.applyEndpoint(endpoint)
            // execute sends through the rest of the HttpSend chain on the main client, so no
            // rebinding is needed.
            classifySend(
                { call: HttpClientCall -> call.response.status.value },
                { call: HttpClientCall -> call.suspectHijackEvidence() },
                { execute(request) },
            )
        },
    )

/** 替换请求 URL 的 host/port 到目标端点 */
private fun HttpRequestBuilder.applyEndpoint(endpoint: Endpoint) {
    // If the endpoint has neither ip nor host, the whole URL, including port and protocol, is left
    // unchanged.
    val actualHost = endpoint.ip ?: endpoint.host ?: return
    url.host = actualHost
    url.port = endpoint.port
    // 端点指定 http/https 时同步替换协议，否则保留原协议
    url.protocol = when {
        // For example, an https URL with endpoint protocol "http" becomes HTTP; any other protocol
        // value keeps the current scheme.
        endpoint.protocol == "https" -> URLProtocol.HTTPS
        endpoint.protocol == "http" -> URLProtocol.HTTP
        else -> url.protocol
    }
}
