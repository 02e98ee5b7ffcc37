/*
 * Defines a home header for the dynamic layout system and registers a component that renders it.
 * The builder packs its arguments into HomeHeaderProperties, encodes them to a JSON object and
 * returns a ComponentNode with any child nodes. The registered component turns that JSON back into
 * HomeHeaderProperties through one ParsedPropertiesCache, both during composition and from
 * decodeProperties. Render publishes the decoded properties through LocalProperties, so the
 * properties getter reads them from the composition and parses only when no HomeHeaderProperties
 * value is provided.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.getCurrentNode
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

import kotlin.reflect.KClass

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject

/**
 * The builder below and the registered component both use this value as their type.
 */
val ComponentTypes.HomeHeader: ComponentType by componentType()

fun ComponentBuilder.HomeHeader(
    name: String? = null,
    nodes: List<ComponentNode>,
    isNeedReverseAtMedium: Boolean = true,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode {
    val type = ComponentTypes.HomeHeader
    val properties = HomeHeaderProperties(
        nodes = nodes,
        isNeedReverseAtMedium = isNeedReverseAtMedium,
    )
    // Properties that do not encode to a JSON object fall back to an empty one.
    val json = strJsonParser.encodeToJsonElement(HomeHeaderProperties.serializer(), properties) as? JsonObject
        ?: JsonObject(emptyMap())
    // Children come from running content on a new ComponentSpace, so each call collects only its
    // own nodes.
    val children = ComponentSpace().apply(content).build()
    return ComponentNode(name, type, json, children)
}

fun ComponentRegistry.HomeHeader() {
    +object : DynamicComponent<ComponentProperties> {
        override val type = ComponentTypes.HomeHeader
        private val category = ComponentCategory.Leaf
        private val descriptor: ComponentDescriptor? = null
        val propertyType: KClass<HomeHeaderProperties> = HomeHeaderProperties::class

        private val propertiesCache = ParsedPropertiesCache()

        override val propertiesDescriptor: SerialDescriptor? by lazy {
            // propertyType is always HomeHeaderProperties::class, so this branch takes the
            // serializer's descriptor, and runCatching turns any failure into null.
            if (propertyType == ComponentProperties::class) {
                null
            } else {
                runCatching {
                    HomeHeaderProperties.serializer().descriptor
                }.getOrNull()
            }
        }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val node = getCurrentNode()
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties as HomeHeaderProperties
            } else {
                val properties = node.properties
                // Keyed on the node's JSON object, so parsing runs again only when that object
                // changes between recompositions.
                remember(properties) {
                    propertiesCache.getOrParse(properties) {
                        strJsonParser.decodeFromJsonElement(
                            HomeHeaderProperties.serializer(),
                            it,
                        )
                    }
                }
            }
        }

        @Composable
        override fun Render() {
            val properties = rememberProperties()
            // The properties are provided before HomeHeader is composed, so reads of
            // this.properties inside resolve from LocalProperties instead of parsing again.
            CompositionLocalProvider(LocalProperties provides properties) {
                HomeHeader(
                    nodes = (this.properties as HomeHeaderProperties).nodes,
                    isNeedReverseAtMedium = (this.properties as HomeHeaderProperties).isNeedReverseAtMedium,
                )
            }
        }

        // The path outside composition, sharing propertiesCache with rememberProperties.
        override fun decodeProperties(properties: JsonObject): ComponentProperties {
            if (propertyType == ComponentProperties::class) return ComponentProperties as HomeHeaderProperties

            return propertiesCache.getOrParse(properties) {
                strJsonParser.decodeFromJsonElement(
                    HomeHeaderProperties.serializer(),
                    it,
                )
            }
        }

        override val properties: ComponentProperties
            @Composable
            get() {
                val ctx = LocalProperties.current
                // Used when no HomeHeaderProperties value is provided, for example when properties
                // is read outside Render.
                return ctx as? HomeHeaderProperties ?: rememberProperties()
            }
    }
}
