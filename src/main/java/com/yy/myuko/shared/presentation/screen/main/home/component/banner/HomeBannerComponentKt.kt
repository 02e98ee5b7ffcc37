/*
 * Registers the banner as a leaf component and builds banner nodes for a layout. The registry
 * extension wraps a fixed descriptor, which allows HomeUiEvent, and the caller's indicator builder
 * in a HomeBannerComponentEntry. The space extension adds a node made by the builder extension.
 * That builder encodes the optional indicator node into the node's JSON properties and builds the
 * children from the content lambda.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/**
 * A shared type key: the registry entry and every node built here both carry it.
 */
val ComponentTypes.HomeBanner by componentType()

/**
 * Category Leaf is passed both to the entry and inside the descriptor, so the two should agree if
 * either is changed.
 */
fun ComponentRegistry.HomeBanner(
    indicator: ComponentRegistry.(Int, Int) -> Unit
) {
    +HomeBannerComponentEntry(
        ComponentTypes.HomeBanner,
        ComponentCategory.Leaf,
        ComponentDescriptor(
            name = "HomeBanner",
            group = ComponentGroup.Other,
            category = ComponentCategory.Leaf,
            supportEvents = listOf(HomeUiEvent::class),
        ), indicator
    )
}

/**
 * The default content adds nothing to the space it is given.
 */
private fun noOpContent(space: ComponentSpace) {}

/**
 * The key may be null, and the finished node is added to this space with the unary plus.
 */
fun ComponentSpace.HomeBanner(
    key: String? = null,
    indicator: ComponentNode? = null,
    content: ComponentSpace.() -> Unit = ::noOpContent,
) {
    +ComponentBuilder.HomeBanner(key, indicator, content)
}

fun ComponentBuilder.HomeBanner(
    key: String?,
    indicator: ComponentNode?,
    content: ComponentSpace.() -> Unit,
): ComponentNode {
    val type = ComponentTypes.HomeBanner
    val properties = HomeBannerProperties(indicator)
    // Properties that do not serialize to an object fall back to an empty one
    val json = strJsonParser.encodeToJsonElement(properties) as? JsonObject ?: JsonObject(emptyMap())
    // The children come from running the content on a new, separate space, so they never land in
    // the caller's space.
    val children = ComponentSpace().apply(content).build()
    return ComponentNode(key, type, json, children)
}
