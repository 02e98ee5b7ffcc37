/*
 * Defines the HomeIndicator dynamic-layout component in two halves. A registry definition decodes
 * a node's JSON properties and renders the node through HomeIndicatorContent. A builder produces
 * such a node by serializing HomeIndicatorProperties into its properties object. The start and end
 * values are fixed when the definition is registered, while colors and dot metrics travel inside
 * each node's JSON.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentDefinition
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

val ComponentTypes.HomeIndicator by componentType()

/**
 * The anonymous definition captures start and end and passes them to every Content call; the unary
 * plus hands the definition to the registry as a leaf component.
 */
fun ComponentRegistry.HomeIndicator(start: Int, end: Int) {
    +object : ComponentDefinition(ComponentTypes.HomeIndicator, ComponentCategory.Leaf) {
        override val propertiesDecoder: (JsonObject) -> ComponentProperties = HomeIndicatorPropertiesDecoder()
        // The fallback decoder applies the same HomeIndicatorProperties serializer as the primary
        // one.
        override val fallbackPropertiesDecoder: (JsonObject) -> ComponentProperties =
            HomeIndicatorPropertiesFallbackDecoder()

        @Composable
        override fun Content(node: ComponentNode) {
            HomeIndicatorContent(node, start, end)
        }
    }
}

/**
 * The name becomes the node id, and the children come from running content on a fresh
 * ComponentSpace.
 */
fun ComponentBuilder.HomeIndicator(
    name: String? = null,
    activeColor: Color = Color.Unspecified,
    inactiveColor: Color = Color.Unspecified,
    dotSize: Float,
    dotSpacing: Float,
    content: ComponentSpace.() -> Unit = {}
) = ComponentNode(
    id = name,
    type = ComponentTypes.HomeIndicator,
    // Non-object encodings fall back to an empty property set
    properties = strJsonParser.encodeToJsonElement(
        HomeIndicatorProperties(
            activeColor = activeColor,
            inactiveColor = inactiveColor,
            dotSize = dotSize,
            dotSpacing = dotSpacing
        )
    ) as? JsonObject ?: JsonObject(emptyMap()),
    subComponents = ComponentSpace().apply(content).build()
)
