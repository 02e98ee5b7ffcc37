/*
 * Builds the telemetry Koin auto-configuration. It reads managed properties under the prefix taken
 * from the KoinPropInstance annotation on TelemetryProperties and decodes them, falling back to
 * defaults when nothing matches or decoding fails. Those properties drive one module: an exporter,
 * and, when the pipeline is enabled, a pipeline and span, metric and log collectors, each guarded
 * by missInstances for its type. Singletons resolve each other lazily, so the exporter feeds the
 * pipeline and the pipeline is shared by every collector. A qualified HttpClientConfig block
 * installs TraceHeaderPlugin, wired to the span collector when one is available.
 */
package com.yy.myuko.component.telemetry

import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import com.yy.myuko.component.telemetry.trace.TraceHeaderPlugin
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.feature.telemetry.collector.log.DefaultLogCollector
import com.yy.myuko.feature.telemetry.collector.log.LogCollector
import com.yy.myuko.feature.telemetry.collector.metric.DefaultMetricCollector
import com.yy.myuko.feature.telemetry.collector.metric.MetricCollector
import com.yy.myuko.feature.telemetry.collector.trace.DefaultSpanCollector
import com.yy.myuko.feature.telemetry.collector.trace.SpanCollector
import com.yy.myuko.feature.telemetry.exporter.CompositeExporter
import com.yy.myuko.feature.telemetry.exporter.ConsoleExporter
import com.yy.myuko.feature.telemetry.exporter.SentryTelemetryExporter
import com.yy.myuko.feature.telemetry.exporter.TelemetryExporter
import com.yy.myuko.feature.telemetry.pipeline.TelemetryPipeline
import io.ktor.client.HttpClientConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.`_q`
import org.koin.core.scope.Scope

/**
 * Telemetry component auto-configuration.
 */
val TelemetryAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {
    val koin = this.koin
    var properties : TelemetryProperties? = null
    runCatching {
        // Read the managed Koin properties, narrowed to the prefix declared by @KoinPropInstance
        val koinProperties = koin.scopeRegistry.rootScope.getOrNull<KoinProperties>(managedKoinProperties)
        properties = koinProperties?.let { source ->
            val preKey = TelemetryProperties.serializer().descriptor.annotations
                .filterIsInstance<KoinPropInstance>()
                .firstOrNull()
                ?.preKey ?: ""
            // With preKey "telemetry", key "telemetry.pipeline.enabled" becomes
            // "pipeline.enabled": removePrefix drops the prefix and trimStart removes the leading
            // dot. A key equal to the prefix becomes "".
            val values = if (preKey.isNotEmpty()) {
                source.filterKeys { it.startsWith(preKey) }
                    .mapKeys { it.key.removePrefix(preKey).trimStart('.') }
            } else {
                source
            }
            if (values.isNotEmpty()) {
                // A lone "" key means the value was stored under the prefix itself, so that value
                // is converted as the whole object instead of being built from a flat key map.
                val element: JsonElement = if (values.size == 1 && values.keys.first() == "") {
                    convertToFinalJsonElement(values.values.first())
                } else {
                    convertMapToJsonElement(values)
                }
                // ignoreUnknownKeys keeps extra keys under the prefix from failing the decode.
                val json = Json { ignoreUnknownKeys = true }
                // The nullable serializer lets a JSON null decode to null instead of throwing,
                // which again leads to default properties.
                json.decodeFromJsonElement(TelemetryProperties.serializer().nullable, element)
            } else {
                null
            }
        }
    }.onFailure {
        // The failure is only logged, so configuration continues with default properties.
        koin.logger.warn("Failed to get property instance: ${TelemetryProperties::class}: ${it.message}")
    }
    module {
        defineTelemetryModule(this@koinAutoConfiguration, properties ?: TelemetryProperties())
    }
}

private fun Module.defineTelemetryModule(scope: KoinAutoConfigurationScope, props: TelemetryProperties) {

    if (scope.missInstances(TypeQualifier(TelemetryExporter::class))) {
        single<TelemetryExporter> { createTelemetryExporter(props, this, it) }
    }

    // With the pipeline disabled, no pipeline or collectors are registered here, and
    // createTraceHeaderPlugin passes a null collector.
    if (props.pipeline.enabled) {
        if (scope.missInstances(TypeQualifier(TelemetryPipeline::class))) {
            single<TelemetryPipeline> { createTelemetryPipeline(this, it) }
        }
        if (scope.missInstances(TypeQualifier(SpanCollector::class))) {
            single<SpanCollector> { createSpanCollector(this, it) }
        }
        if (scope.missInstances(TypeQualifier(MetricCollector::class))) {
            single<MetricCollector> { createMetricCollector(this, it) }
        }
        if (scope.missInstances(TypeQualifier(LogCollector::class))) {
            single<LogCollector> { createLogCollector(this, it) }
        }
    }

    // Registered without a missInstances check, under the qualifier from getTraceHeaderPlugin.
    single<HttpClientConfig<*>.() -> Unit>(qualifier = KoinBootQualifiers.getTraceHeaderPlugin()) { createTraceHeaderPlugin(props, this, it) }
}


// region Telemetry module Part

private fun createTelemetryExporter(props: TelemetryProperties, scope: Scope, args: ParametersHolder): TelemetryExporter {
    scope.logger.debug("Telemetry: Creating default TelemetryExporter")
    return createDefaultExporter(props)
}

private fun createTelemetryPipeline(scope: Scope, args: ParametersHolder): TelemetryPipeline {
    scope.logger.debug("Telemetry: Creating TelemetryPipeline")
    val exporter = scope.get<TelemetryExporter>()
    // SupervisorJob keeps one failing child coroutine from cancelling the pipeline's other
    // coroutines.
    val coroutineScope = CoroutineScope(SupervisorJob())
    return TelemetryPipeline.Builder()
        .addExporter(exporter)
        .scope(coroutineScope)
        .build()
}

private fun createSpanCollector(scope: Scope, args: ParametersHolder): SpanCollector {
    // All three collectors resolve the same singleton pipeline, so spans, metrics and logs share
    // its exporter.
    val pipeline = scope.get<TelemetryPipeline>()
    return DefaultSpanCollector(pipeline)
}

private fun createMetricCollector(scope: Scope, args: ParametersHolder): MetricCollector {
    val pipeline = scope.get<TelemetryPipeline>()
    return DefaultMetricCollector(pipeline)
}

private fun createLogCollector(scope: Scope, args: ParametersHolder): LogCollector {
    val pipeline = scope.get<TelemetryPipeline>()
    return DefaultLogCollector(pipeline)
}

private fun createTraceHeaderPlugin(props: TelemetryProperties, scope: Scope, args: ParametersHolder): HttpClientConfig<*>.() -> Unit {
    scope.logger.debug("Telemetry: Installing TraceHeaderPlugin")
    val traceHeader = props.traceHeader
    // The span collector is resolved only when the pipeline is enabled; otherwise the plugin
    // receives null.
    val collector = if (props.pipeline.enabled) scope.get<SpanCollector>() else null

    // Properties and collector are captured once, when the singleton is created, and reused by
    // every client configured with this block.
    return {
        install(TraceHeaderPlugin) {
            enableW3CTraceContext = traceHeader.enableW3CTraceContext
            // Auto create span only if pipeline and span collector are enabled
            enableRequestSpan = traceHeader.enableRequestSpan && collector != null
            enableCustomHeaders = traceHeader.enableCustomHeaders
            spanCollector = collector
        }
    }
}

/**
 * The same qualifier names the registration and any lookup of the trace header block.
 */
fun KoinBootQualifiers.getTraceHeaderPlugin(): StringQualifier = _q("TraceHeaderPlugin")

/**
 * Creates default telemetry exporter based on configuration.
 */
private fun createDefaultExporter(properties: TelemetryProperties): TelemetryExporter {
    // Console only yields ConsoleExporter. Both enabled yields a CompositeExporter of console then
    // Sentry. Neither enabled yields a Sentry exporter.
    val exporters = mutableListOf<TelemetryExporter>()

    // Add console exporter if enabled
    if (properties.exporter.console.enabled) {
        exporters.add(ConsoleExporter())
    }

    // Add Sentry exporter if enabled
    if (properties.exporter.sentry.enabled) {
        exporters.add(SentryTelemetryExporter())
    }

    // Default to a Sentry exporter if no exporters are configured
    if (exporters.isEmpty()) {
        return SentryTelemetryExporter()
    }

    // Return single exporter if only one, otherwise composite
    return if (exporters.size == 1) {
        exporters.first()
    } else {
        CompositeExporter(exporters)
    }
}

// endregion
