/*
 * Builds the image loader's HTTP client and holds the two background refresh jobs that
 * AppViewModel starts. The client chooses an engine in order: a direct engine from the Koin root
 * scope, then the isolated engine, then Ktor's default. Every choice gets the same timeout, header
 * and retry setup.
 */
@file:JvmName("AppViewModelKt")

package com.yy.myuko.shared.presentation.app

import com.yy.myuko.component.ktor.addressing.GarlenexFrameEngine
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import com.yy.myuko.shared.presentation.util.ImageRequestHeadersPlugin

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.koin.core.Koin

private val imageLoaderHttpClientConfig: HttpClientConfig<*>.() -> Unit = {
    install(HttpTimeout) {
        // A whole request may take up to 30 s, while connecting and each socket read or write may
        // take up to 15 s.
        requestTimeoutMillis = 30_000
        connectTimeoutMillis = 15_000
        socketTimeoutMillis = 15_000
    }
    install(ImageRequestHeadersPlugin)
    install(HttpRequestRetry) {
        maxRetries = 2
        // Both calls allow two retries, so one image request runs at most three times, including
        // after timeouts.
        retryOnException(maxRetries = 2, retryOnTimeout = true)
    }
}

// 在后台拉取会员目录。
fun launchMembershipCatalogRefresh(
    scope: CoroutineScope,
    getMembershipCatalogUseCase: GetMembershipCatalogUseCase,
): Job = scope.launch { getMembershipCatalogUseCase() }

// 排除 GarlenexFrameEngine，只返回直连 engine。
fun imageLoaderDirectEngine(engine: HttpClientEngine?): HttpClientEngine? =
    engine?.takeIf { it !is GarlenexFrameEngine }

// 优先使用根作用域中的直连 engine，否则用隔离 engine，都没有时用默认 engine。
fun createImageLoaderHttpClient(koin: Koin): HttpClient {
    // A registered GarlenexFrameEngine is dropped here, and the isolated engine is used instead.
    val direct = koin.scopeRegistry.rootScope.getOrNull<HttpClientEngine>()?.let(::imageLoaderDirectEngine)
        ?: isolatedImageHttpClientEngine()
    // When neither engine is available, the client is built with Ktor's default engine.
    return direct?.let { HttpClient(it, imageLoaderHttpClientConfig) }
        ?: HttpClient(imageLoaderHttpClientConfig)
}

// 缓存值只在 sink 仍为空时写入；远端结果非空时覆盖。
fun launchFallbackCoverImageRefresh(
    scope: CoroutineScope,
    repository: AppUiConfigRepository,
    sink: MutableStateFlow<String?>,
): Job = scope.launch {
    // compareAndSet keeps any value already in the sink, so the cached URL only fills an empty
    // sink. The cache is read first so a URL is available before the remote result arrives.
    repository.cachedFallbackCoverImageUrl()?.let { sink.compareAndSet(null, it) }
    // A null remote result leaves the current value alone. For example, cached "a" plus remote
    // null ends as "a", while remote "b" ends as "b".
    repository.resolveFallbackCoverImageUrl()?.let { sink.value = it }
}
