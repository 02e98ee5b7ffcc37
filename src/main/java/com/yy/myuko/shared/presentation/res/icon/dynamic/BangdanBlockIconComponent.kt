/*
 * Registers a dynamic-layout leaf component that draws the BangdanBlockIcon using three colors
 * taken from a node's JSON properties. The properties are decoded into DynamicIconProps through
 * one ParsedPropertiesCache, both during composition and through decodeProperties. Render decodes
 * them once and provides the result through localProperties. The properties getter then reads that
 * value back to pass the colors to the icon.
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

import kotlin.reflect.KClass

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Type key that the registered component reports as its type.
 */
val ComponentTypes.BangdanBlockIcon: ComponentType by componentType()

/**
 * BangdanBlockIcon 组件注册
 */
fun ComponentRegistry.BangdanBlockIcon() {
    +object : DynamicComponent<ComponentProperties> {
        override val type: ComponentType = ComponentTypes.BangdanBlockIcon
        private val category: ComponentCategory = ComponentCategory.Leaf
        private val descriptor: ComponentDescriptor? = null
        val propertyType: KClass<DynamicIconProps> = DynamicIconProps::class
        // Both decoding paths, rememberProperties and decodeProperties, go through this single
        // cache instance.
        private val propertiesCache = ParsedPropertiesCache()

        // Null when the component uses the plain ComponentProperties or the serializer is unavailable
        override val propertiesDescriptor: SerialDescriptor? by lazy {
            if (propertyType == ComponentProperties::class) {
                null
            } else {
                // runCatching turns a failure to obtain the serializer's descriptor into null
                // instead of an exception.
                runCatching { DynamicIconProps.serializer().descriptor }.getOrNull()
            }
        }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val properties = getCurrentNode().properties
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties as DynamicIconProps
            } else {
                // The block runs again only when the node's properties object changes under
                // equals, so recomposition with the same JSON reuses the decoded value.
                remember(properties) {
                    propertiesCache.getOrParse(properties) {
                        Json.decodeFromJsonElement(DynamicIconProps.serializer(), it)
                    }
                }
            }
        }

        @Composable
        override fun Render() {
            val props = rememberProperties()
            // Providing the decoded props here lets the properties getter find them, so they are
            // not parsed a second time.
            CompositionLocalProvider(localProperties provides props) {
                BangdanBlockIcon(
                    frontColor = (properties as DynamicIconProps).mainColor,
                    middleColor = (properties as DynamicIconProps).secondColor,
                    backColor = (properties as DynamicIconProps).thirdColor,
                )
            }
        }

        // Decodes outside composition with the same cache and serializer that rememberProperties
        // uses.
        override fun decodeProperties(properties: JsonObject): ComponentProperties {
            if (propertyType == ComponentProperties::class) {
                return ComponentProperties as DynamicIconProps
            }
            return propertiesCache.getOrParse(properties) {
                Json.decodeFromJsonElement(DynamicIconProps.serializer(), it)
            }
        }

        // Prefers the properties provided by an enclosing Render, else parses the current node's
        override val properties: ComponentProperties
            // The safe cast falls back to parsing the current node when no provider is present or
            // the provided value is another properties type.
            @Composable get() = localProperties.current as? DynamicIconProps ?: rememberProperties()
    }
}
