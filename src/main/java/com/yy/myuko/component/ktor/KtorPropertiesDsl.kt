/*
 * Holds lazily built default instances of each KtorProperties section, and the ktor entry point of
 * the KoinProperties DSL, which opens a scope rooted at the "ktor" key prefix.
 */
package com.yy.myuko.component.ktor

import com.yy.myuko.component.koin.KoinProperties

/**
 * Each delegate calls its create function only on first access and returns that same instance
 * afterwards; lazy without a mode argument synchronizes the first call.
 */
private val timeoutDefaultsDelegate: Lazy<KtorProperties.Timeout> = lazy { createTimeoutDefaults() }
private val loggingDefaultsDelegate: Lazy<KtorProperties.Logging> = lazy { createLoggingDefaults() }
private val requestConfigDefaultsDelegate: Lazy<KtorProperties.RequestConfig> = lazy { createRequestConfigDefaults() }
private val retryConfigDefaultsDelegate: Lazy<KtorProperties.RetryConfig> = lazy { createRetryConfigDefaults() }
private val contentNegotiationConfigDefaultsDelegate: Lazy<KtorProperties.ContentNegotiationConfig> = lazy { createContentNegotiationConfigDefaults() }
private val jsonConfigDefaultsDelegate: Lazy<KtorProperties.JsonConfig> = lazy { createJsonConfigDefaults() }
private val webSocketConfigDefaultsDelegate: Lazy<KtorProperties.WebSocketConfig> = lazy { createWebSocketConfigDefaults() }

/**
 * Each factory uses the no-argument constructor, so the defaults are whatever that constructor
 * declares.
 */
private fun createTimeoutDefaults(): KtorProperties.Timeout = KtorProperties.Timeout()
private fun createLoggingDefaults(): KtorProperties.Logging = KtorProperties.Logging()
private fun createRequestConfigDefaults(): KtorProperties.RequestConfig = KtorProperties.RequestConfig()
private fun createRetryConfigDefaults(): KtorProperties.RetryConfig = KtorProperties.RetryConfig()
private fun createContentNegotiationConfigDefaults(): KtorProperties.ContentNegotiationConfig = KtorProperties.ContentNegotiationConfig()
private fun createJsonConfigDefaults(): KtorProperties.JsonConfig = KtorProperties.JsonConfig()
private fun createWebSocketConfigDefaults(): KtorProperties.WebSocketConfig = KtorProperties.WebSocketConfig()

/**
 * Keys set inside block start with "ktor", and client appends ".client", giving "ktor.client" for
 * client settings.
 */
fun KoinProperties.ktor(block: KtorPropertiesScope.() -> Unit) {
    KtorPropertiesScope(this, "ktor").block()
}
