package com.yy.myuko.component.ktor

import io.ktor.client.HttpClientConfig

/** Order in which HttpClient config declarations apply: routing (URL rewrites) first. */
enum class HttpClientConfigPriority {
    Routing,
    Standard,
}

/** One HttpClient config declaration with its [priority]. */
class PrioritizedHttpClientConfigDeclaration(
    val priority: HttpClientConfigPriority,
    val declaration: HttpClientConfig<*>.() -> Unit,
) {
    fun applyTo(config: HttpClientConfig<*>) {
        config.declaration()
    }
}
