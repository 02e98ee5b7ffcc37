package com.yy.myuko.api.interceptor

import com.yy.myuko.api.response.ApiException
import com.yy.myuko.api.response.ApiValidatorConfig
import com.yy.myuko.api.response.validateApiResponse
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.coroutines.currentCoroutineContext

private val interceptorValidation = ApiValidatorConfig()

/**
 * Hands each failed API call to the [ApiExceptionHandler]s in order, leaving out those that the
 * caller's [SilentApi] silences. A [HandleResult.Retry] sends the call again (at most
 * [GlobalInterceptorConfig.maxRetries] times); otherwise the failure goes on to the caller.
 */
val GlobalInterceptorPlugin = createClientPlugin("GlobalInterceptorPlugin", ::GlobalInterceptorConfig) {
    val maxRetries = pluginConfig.maxRetries
    val handlerProvider = pluginConfig.handlerProvider
    on(Send) { request ->
        var retries = 0
        var next: HttpRequestBuilder = request
        while (true) {
            val failure = try {
                val call = proceed(next)
                validateApiResponse(call.response, interceptorValidation)
                return@on call
            } catch (e: ApiException) {
                e
            }
            val silent = currentCoroutineContext()[SilentApi]
            var retry: HandleResult.Retry? = null
            for (handler in handlerProvider()) {
                if (silent?.silences(handler.scope) == true) continue
                when (val result = handler.handle(failure)) {
                    HandleResult.Skip -> continue
                    HandleResult.Abort -> break
                    is HandleResult.Retry -> { retry = result; break }
                }
            }
            if (retry == null || retries >= maxRetries) throw failure
            retries++
            next = HttpRequestBuilder().takeFrom(request).apply(retry.pipeline)
        }
        @Suppress("UNREACHABLE_CODE")
        error("unreachable")
    }
}

/** The name the auto-configuration installs it by. */
@get:JvmName("globalInterceptorPluginByName")
val globalInterceptorPlugin get() = GlobalInterceptorPlugin
