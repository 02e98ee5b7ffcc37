/*
 * Registers the hotplug settings and the HTTP client the hotplug service is called with: its own
 * client (base URL from hotplug.baseUrl, JSON, logging), apart from the business API client.
 *
 * The service signs requests with appId/appSecret ("Arc1"); that scheme can't be worked out from
 * this tree, so the client sends no signature (see the README's list of what stays out).
 */
package com.yy.myuko.component.hotplug

import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import com.yy.myuko.component.koin.getPropInstance
import com.yy.myuko.core.platform.logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier

/** The qualifier of the hotplug service's [HttpClient]. */
val KoinBootQualifiers.hotplugHttpClientQualifier: StringQualifier
    get() = StringQualifier("HotplugHttpClient")

private val hotplugJson = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    encodeDefaults = true
}

/** The hotplug service's client: JSON bodies, [HotplugProperties.baseUrl] as the request base. */
fun createHotplugHttpClient(properties: HotplugProperties): HttpClient {
    val log = logger("Hotplug.Http")
    return HttpClient {
        expectSuccess = false
        defaultRequest {
            if (properties.baseUrl.isNotBlank()) url(properties.baseUrl.trimEnd('/') + "/")
        }
        install(ContentNegotiation) { json(hotplugJson) }
        install(Logging) {
            level = LogLevel.INFO
            logger = object : Logger {
                override fun log(message: String) = log.d { message }
            }
        }
    }
}

val hotplugAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {
    val properties = koin.getPropInstance<HotplugProperties>() ?: HotplugProperties()
    module {
        if (missInstances(TypeQualifier(HotplugProperties::class))) {
            single { properties }
        }
        single(KoinBootQualifiers.hotplugHttpClientQualifier) { createHotplugHttpClient(get()) }
    }
}
