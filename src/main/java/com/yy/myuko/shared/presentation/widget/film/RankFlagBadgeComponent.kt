/*
 * Registers a leaf dynamic-layout component that shows a rank badge driven by a bound value.
 * Render resolves the node's properties and provides them through LocalProperties. It then looks
 * up the "rank" entry in LocalBindsValue, collects it as state and passes the value, cast to Int?,
 * to RankFlagBadge. Because propertyType is the base ComponentProperties class, every parsing path
 * returns the ComponentProperties object itself, and the cache and polymorphic decoder are reached
 * only when propertyType differs.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.getCurrentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.KClass

val ComponentTypes.RankFlagBadge by componentTypeAny()

/**
 * The unary plus hands the anonymous component object to this registry.
 */
fun ComponentRegistry.RankFlagBadge() {
    +object : DynamicComponent<ComponentProperties> {
        override val type = ComponentTypes.RankFlagBadge
        private val category = ComponentCategory.Leaf
        private val descriptor: ComponentDescriptor? = null
        val propertyType: KClass<ComponentProperties> = ComponentProperties::class
        private val propertiesCache = ParsedPropertiesCache()

        // Lazy, so it is computed at most once; it is null while propertyType is the base class,
        // and runCatching also turns a serializer failure into null.
        override val propertiesDescriptor: SerialDescriptor? by lazy {
            if (propertyType == ComponentProperties::class) {
                null
            } else {
                runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
            }
        }

        // Parses the current node's properties, cached per JSON object.
        @Composable
        private fun rememberProperties(): ComponentProperties {
            val properties = getCurrentNode().properties
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties
            } else {
                // Keyed on the JSON object, so parsing reruns only when the node's properties
                // change; the shared cache also avoids parsing the same object twice.
                remember(properties) {
                    propertiesCache.getOrParse(properties) { json ->
                        Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), json)
                    }
                }
            }
        }

        @Composable
        override fun Render() {
            val properties = rememberProperties()
            CompositionLocalProvider(LocalProperties provides properties) {
                // If the binds have no "rank" entry, the lookup below throws
                // IllegalStateException, so any node of this type needs that key bound.
                val bindsValue = LocalBindsValue.current
                // The badge is driven by the value bound under the "rank" key.
                val flow = remember("rank") { bindsValue.valueStates["rank"] }
                    ?: error("No value found for key: rank")
                val state = flow.collectAsState()
                // A null bound value yields null, and any non-null value that is not an Int makes
                // the cast throw ClassCastException during composition.
                val rank = remember("rank") { derivedStateOf { state.value as Int? } }
                RankFlagBadge(rank.value)
            }
        }

        // Works as the non-composable twin of rememberProperties, with the same branch; without
        // remember it depends on the cache alone.
        override fun decodeProperties(properties: JsonObject): ComponentProperties =
            if (propertyType == ComponentProperties::class) {
                ComponentProperties
            } else {
                propertiesCache.getOrParse(properties) { json ->
                    Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), json)
                }
            }

        override val properties: ComponentProperties
            // Prefers the value Render provided; outside that scope, or when the local holds no
            // ComponentProperties, it parses the properties itself.
            @Composable get() = LocalProperties.current ?: rememberProperties()
    }
}
