/*
 * Registers a leaf component of the dynamic layout system that draws LoadMoreButton2 and, on
 * click, raises a LoadMoreButtonEvent for its node through the event router. Its properties come
 * from LocalProperties when that already holds a LoadMoreButtonProperties. Otherwise they are
 * decoded from the current node's JSON through a cache kept per registered object. Render
 * publishes the decoded value before drawing, so reads inside it hit the composition local.
 * decodeProperties serves the same cache outside composition.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.currentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

// Registers the LoadMoreButton2 component

val ComponentTypes.LoadMoreButton2 by componentType()

/**
 * The type, category and descriptor are built once per call and captured by the anonymous
 * component passed to the unary plus below.
 */
fun ComponentRegistry.LoadMoreButton2() {
    val loadMoreButton2 = ComponentTypes.LoadMoreButton2
    val componentCategory = ComponentCategory.Leaf
    // LoadMoreButtonEvent is the only event type declared for this component.
    val componentDescriptor = ComponentDescriptor(
        name = "LoadMoreButton2",
        group = ComponentGroup.Other,
        category = componentCategory,
        events = listOf(LoadMoreButtonEvent::class)
    )

    +object : DynamicComponent<ComponentProperties> {
        override val type: ComponentType = loadMoreButton2
        val category: ComponentCategory = componentCategory
        val descriptor: ComponentDescriptor = componentDescriptor
        val propertyType: KClass<LoadMoreButtonProperties> = LoadMoreButtonProperties::class
        // One cache per component object, shared by rememberProperties and decodeProperties.
        private val propertiesCache = ParsedPropertiesCache()

        // Null when the component has no own properties type or its serializer is unavailable
        override val propertiesDescriptor: SerialDescriptor? by lazy {
            if (propertyType == ComponentProperties::class) {
                return@lazy null
            }
            runCatching { LoadMoreButtonProperties.serializer().descriptor }.getOrNull()
        }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val json = currentNode.properties
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties as LoadMoreButtonProperties
            } else {
                // Keyed on the node's JSON, so the cache is consulted again only when that JSON
                // changes; recompositions otherwise reuse the earlier result.
                remember(json) {
                    propertiesCache.getOrParse(json) {
                        Json.decodeFromJsonElement(LoadMoreButtonProperties.serializer(), it)
                    }
                }
            }
        }

        @Composable
        override fun Render() {
            val currentProperties = rememberProperties()
            // Reads of the properties getter inside this block find the value published here
            // instead of parsing again.
            CompositionLocalProvider(LocalProperties provides currentProperties) {
                // Use EventRouter for event handling
                val eventRouter = LocalEventRouter.current
                // A node without an id is routed and reported under an empty string.
                val currentNodeId = LocalComponentNode.current.id ?: ""
                // Each click raises a fresh LoadMoreButtonEvent carrying the node id. Icon and
                // text come from the properties getter, which here resolves to the value provided
                // just above.
                LoadMoreButton2(
                    icon = (this.properties as LoadMoreButtonProperties).icon,
                    text = (this.properties as LoadMoreButtonProperties).text,

                    onClick = { eventRouter.raiseEvent(currentNodeId, LoadMoreButtonEvent(currentNodeId)) }
                )
            }
        }

        // Non-composable path that parses the given object through the same cache, without
        // remember.
        override fun decodeProperties(properties: JsonObject): ComponentProperties {
            if (propertyType == ComponentProperties::class) {
                return ComponentProperties as LoadMoreButtonProperties
            }
            return propertiesCache.getOrParse(properties) {
                Json.decodeFromJsonElement(LoadMoreButtonProperties.serializer(), it)
            }
        }

        // Properties are provided by the dynamic composer, otherwise parsed from the current node
        override val properties: ComponentProperties
            // The safe cast ignores a LocalProperties value of another type and falls back to
            // parsing this node's own JSON.
            @Composable get() = LocalProperties.current as? LoadMoreButtonProperties ?: rememberProperties()
    }
}
