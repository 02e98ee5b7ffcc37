/*
 * Registers a leaf component for the dynamic layout that draws VipIcon with three colours taken
 * from the current node's JSON properties. The node's JsonObject is decoded with
 * kotlinx.serialization into DynamicIconProps through a ParsedPropertiesCache. In composition the
 * result is remembered per JSON value, then provided through localProperties while Render runs, so
 * the properties getter reads back that same instance. decodeProperties does the same decoding
 * outside composition through the same cache.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.localProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.getCurrentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.KClass

fun ComponentRegistry.VipIcon() {
    +object : DynamicComponent<ComponentProperties> {
        override val type: ComponentType = ComponentTypes.VipIcon
        val category: ComponentCategory = ComponentCategory.Leaf

        val descriptor: ComponentDescriptor? = null
        val propertyType: KClass<DynamicIconProps> = DynamicIconProps::class
        private val propertiesCache = ParsedPropertiesCache()

        // Null when the component has no own properties type or its serializer is unavailable.
        override val propertiesDescriptor: SerialDescriptor?
            by lazy {
                if (propertyType == ComponentProperties::class) null
                else try {
                    DynamicIconProps.serializer().descriptor
                } catch (e: Throwable) {
                    null
                }
            }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val node = getCurrentNode()
            val propsJson = node.properties
            // The first branch runs only when propertyType is ComponentProperties itself; with
            // propertyType fixed to DynamicIconProps, the node's JSON is decoded instead.
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties as DynamicIconProps
            } else {
                // Keyed on the JSON object, so a recomposition with an equal JSON value reuses the
                // decoded props without calling the cache, and a changed value decodes again.
                remember(propsJson) {
                    propertiesCache.getOrParse(propsJson) { json ->
                        Json.decodeFromJsonElement(DynamicIconProps.serializer(), json)
                    }
                }
            }
        }

        @Composable
        override fun Render() {
            val props = rememberProperties()
            CompositionLocalProvider(localProperties provides props) {
                // The colours are read through the properties getter, which inside this provider
                // finds props in localProperties and returns it directly, so no second decode
                // happens.
                VipIcon(
                    gradientEndColor = (properties as DynamicIconProps).mainColor, gradientMiddleColor = (properties as DynamicIconProps).secondColor,
                    gradientStartColor = (properties as DynamicIconProps).thirdColor
                )
            }
        }

        override fun decodeProperties(properties: JsonObject): ComponentProperties {
            if (propertyType == ComponentProperties::class) {
                return ComponentProperties as DynamicIconProps
            }
            // Not composable, so it can be called outside composition; it shares propertiesCache
            // with rememberProperties.
            return propertiesCache.getOrParse(properties) { json ->
                Json.decodeFromJsonElement(DynamicIconProps.serializer(), json)
            }
        }

        // Prefers the properties provided by an enclosing Render, else parses the current node.
        override val properties: ComponentProperties
            @Composable get() {
                val current = localProperties.current
                if (current is DynamicIconProps) {
                    return current
                }
                return rememberProperties()
            }
    }
}

/**
 * The registered type string at the top of the object is this delegated property's value.
 */
val ComponentTypes.VipIcon: ComponentType by componentType()
