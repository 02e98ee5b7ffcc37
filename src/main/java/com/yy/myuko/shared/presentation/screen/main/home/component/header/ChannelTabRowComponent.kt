/*
 * Provides two ChannelTabRow entry points. The registry function registers a leaf component that
 * renders the ChannelTabRow composable from its properties plus the channels, selection handler
 * and optional nested registry content passed at registration. The builder function assembles a
 * ComponentNode directly: its arguments are packed into ChannelTabRowProperties and serialized to
 * JSON, and its children come from a fresh ComponentSpace.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

val ComponentTypes.ChannelTabRow by componentType()

/**
 * Channels and handler are captured by the render lambda, so every render uses the values given
 * here rather than anything in the properties; handler defaults to a no-op and content to null.
 */
fun ComponentRegistry.ChannelTabRow(
    content: (ComponentRegistry.() -> Unit)? = null,
    handler: (Int) -> Unit = {},
    channels: List<String>,
) {
    +buildDynamicComponent<ChannelTabRowProperties>(
        type = ComponentTypes.ChannelTabRow,
        category = ComponentCategory.Leaf
    ) {
        ChannelTabRow(
            properties = properties,
            channels = channels,
            onTabSelected = handler,
            registry = content
        )
    }
}

/**
 * Key may be null, and the default empty content lambda produces a node with no children.
 */
fun ComponentBuilder.ChannelTabRow(
    key: String? = null,
    width: Color? = null,
    height: Color? = null,
    padding: Dp = Dp.Unspecified,
    layoutPadding: ComponentNode? = null,
    content: ComponentSpace.() -> Unit = {}
) = ComponentNode(
    key,
    ComponentTypes.ChannelTabRow,
    // Properties that do not encode to a JSON object fall back to an empty one
    strJsonParser.encodeToJsonElement(
        ChannelTabRowProperties(width, height, padding, layoutPadding)
    ) as? JsonObject ?: JsonObject(emptyMap()),
    ComponentSpace().apply(content).build()
)
