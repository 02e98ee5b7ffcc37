/*
 * Provides a singleton DownloadHttpClient backed by a Ktor HttpClient of its own, configured with
 * long timeouts and without throwing on non-2xx responses.
 */
package com.yy.myuko.application.di

import com.yy.myuko.business.videodownload.DownloadHttpClient
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import org.koin.dsl.module

/**
 * 下载专用 [DownloadHttpClient] 的 DI 装配：使用独立的 Ktor 客户端与超时配置。
 */
internal val DownloadHttpClientModule = module {
    // Singleton, so every injection site shares the same HttpClient instance.
    single { createDownloadHttpClient() }
}

/**
 * No engine is passed, so Ktor selects one available on the classpath.
 */
private fun createDownloadHttpClient(): DownloadHttpClient = DownloadHttpClient(HttpClient(::configureHttpClient))

private fun configureHttpClient(config: HttpClientConfig<*>) {
    config.install(HttpTimeout, ::configureTimeouts)
    // 非 2xx 响应不抛异常，由调用方自行处理。
    config.expectSuccess = false
}

private fun configureTimeouts(config: HttpTimeoutConfig) {
    // 请求级超时 30 分钟，连接 30 秒，读写 60 秒。
    config.requestTimeoutMillis = 1_800_000L
    config.connectTimeoutMillis = 30_000L
    config.socketTimeoutMillis = 60_000L
}
