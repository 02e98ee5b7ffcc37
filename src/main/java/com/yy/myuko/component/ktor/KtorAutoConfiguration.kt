/*
 * Builds a Koin auto-configuration that registers a Json, an HttpClient and, when logging is
 * enabled, a Ktor Logger, each only if `missInstances` reports its type as missing. Settings come
 * from the managed Koin property map: entries are filtered by the prefix from the KtorProperties
 * serializer annotation, decoded into KtorProperties, and replaced by defaults when absent or when
 * decoding fails. The HttpClient definition builds its config lambda from those properties and
 * from other Koin definitions resolved when the client is built, such as the engine, network
 * reachability, validators, cookie storage and config declarations. Plugins are installed in a
 * fixed sequence, and caller-supplied config declarations run last, ordered by priority.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.yy.myuko.component.ktor

import android.content.Context
import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.core.system.network.NetworkReachability
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.CallExceptionHandler
import io.ktor.client.plugins.CallRequestExceptionHandler
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.ResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier._q
import org.koin.core.scope.Scope

/**
 * Logs client build timing in createHttpClient; its own tag is passed back when logging.
 */
private val httpClientStartupLog = logger("StartupExtender")

/**
 * Public entry point; the builder block hands its receiver scope to configureKtorModule, which
 * reads the properties and then registers the definitions.
 */
val KtorAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration { configureKtorModule(this) }

private fun configureKtorModule(
    configuration: KoinAutoConfigurationScope,
) {
    val koin = configuration.koin

    // Any exception during lookup or decoding is logged as a warning and turns into null, so
    // registration still goes ahead with default properties.
    val properties = runCatching {
        val koinProperties = koin.scopeRegistry.rootScope.getOrNull<KoinProperties>(managedKoinProperties)
        if (koinProperties != null) {
            // The prefix comes from the KoinPropInstance annotation on the serializer descriptor;
            // without one it is empty and the whole property map is decoded.
            val preKey = KtorProperties.serializer().descriptor.annotations
                .filterIsInstance<KoinPropInstance>()
                .firstOrNull()
                ?.preKey ?: ""
            var entries: Map<String, Any?> = koinProperties
            // Example: with prefix "ktor", the key "ktor.client.timeout.request" becomes
            // "client.timeout.request".
            if (preKey.isNotEmpty()) {
                // Keep only the keys under the prefix and strip the prefix with its leading dots
                entries = koinProperties
                    .filterKeys { it.startsWith(preKey) }
                    .mapKeys { it.key.removePrefix(preKey).trimStart('.') }
            }
            if (entries.isNotEmpty()) {
                // A single key equal to the prefix leaves the key "", so its value is taken as the
                // whole object; otherwise the flat map is turned into a JSON object.
                val element: JsonElement = if (entries.size == 1 && entries.keys.first() == "") {
                    convertToFinalJsonElement(entries.values.first())
                } else {
                    convertMapToJsonElement(entries)
                }
                // Uses a Json with default settings, so unknown keys in the properties make
                // decoding throw, and the runCatching block above catches that.
                Json { }.decodeFromJsonElement<KtorProperties?>(element)
            } else {
                null
            }
        } else {
            null
        }
    }.onFailure {
        koin.logger.warn("Failed to get property instance: ${KtorProperties::class}: ${it.message}")
    }.getOrNull()

    configuration.module {
        // A null result from the lookup falls back to KtorProperties() defaults.
        registerKtorDefinitions(configuration, properties ?: KtorProperties(), this)
    }
}

private fun registerKtorDefinitions(
    configuration: KoinAutoConfigurationScope,
    properties: KtorProperties,
    module: Module,
) {
    //Json
    if (configuration.missInstances(TypeQualifier(Json::class))) {
        // The Json is registered under the KtorJson qualifier, and configureJsonContentNegotiation
        // falls back to that qualifier when the scope has no unqualified Json.
        val propertyInstanceQualifier = KoinBootQualifiers.getKtorJsonQualifier()

        module.single<Json>(propertyInstanceQualifier) {
            createJson(properties = properties, scope = this, holder = it)
        }
    }
    //HttpClient
    if (configuration.missInstances(TypeQualifier(HttpClient::class))) {
        // The client is a lazy singleton, so the engine, validators, cookie storage and
        // declarations are resolved from the scope on its first request, not at registration.
        module.single<HttpClient> {
            createHttpClient(properties = properties, scope = this, holder = it)
        }
    }

    //Logger
    if (properties.client.logging.enabled && configuration.missInstances(TypeQualifier(Logger::class))) {
        module.single<Logger> {
            createKtorLogger(holder = it, scope = this)
        }
    }
}

fun KoinBootQualifiers.getKtorJsonQualifier(): Qualifier = _q("KtorJson")

private fun createJson(
    properties: KtorProperties,
    scope: Scope,
    holder: ParametersHolder,
): Json {
    scope.logger.debug("Ktor: Using default Json")

    // Copies the five Json flags from the contentNegotiation json settings onto the builder.
    return Json { configureJsonOptions(properties, this) }
}

private fun configureJsonOptions(
    properties: KtorProperties,
    jsonBuilder: JsonBuilder,
) {
    val jsonCfg = properties.client.contentNegotiation

    jsonBuilder.apply {
        ignoreUnknownKeys = jsonCfg.json.ignoreUnknownKeys
        isLenient = jsonCfg.json.isLenient
        encodeDefaults = jsonCfg.json.encodeDefaults
        prettyPrint = jsonCfg.json.prettyPrint
        coerceInputValues = jsonCfg.json.coerceInputValues
    }
}

private fun createHttpClient(
    properties: KtorProperties,
    scope: Scope,
    holder: ParametersHolder,
): HttpClient {
    // engine_ms covers only the engine lookup; cost_ms is read when the log message is built, so
    // it also covers client construction and the plugin setup it runs.
    val startupMarkTime = TimeSource.Monotonic.markNow()
    val userDefinedEngine = scope.getOrNull<HttpClientEngine>()
    val engineElapsedMs = startupMarkTime.elapsedNow().inWholeMilliseconds
    // Without a registered engine, Ktor's HttpClient(block) picks an engine found on the
    // classpath.
    val client = if (userDefinedEngine == null) {
        scope.logger.debug("Ktor: Using default HttpClientEngine")
        HttpClient(scope.KtorHttpClientConfig(properties))
    } else {
        scope.logger.debug("Ktor: Using user-defined HttpClientEngine")
        HttpClient(userDefinedEngine, scope.KtorHttpClientConfig(properties))
    }
    httpClientStartupLog.i(tag = httpClientStartupLog.tag) {
        val costMs = startupMarkTime.elapsedNow().inWholeMilliseconds
        "httpclient_create step=built engine_ms=$engineElapsedMs cost_ms=$costMs"
    }
    return client
}

private fun createKtorLogger(
    holder: ParametersHolder,
    scope: Scope,
): Logger {
    scope.logger.debug("Ktor: Using KermitKtorLoggerAdapter")

    return KermitKtorLoggerAdapter()
}

/**
 * Returns a config lambda that captures this scope, so every client built with it gets the same
 * plugin setup.
 */
fun Scope.KtorHttpClientConfig(
    properties: KtorProperties,
): HttpClientConfig<*>.() -> Unit = { configureHttpClient(properties, this@KtorHttpClientConfig, this) }

private fun configureHttpClient(
    properties: KtorProperties,
    scope: Scope,
    config: HttpClientConfig<*>,
) {
    val timeoutConfig = properties.client.timeout
    val loggingConfig = properties.client.logging
    val contentNegotiationConfig = properties.client.contentNegotiation
    val requestConfig = properties.client.request
    val retryConfig = properties.client.retry
    val websocketCfg = properties.client.websocket

    // BackgroundCancellation and HttpTimeout are always installed; the plugins that follow depend
    // on flags in the properties or on definitions found in the scope.
    config.install(BackgroundCancellation)
    config.installHttpTimeoutConfig(timeoutConfig)
    if (contentNegotiationConfig.enabled) {
        config.installContentNegotiationConfig(scope)
    }
    if (loggingConfig.enabled) {
        config.installLoggingConfig(scope, loggingConfig)
    }
    config.installDefaultRequestConfig(requestConfig)
    // Reachability comes from Koin if defined, else it is built from a Context; with neither, no
    // offline guard is installed.
    val networkReachability = scope.getOrNull<NetworkReachability>()
        ?: scope.getOrNull<Context>()?.let { NetworkReachability(it) }
    if (networkReachability != null) {
        config.installOfflineRequestGuard(networkReachability)
    }

    // Koin lists function types by their erased FunctionN class, and a suspend lambda has an extra
    // continuation parameter, so a one-argument suspend validator is found under Function2 and a
    // two-argument handler under Function3.
    val responseValidators = scope.getAll<ResponseValidator>(Function2::class)
    val requestExceptionHandlers = scope.getAll<CallRequestExceptionHandler>(Function3::class)

    // Plain exception handlers are adapted to handlers that also receive the request
    val callExceptionHandlers = scope.getAll<CallExceptionHandler>(Function2::class)
        .map<CallExceptionHandler, CallRequestExceptionHandler> { handler -> { cause, _ -> handler(cause) } }

    // Request-aware handlers come first, then the adapted plain ones; the validator plugin is
    // installed only when at least one validator or handler exists.
    val mergeExceptionHandlers = requestExceptionHandlers + callExceptionHandlers
    if (mergeExceptionHandlers.isNotEmpty() || responseValidators.isNotEmpty()) {
        config.HttpResponseValidator {
            configureResponseValidator(
                responseValidators = responseValidators,
                exceptionHandlers = mergeExceptionHandlers,
                validatorConfig = this,
            )
        }
    }

    val cookiesStorage = scope.getOrNull<CookiesStorage>()
    // A suspend lambda with a CookiesStorage receiver is stored as Function2 (receiver plus
    // continuation); these defaults are applied only if a storage is defined.
    val cookiesDefaults = scope.getAll<suspend CookiesStorage.() -> Unit>(Function2::class)
    if (cookiesStorage != null) {
        config.installCookiesConfig(cookiesStorage, cookiesDefaults)
    }

    // Zero or negative attempts leave the retry plugin out entirely.
    if (retryConfig.attempts > 0) {
        config.installRetryConfig(retryConfig)
    }

    if (websocketCfg.enabled) {
        config.installWebSocketsConfig(websocketCfg)
    }

    config.followRedirects = requestConfig.followRedirects
    // Function1 definitions are plain HttpClientConfig lambdas; they and the prioritized
    // declarations run after all plugins above, so they see the config in its final state.
    config.applyHttpClientConfigDeclarations(
        scope.getAll(Function1::class),
        scope.getAll(PrioritizedHttpClientConfigDeclaration::class),
    )
}

private fun HttpClientConfig<*>.installHttpTimeoutConfig(
    timeoutConfig: KtorProperties.Timeout,
) = install(HttpTimeout) { configureTimeouts(timeoutConfig, this) }

private fun configureTimeouts(
    timeoutConfig: KtorProperties.Timeout,
    config: HttpTimeoutConfig,
) {
    // Timeout values are copied as they are from the timeout properties.
    config.requestTimeoutMillis = timeoutConfig.request
    config.connectTimeoutMillis = timeoutConfig.connect
    config.socketTimeoutMillis = timeoutConfig.socket
}

private fun HttpClientConfig<*>.installContentNegotiationConfig(scope: Scope) =
    install(ContentNegotiation) { configureJsonContentNegotiation(scope, this) }

private fun configureJsonContentNegotiation(
    scope: Scope,
    config: ContentNegotiationConfig,
) {
    // Prefers an unqualified Json from the scope and otherwise uses the KtorJson-qualified one;
    // get throws if neither is defined.
    val json = scope.getOrNull<Json>() ?: scope.get<Json>(KoinBootQualifiers.getKtorJsonQualifier())
    config.json(json)
}

private fun HttpClientConfig<*>.installWebSocketsConfig(
    websocketCfg: KtorProperties.WebSocketConfig,
) = install(WebSockets) { configureWebSockets(websocketCfg, this) }

private fun configureWebSockets(
    config: KtorProperties.WebSocketConfig,
    webSocketConfig: WebSockets.Config,
) {
    webSocketConfig.apply {
        // The value goes through a Duration and back, so it is read as milliseconds: 15000 stays
        // 15000 ms.
        pingIntervalMillis = config.pingInterval.milliseconds.inWholeMilliseconds
        maxFrameSize = config.maxFrameSize
    }
}

private fun HttpClientConfig<*>.installLoggingConfig(
    scope: Scope,
    loggingConfig: KtorProperties.Logging,
) = install(Logging) { configureLogging(scope, loggingConfig, this) }

private fun configureLogging(
    scope: Scope,
    loggingConfig: KtorProperties.Logging,
    config: LoggingConfig,
) {
    config.apply {
        // Resolves the Logger that registerKtorDefinitions adds when logging is enabled and no
        // Logger existed; get throws if none is found.
        logger = scope.get<Logger>()
        level = loggingConfig.level
        sanitizeSensitiveHeaders()
    }
}

private fun HttpClientConfig<*>.installDefaultRequestConfig(
    config: KtorProperties.RequestConfig,
) = install(DefaultRequest) { configureDefaultRequest(config, this) }

private fun configureDefaultRequest(
    config: KtorProperties.RequestConfig,
    requestBuilder: DefaultRequest.DefaultRequestBuilder,
) {
    requestBuilder.apply {
        // A blank user agent adds no User-Agent header, so the engine's own value is kept.
        if (config.userAgent.isNotBlank()) {
            header(HttpHeaders.UserAgent, config.userAgent)
        }

        // Sets a default base URL that request URLs are combined with by DefaultRequest.
        if (config.url.isNotEmpty()) {
            url(config.url)
        }

        // Each configured header is appended after the User-Agent, in map order.
        config.headers.forEach { (name, value) -> header(name, value) }
    }
}

private fun HttpClientConfig<*>.installOfflineRequestGuard(
    networkReachability: NetworkReachability,
) = install(OfflineRequestGuard) { configureOfflineRequestGuard(networkReachability, this) }

private fun configureOfflineRequestGuard(
    networkReachability: NetworkReachability,
    guardConfig: OfflineRequestGuardConfig,
) {
    // The lambda reads isOnline at each check, not once at install time, so it follows network
    // changes.
    guardConfig.isOnline = { networkReachability.isOnline }
}

private fun configureResponseValidator(
    responseValidators: List<ResponseValidator>,
    exceptionHandlers: List<CallRequestExceptionHandler>,
    validatorConfig: HttpCallValidatorConfig,
) {
    // Validators and handlers are registered in list order.
    responseValidators.forEach { validatorConfig.validateResponse(it) }
    exceptionHandlers.forEach { validatorConfig.handleResponseException(it) }
}

private fun HttpClientConfig<*>.installCookiesConfig(
    storage: CookiesStorage,
    defaults: List<suspend CookiesStorage.() -> Unit>,
) = install(HttpCookies) { configureCookies(storage, defaults, this) }

private fun configureCookies(
    storage: CookiesStorage,
    defaults: List<suspend CookiesStorage.() -> Unit>,
    cookiesConfig: HttpCookies.Config,
) {
    cookiesConfig.storage = storage
    // Each default block is handed to the plugin's default(), in list order.
    defaults.forEach { cookiesConfig.default(it) }
}

private fun HttpClientConfig<*>.installRetryConfig(config: KtorProperties.RetryConfig) =
    install(HttpRequestRetry) { configureRetry(config, this) }

private fun configureRetry(
    config: KtorProperties.RetryConfig,
    retryConfig: HttpRequestRetryConfig,
) {
    retryConfig.apply {
        // maxRetries counts retries after the first call: attempts = 3 allows up to 4 calls in
        // total.
        maxRetries = config.attempts

        // With a delay of zero or less, exponentialDelay is not called here and the plugin's own
        // delay policy applies.
        if (config.delayMillis > 0) {
            exponentialDelay(baseDelayMs = config.delayMillis)
        }

        retryIf { request, response ->
            shouldRetryResponse(
                config = config,
                context = this,
                request = request,
                response = response,
            )
        }

        retryOnExceptionReplayable(config.onConnectTimeout)
        // Tags each retried request with a header holding the plugin's retry count for that
        // attempt.
        modifyRequest { req -> appendRetryCountHeader(this, req) }
    }
}

private fun shouldRetryResponse(
    config: KtorProperties.RetryConfig,
    context: HttpRetryShouldRetryContext,
    request: HttpRequest,
    response: HttpResponse,
): Boolean {
    // Example: with onResponseCodes [503] and onAllRequests false, a GET that gets 503 is retried,
    // but a POST that gets 503 is not.
    val codeRetry = config.onResponseCodes.contains(response.status.value)
    val methodOk = when (request.method) {
        HttpMethod.Get, HttpMethod.Head, HttpMethod.Options -> true
        else -> config.onAllRequests
    }
    // The body must be replayable because a retry sends it again.
    return codeRetry && methodOk && request.content.isReplayable()
}

private fun appendRetryCountHeader(
    context: HttpRetryModifyRequestContext,
    req: HttpRequestBuilder,
) {
    req.headers.append("X-Retry-Count", context.retryCount.toString())
}

fun HttpClientConfig<*>.applyHttpClientConfigDeclarations(
    declarations: List<HttpClientConfig<*>.() -> Unit>,
    prioritizedDeclarations: List<PrioritizedHttpClientConfigDeclaration>,
) {
    // Plain declarations are wrapped at Standard priority; sortedBy is stable, so at equal
    // priority the plain ones run first, each group in the order it was resolved.
    val allDeclarations = declarations.map { declaration ->
        PrioritizedHttpClientConfigDeclaration(
            HttpClientConfigPriority.Standard,
            declaration,
        )
    } + prioritizedDeclarations

    allDeclarations
        .sortedBy { it.priority }
        .forEach { it.applyTo(this) }
}
