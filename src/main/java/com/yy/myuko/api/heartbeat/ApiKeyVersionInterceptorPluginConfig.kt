package com.yy.myuko.api.heartbeat

import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import kotlinx.coroutines.CoroutineScope

/** Settings of [ApiKeyVersionInterceptor]; it does nothing while [enabled] is false. */
class ApiKeyVersionInterceptorPluginConfig {
    var enabled: Boolean = false
    var bootstrapManager: BootstrapManager? = null
    /** Where header-triggered re-bootstraps run; null: a scope of the plugin's own. */
    var scope: CoroutineScope? = null
}

/** The name [com.yy.myuko.api.KtorApiAutoConfiguration] installs [ApiKeyVersionInterceptor] by. */
val apiKeyVersionInterceptor: ClientPlugin<ApiKeyVersionInterceptorPluginConfig> get() = ApiKeyVersionInterceptor

// The plugin's body reads its settings by their plain names.
internal val ClientPluginBuilder<ApiKeyVersionInterceptorPluginConfig>.enabled: Boolean get() = pluginConfig.enabled
internal val ClientPluginBuilder<ApiKeyVersionInterceptorPluginConfig>.bootstrapManager: BootstrapManager?
    get() = pluginConfig.bootstrapManager
internal val ClientPluginBuilder<ApiKeyVersionInterceptorPluginConfig>.scope: CoroutineScope? get() = pluginConfig.scope
