/*
 * Connects Sentry error reporting to the Koin boot lifecycle. During configuring it narrows the
 * boot context's properties to an optional key prefix, decodes them into SentryProperties, and
 * falls back to defaults when nothing decodes. If enabled, it initializes Sentry, tags the scope
 * with OS and architecture, and adds a Kermit log writer that forwards to Sentry. On stop it
 * closes Sentry.
 */
package com.yy.myuko.component.sentry

import co.touchlab.kermit.Logger
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import io.sentry.kotlin.multiplatform.Sentry
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class SentryExtender : KoinLifecycleExtender {

    /**
     * The scope is configured after init, so events captured later carry the os and arch tags.
     */
    private fun initSentry(properties: SentryProperties){
        Sentry.init { options ->
            options.dsn = properties.dsn
            options.environment = properties.environment
            options.release = properties.release
            options.sampleRate = properties.sampleRate
            options.debug = properties.debug
        }
        Sentry.configureScope { scope ->
            val platform = currentPlatform()
            scope.setTag("os", platform.name)
            scope.setTag("arch", platform.arch.name)
        }

    }

    override fun doConfiguring(context: KoinBootContext) {
        var properties = context.properties
        // The prefix comes from the KoinPropInstance annotation on the serializer descriptor;
        // without that annotation no filtering happens. With prefix "sentry", key "sentry.dsn"
        // becomes ".dsn" and then "dsn".
        val preKey = SentryProperties.serializer().descriptor.annotations
            .filterIsInstance<KoinPropInstance>()
            .firstOrNull()?.preKey ?: ""
        // Keep only the entries under the prefix and strip the prefix (and leading dots) from their keys
        if (preKey.isNotEmpty()) {
            properties = properties
                .filterKeys { it.startsWith(preKey) }
                .mapKeys { it.key.removePrefix(preKey).trimStart('.') }
        }
        // Both an empty property map and an element that decodes to null through the nullable
        // serializer end up as default SentryProperties.
        val sentryProps = (if (properties.isNotEmpty()) {
            // A single entry with an empty key holds the whole value itself
            val element: JsonElement = if (properties.size == 1 && properties.keys.first() == "") {
                convertToFinalJsonElement(properties.values.first())
            } else {
                convertMapToJsonElement(properties)
            }
            // ignoreUnknownKeys lets unrelated keys pass; malformed values still throw out of
            // doConfiguring.
            Json { ignoreUnknownKeys = true }
                .decodeFromJsonElement(SentryProperties.serializer().nullable, element)
        } else null) ?: SentryProperties()

        Logger.i("SentryExtender") {
            "Sentry " + if (sentryProps.enable) "enable" else "disabled"
        }

        if (sentryProps.enable) {
            initSentry(sentryProps)
            Logger.d("SentryExtender") {
                "Sentry initialized: $sentryProps"
            }

            // Forward log output to Sentry from the configured level on
            Logger.addLogWriter(SentryLogWriter(sentryProps.level))
        }
    }

    /**
     * This runs even when enable was false and Sentry was never initialized.
     */
    override fun doStopped(context: KoinBootContext) {
        Sentry.close()
    }
}
