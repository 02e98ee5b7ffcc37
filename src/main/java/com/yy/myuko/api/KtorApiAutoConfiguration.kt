/*
 * Builds a Koin auto-configuration that first decodes ApiProperties from the managed Koin
 * properties and fills blank security and appconfig values from the build config. It then
 * registers definitions in one module. A default ApiValidatorConfig and the response, auth and
 * global-interceptor plugin factories do not depend on the security switch. Everything after them
 * is skipped unless security.enabled is true, and each later section also checks its own flag.
 * Plugin factories are keyed by the KoinBootQualifiers names at the end, and they return
 * HttpClientConfig lambdas. The single BootstrapManager is shared by the security, fingerprint,
 * encryption SDK, renegotiation, refresh, heartbeat, transport and sign-retry components.
 */
package com.yy.myuko.api

import androidx.lifecycle.LifecycleOwner
import com.russhwolf.settings.Settings
import com.yy.myuko.api.heartbeat.HeartbeatAuthTokenProvider
import com.yy.myuko.api.heartbeat.HeartbeatClient
import com.yy.myuko.api.heartbeat.HeartbeatScheduler
import com.yy.myuko.api.heartbeat.apiKeyVersionInterceptor
import com.yy.myuko.api.interceptor.ApiExceptionHandler
import com.yy.myuko.api.interceptor.globalInterceptorPlugin
import com.yy.myuko.api.logging.apiHttpLogging
import com.yy.myuko.api.response.ApiValidatorConfig
import com.yy.myuko.api.response.installApiAuth
import com.yy.myuko.api.response.installApiValidator
import com.yy.myuko.api.secure.ApiProperties
import com.yy.myuko.api.secure.apiSecurity
import com.yy.myuko.api.secure.bootstrap.BootstrapClient
import com.yy.myuko.api.secure.bootstrap.BootstrapCoreHandoff
import com.yy.myuko.api.secure.bootstrap.BootstrapDecoder
import com.yy.myuko.api.secure.bootstrap.BootstrapHandoffSink
import com.yy.myuko.api.secure.bootstrap.BootstrapHandoffSwitch
import com.yy.myuko.api.secure.bootstrap.BootstrapImage
import com.yy.myuko.api.secure.bootstrap.BootstrapInitializer
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.bootstrap.CoreProbeReply
import com.yy.myuko.api.secure.bootstrap.awaitSoReady
import com.yy.myuko.api.secure.encryption.RenegotiateScheduler
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.api.secure.encryption.NegotiateClient
import com.yy.myuko.api.secure.encryption.SdkRotation
import com.yy.myuko.api.secure.encryption.apiEncryptedTransport
import com.yy.myuko.api.secure.fingerprint.apiDeviceFingerprint
import com.yy.myuko.api.secure.internal.AppConfigBytes
import com.yy.myuko.api.secure.internal.NativeAssembledAppConfigBytes
import com.yy.myuko.api.secure.lifecycle.BootstrapBackgroundRefresher
import com.yy.myuko.api.secure.sign.apiSignRetryPlugin
import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackState
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.component.ktor.ktorJsonQualifier
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.feature.devicefingerprint.DeviceContextBuilder
import com.yy.myuko.feature.devicefingerprint.DeviceFingerprintComposer
import com.yy.myuko.feature.devicefingerprint.DeviceFingerprintSigner
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK
import com.yy.myuko.feature.encryptionsdk.newForDevice
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.auth.AuthProvider
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier._q

/**
 * Ktor API 自动装配 AutoConfiguration。
 *
 * 读取 [ApiProperties]，按各子开关向 Koin 注册 Ktor 插件工厂以及 bootstrap、
 * 设备指纹、加密 SDK、心跳、签名重试等组件。
 *
 * @see KoinAutoConfiguration
 */
@OptIn(ExperimentalSerializationApi::class, KoinInternalApi::class)
val KtorApiAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {
    // Captured once so the property lookup and error logging below use the same Koin instance that
    // is running this configuration.
    val koin = getKoin()

    // 从受管属性中按 @KoinPropInstance 的 preKey 截取并反序列化 ApiProperties
    val loaded = runCatching {
        // Looks up the managed property map in the root scope by the managedKoinProperties
        // qualifier; if nothing is registered there, loading yields null and the defaults are
        // used.
        val all = koin.scopeRegistry.rootScope.getOrNull<KoinProperties>(managedKoinProperties)
        if (all != null) {
            // The prefix comes from the first KoinPropInstance annotation on the ApiProperties
            // serializer descriptor. With no such annotation the whole map is decoded unfiltered.
            val preKey = ApiProperties.serializer().descriptor.annotations
                .filterIsInstance<KoinPropInstance>()
                .firstOrNull()?.preKey ?: ""
            // Keeps only prefixed keys and strips the prefix plus any leading dots. For example,
            // with preKey "api", the key "api.security.appId" becomes "security.appId", and a key
            // equal to "api" itself becomes an empty key.
            val scoped = if (preKey.isNotEmpty()) {
                all.filter { it.key.startsWith(preKey) }
                    .mapKeys { it.key.removePrefix(preKey).trimStart { c -> c == '.' } }
            } else {
                all
            }
            // An empty scoped map produces null rather than an empty object, so ApiProperties()
            // defaults apply below.
            if (scoped.isNotEmpty()) {
                // A lone empty key means one value was stored directly under the prefix, so that
                // value is converted as the whole object. Any other shape is treated as a flat map
                // and converted into a JSON tree.
                val element: JsonElement =
                    if (scoped.size == 1 && scoped.keys.first() == "") convertToFinalJsonElement(scoped.values.first())
                    else convertMapToJsonElement(scoped)
                // ignoreUnknownKeys lets extra property keys that ApiProperties does not declare
                // pass without failing the decode.
                val json = Json { ignoreUnknownKeys = true }
                json.decodeFromJsonElement<ApiProperties?>(element)
            } else {
                null
            }
        } else {
            null
        }
    }
    // A decode or lookup failure is logged as a warning only; configuration continues with default
    // properties instead of aborting.
    loaded.exceptionOrNull()?.let { e ->
        koin.logger.warn("Failed to get property instance: ${ApiProperties::class}: ${e.message}")
    }
    // Declared as var because the build-config fallback below may replace it with a copied
    // instance.
    var properties = loaded.getOrNull() ?: ApiProperties()

    val buildProperties = MyukoBuildConfig.properties

    // 未配置 appId 时，由构建配置补全 security 与 appconfig；构建配置中的 appId 为空白则不覆盖。
    if (properties.security.appId.isBlank()) {
        // Build values are applied only when both the loaded appId is blank and the build appId is
        // non-blank. security.enabled uses String.toBoolean, so "TRUE" gives true, while any other
        // present text such as "yes" gives false; an absent key keeps the current flag. Each
        // absent payload key keeps its current payload.
        if (!buildProperties["api.security.appId"].isNullOrBlank()) {
            properties = properties.copy(
                security = properties.security.copy(
                    appId = buildProperties["api.security.appId"] ?: "",
                    enabled = buildProperties["api.security.enabled"]?.toBoolean()
                        ?: properties.security.enabled
                ),
                appconfig = properties.appconfig.copy(
                    payload0 = buildProperties["api.appconfig.payload0"]
                        ?: properties.appconfig.payload0,
                    payload1 = buildProperties["api.appconfig.payload1"]
                        ?: properties.appconfig.payload1,
                    payload2 = buildProperties["api.appconfig.payload2"]
                        ?: properties.appconfig.payload2,
                    payload3 = buildProperties["api.appconfig.payload3"]
                        ?: properties.appconfig.payload3,
                    payloadV = buildProperties["api.appconfig.payloadV"]
                        ?: properties.appconfig.payloadV,
                )
            )
        }
    }

    module {
        // ══════════════════════════════════════════════════════════════════
        // 1. ApiValidatorConfig（仅在尚未注册时提供默认配置）
        // ══════════════════════════════════════════════════════════════════
        if (missInstances(TypeQualifier(ApiValidatorConfig::class))) {
            // Registered only when no ApiValidatorConfig definition exists yet, so an
            // application-supplied config takes precedence over this default.
            single {
                ApiValidatorConfig(
                    json = get<Json>(qualifier = KoinBootQualifiers.ktorJsonQualifier)
                )
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 2. ApiResponsePlugin
        // ══════════════════════════════════════════════════════════════════
        factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiResponsePlugin) {
            {
                // get runs when the returned lambda is applied to a client config, not when the
                // factory is created, so the validator config is resolved at client build time.
                installApiValidator(get<ApiValidatorConfig>())
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 3. ApiAuthPlugin
        // ══════════════════════════════════════════════════════════════════
        factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiAuthPlugin) {
            {
                // getAll collects every AuthProvider definition visible at that moment; with none
                // registered, an empty list is passed.
                installApiAuth(getAll<AuthProvider>())
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 4. GlobalInterceptorPlugin（无条件）
        // ══════════════════════════════════════════════════════════════════
        factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.globalInterceptorPlugin) {
            {
                install(globalInterceptorPlugin) {
                    // Given as a lambda so the exception handler list is looked up each time the
                    // plugin calls it, not fixed at install time.
                    handlerProvider = { getAll<ApiExceptionHandler>() }
                }
            }
        }

        // 以下组件均依赖 security 开关
        if (!properties.security.enabled) {
            // Leaves the module block early: sections 5 through 13 are not registered at all,
            // whatever their own enabled flags say.
            return@module
        }

        // ══════════════════════════════════════════════════════════════════
        // 5. ApiSecurityPlugin 与 bootstrap
        // ══════════════════════════════════════════════════════════════════
        factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiSecurityPlugin) {
            {
                // Values from properties are captured by the lambda, so they reflect the
                // properties decided above. The encryption manager is resolved only when encrypted
                // transport is on; otherwise null is passed.
                install(apiSecurity) {
                    appId = properties.security.appId
                    enabled = properties.security.enabled
                    signatureEnabled = properties.security.signatureEnabled
                    bootstrapTimeoutMs = properties.security.bootstrapTimeoutMs
                    deviceProvider = get<DeviceProvider>()
                    // state and the manager both come from the same BootstrapManager singleton, so
                    // the plugin observes the flow of the instance it also calls.
                    bootstrapStateFlow = get<BootstrapManager>().state
                    bootstrapManager = get<BootstrapManager>()
                    encryptionSDKManager = if (properties.encryptedTransport.enabled) get<EncryptionSDKManager>()
                    else null
                }
            }
        }

        // One AppConfigBytes instance per Koin container, built from the five appconfig payload
        // fields after the build-config fallback.
        single<AppConfigBytes> {
            NativeAssembledAppConfigBytes(
                p0 = properties.appconfig.payload0,
                p1 = properties.appconfig.payload1,
                p2 = properties.appconfig.payload2,
                p3 = properties.appconfig.payload3,
                v = properties.appconfig.payloadV,
            )
        }

        // The HttpClient is passed as a provider, so it is resolved each time the provider is
        // invoked, not when BootstrapClient is constructed.
        single {
            BootstrapClient(
                httpClientProvider = { get<HttpClient>() },
                appId = properties.security.appId,
                clock = { currentTimeMillis() }
            )
        }

        single {
            BootstrapDecoder(
                json = get<Json>(qualifier = KoinBootQualifiers.ktorJsonQualifier)
            )
        }

        // Central bootstrap singleton; its state and refresh flows feed the security, fingerprint,
        // encryption and scheduler components registered below.
        single {
            BootstrapManager(
                appConfigBytes = get<AppConfigBytes>(),
                appId = properties.security.appId,
                client = get<BootstrapClient>(),
                decoder = get<BootstrapDecoder>(),
                clock = { currentTimeMillis() }
            )
        }

        single {
            // Settings.Factory is optional; when it is not registered, the switch receives null
            // instead of a created settings store.
            BootstrapHandoffSwitch(getOrNull<Settings.Factory>()?.create("bootstrap_l7_handoff"))
        }

        // probeDecision and awaitSoReady are both null unless an RdicInvoker is registered, so
        // without one the initializer gets no handoff step and no readiness wait.
        single {
            BootstrapInitializer(
                bootstrapManager = get<BootstrapManager>(),
                selfFetch = properties.bootstrap.selfFetch,
                // 存在 RdicInvoker 时，镜像落地后尝试将其移交给 core
                probeDecision = getOrNull<RdicInvoker>()?.let { invoker ->
                    val scopeKoin = getKoin()
                    // Resolved once while the initializer is built and shared through its enabled
                    // method reference below.
                    val handoffSwitch = get<BootstrapHandoffSwitch>()
                    // Arguments in order: a root-scope HttpClient supplier, the appId, a
                    // loopback-active check, a one-shot core probe, the switch state, and a
                    // root-scope lookup of an optional handoff sink. The suppliers run on demand,
                    // so these dependencies are looked up at handoff time.
                    val handoff = BootstrapCoreHandoff(
                        { scopeKoin.scopeRegistry.rootScope.get<HttpClient>() },
                        properties.security.appId,
                        { MmtlsLoopbackState.isActive },
                        {
                            // Sends a single probe with the fixed action and an empty JSON object,
                            // then repackages only status and body as a CoreProbeReply.
                            val response = invoker.probeOnce("ui.version", "{}")
                            CoreProbeReply(response.status, response.body)
                        },
                        handoffSwitch::enabled,
                        { scopeKoin.scopeRegistry.rootScope.getOrNull<BootstrapHandoffSink>() },
                    )
                    // The explicit suspend function type makes the let block return the type that
                    // probeDecision expects; each call hands the given image to handOffIfDormant.
                    val run: suspend (BootstrapImage) -> Unit = { image -> handoff.handOffIfDormant(image) }
                    run
                },
                // 等待 so() 就绪后再放行初始化
                awaitSoReady = getOrNull<RdicInvoker>()?.let { invoker ->
                    suspend { awaitSoReady { invoker.soSelfCheck() } }
                },
            )
        }

        // ══════════════════════════════════════════════════════════════════
        // 6. 设备指纹
        // ══════════════════════════════════════════════════════════════════
        if (properties.deviceFingerprint.enabled) {
            // DeviceContextBuilder combines device data with the specialEdition flag; the composer
            // below uses it together with the signer and a clock.
            single {
                DeviceContextBuilder(
                    deviceProvider = get<DeviceProvider>(),
                    specialEdition = properties.deviceFingerprint.specialEdition
                )
            }
            single { DeviceFingerprintSigner() }
            single {
                DeviceFingerprintComposer(
                    contextBuilder = get<DeviceContextBuilder>(),
                    signer = get<DeviceFingerprintSigner>(),
                    deviceProvider = get<DeviceProvider>(),
                    clock = { currentTimeMillis() }
                )
            }
            // Registered only inside this enabled block, so when fingerprinting is off, no
            // fingerprint plugin factory exists under this qualifier.
            factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiDeviceFingerprintPlugin) {
                {
                    install(apiDeviceFingerprint) {
                        enabled = properties.deviceFingerprint.enabled
                        bootstrapTimeoutMs = properties.deviceFingerprint.bootstrapTimeoutMs

                        composer = get<DeviceFingerprintComposer>()
                        bootstrapStateFlow = get<BootstrapManager>().state
                        bootstrapManager = get<BootstrapManager>()
                        encryptionSDKManager = if (properties.encryptedTransport.enabled) get<EncryptionSDKManager>()
                        else null
                    }
                }
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 7. EncryptionSDK
        // ══════════════════════════════════════════════════════════════════
        if (properties.encryptionSdk.enabled) {
            // Unlike BootstrapClient, the HttpClient is resolved directly when this singleton is
            // first created. rdicInvoker may be null when no invoker is registered.
            single {
                NegotiateClient(
                    httpClient = get<HttpClient>(),
                    deviceProvider = get<DeviceProvider>(),
                    json = get<Json>(qualifier = KoinBootQualifiers.ktorJsonQualifier),
                    routeThroughMmtls = { MmtlsLoopbackState.isActive },
                    rdicInvoker = getOrNull<RdicInvoker>(),
                )
            }
            // sdkBuilder waits for a device id, derives a device-bound SDK, then negotiates. It
            // passes a secret-only SDK as the bootstrap secret and the device-bound one as the
            // fallback. If negotiation returns a non-blank deviceId, the SDK is derived again from
            // that id. The result pairs the SDK with the renegotiation time. When building fails,
            // the failed refresh is passed back to BootstrapManager for recovery.
            single {
                EncryptionSDKManager(
                    bootstrapRefreshFlow = get<BootstrapManager>().refresh,
                    bootstrapStateFlow = get<BootstrapManager>().state,
                    sdkBuilder = { config ->
                        val deviceProvider = get<DeviceProvider>()
                        val deviceId = deviceProvider.awaitDeviceId()
                        if (deviceId.isBlank()) {
                            // error throws IllegalStateException, so a blank device id makes this
                            // build attempt fail instead of producing an SDK bound to an empty id.
                            error(
                                "DeviceProvider.deviceId 为空，无法构造 device-bound EncryptionSDK；" +
                                        "请检查 feature/device-info OAID/硬件指纹/UUID 兜底链路"
                            )
                        }

                        var sdk = newForDevice(config.masterSecret, deviceId)
                        val bootstrapSdk = EncryptionSDK.create(config.masterSecret)
                        val negotiateClient = get<NegotiateClient>()
                        val negotiated = negotiateClient.negotiate(
                            bootstrapSecret = bootstrapSdk,
                            fallbackSecret = sdk,
                            guid = deviceId
                        )

                        // 服务端下发了 deviceId 时，按其重新派生 SDK
                        negotiated.deviceId?.takeIf { it.isNotBlank() }?.let { serverDeviceId ->
                            sdk = newForDevice(config.masterSecret, serverDeviceId)
                        }

                        SdkRotation(
                            sdk = sdk,
                            renegotiateAtMs = negotiated.renegotiateAt
                        )
                    },
                    onBuildFailure = { failedRefresh, _ ->
                        get<BootstrapManager>().recoverAfterSdkFailure(failedRefresh)
                    }
                )
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 8. Renegotiate
        // ══════════════════════════════════════════════════════════════════
        if (properties.renegotiate.enabled) {
            // Driven by the renegotiateAt signal of the EncryptionSDKManager singleton and uses
            // the bootstrap manager and a clock for timing.
            single {
                RenegotiateScheduler(
                    rotationSignal = get<EncryptionSDKManager>().renegotiateAt,
                    bootstrapManager = get<BootstrapManager>(),
                    clock = { currentTimeMillis() }
                )
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 9. Bootstrap 后台刷新
        // ══════════════════════════════════════════════════════════════════
        if (properties.bootstrap.enabled) {
            // Needs a LifecycleOwner definition; thresholdMs and the clock decide when a
            // background refresh of bootstrap is due.
            single {
                BootstrapBackgroundRefresher(
                    owner = get<LifecycleOwner>(),
                    bootstrapManager = get<BootstrapManager>(),
                    thresholdMs = properties.bootstrap.backgroundRefreshThresholdMs,
                    clock = { currentTimeMillis() }
                )
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 10. EncryptedTransport
        // ══════════════════════════════════════════════════════════════════
        if (properties.encryptedTransport.enabled) {
            // The manager, Json and BootstrapManager are resolved when the returned lambda is
            // applied to a client config.
            factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiEncryptedTransportPlugin) {
                {
                    install(apiEncryptedTransport) {
                        enabled = properties.encryptedTransport.enabled
                        sdkAwaitTimeoutMs = properties.encryptedTransport.sdkAwaitTimeoutMs

                        manager = get<EncryptionSDKManager>()
                        json = get<Json>(qualifier = KoinBootQualifiers.ktorJsonQualifier)

                        // Retry on decrypt failure is bounded by retryTimeoutMs and goes through
                        // the bootstrap manager.
                        retryOnDecryptFailure = properties.encryptedTransport.retryOnDecryptFailure
                        retryTimeoutMs = properties.encryptedTransport.retryTimeoutMs
                        bootstrapManager = get<BootstrapManager>()
                    }
                }
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 11. HttpLogging
        // ══════════════════════════════════════════════════════════════════
        if (properties.httpLogging.enabled) {
            // The manager is fetched when this factory runs, and the lambda captures it. The
            // decrypt hook is therefore null whenever no EncryptionSDKManager was registered.
            factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiHttpLoggingPlugin) {
                // EncryptionSDKManager 仅在加密模块启用时注册，故用 getOrNull。
                val manager = getOrNull<EncryptionSDKManager>()
                // Typed explicitly so the factory's last expression has the HttpClientConfig
                // lambda type declared for the factory.
                val installLogging: HttpClientConfig<*>.() -> Unit = {
                    install(apiHttpLogging) {
                        enabled = properties.httpLogging.enabled
                        maxBodyChars = properties.httpLogging.maxBodyChars
                        // 优先用 SDK 解密，SDK 不可用或解密失败时原样返回
                        decryptResponseBody = manager?.let {
                            { bytes: ByteArray -> it.sdk.value?.decrypt(bytes) ?: bytes }
                        }
                    }
                }
                installLogging
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 12. Heartbeat
        // ══════════════════════════════════════════════════════════════════
        if (properties.heartbeat.enabled) {
            // Invoker and token provider are optional; each is null when not registered. urlPath
            // is passed as the heartbeat action.
            single {
                HeartbeatClient(
                    httpClient = get<HttpClient>(),
                    deviceProvider = get<DeviceProvider>(),
                    sendHeartbeatAction = properties.heartbeat.urlPath,
                    rdicSemanticInvoker = getOrNull<RdicInvoker>(),
                    authTokenProvider = getOrNull<HeartbeatAuthTokenProvider>(),
                )
            }
            // Sends through the HeartbeatClient singleton every intervalMs and works with the
            // bootstrap manager.
            single {
                HeartbeatScheduler(
                    client = get<HeartbeatClient>(),
                    bootstrapManager = get<BootstrapManager>(),
                    intervalMs = properties.heartbeat.intervalMs,
                )
            }
            // Shares the heartbeat flag: when heartbeat is disabled, this key-version interceptor
            // factory is not registered either.
            factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiKeyVersionInterceptorPlugin) {
                {
                    install(apiKeyVersionInterceptor) {
                        enabled = properties.heartbeat.enabled
                        bootstrapManager = get<BootstrapManager>()
                    }
                }
            }
        }

        // ══════════════════════════════════════════════════════════════════
        // 13. SignRetry
        // ══════════════════════════════════════════════════════════════════
        if (properties.signRetry.enabled) {
            // Unlike the logging factory, the manager here is chosen by the encryptedTransport
            // flag and resolved with get when the factory runs.
            factory<HttpClientConfig<*>.() -> Unit>(KoinBootQualifiers.apiSignRetryPlugin) {
                val manager =
                    if (properties.encryptedTransport.enabled) get<EncryptionSDKManager>()
                    else null
                val installSignRetry: HttpClientConfig<*>.() -> Unit = {
                    install(apiSignRetryPlugin) {
                        enabled = properties.signRetry.enabled
                        retryTimeoutMs = properties.signRetry.retryTimeoutMs

                        // BootstrapManager and Json are still resolved lazily, when the returned
                        // lambda is applied to a client config.
                        bootstrapManager = get<BootstrapManager>()
                        encryptionSDKManager = manager
                        json = get<Json>(qualifier = KoinBootQualifiers.ktorJsonQualifier)
                    }
                }
                installSignRetry
            }
        }
    }
}

// ════════════════════════════════════════════════════════════════════════
// Qualifiers 扩展属性
// ════════════════════════════════════════════════════════════════════════

/** 各 Ktor 插件工厂注册时使用的 StringQualifier。 */
val KoinBootQualifiers.apiResponsePlugin: StringQualifier get() = _q("ApiResponsePlugin")

/**
 * Each getter creates a StringQualifier from its fixed name on every access; registrations and
 * lookups match by that name value.
 */
val KoinBootQualifiers.apiAuthPlugin: StringQualifier get() = _q("ApiAuthPlugin")

val KoinBootQualifiers.globalInterceptorPlugin: StringQualifier get() = _q("GlobalInterceptorPlugin")

val KoinBootQualifiers.apiSecurityPlugin: StringQualifier get() = _q("ApiSecurityPlugin")

val KoinBootQualifiers.apiDeviceFingerprintPlugin: StringQualifier get() = _q("ApiDeviceFingerprintPlugin")

val KoinBootQualifiers.apiEncryptedTransportPlugin: StringQualifier get() = _q("ApiEncryptedTransportPlugin")

val KoinBootQualifiers.apiHttpLoggingPlugin: StringQualifier get() = _q("ApiHttpLoggingPlugin")

val KoinBootQualifiers.apiKeyVersionInterceptorPlugin: StringQualifier get() = _q("ApiKeyVersionInterceptorPlugin")

val KoinBootQualifiers.apiSignRetryPlugin: StringQualifier get() = _q("ApiSignRetryPlugin")
