/*
 * Registers a search-row component with the dynamic layout registry and provides a builder that
 * describes one as a node. When rendered, the component decodes SearchRowProperties and reads
 * three composition locals: the event router, the current node's id and the bound
 * "currentCategoryId" value. It then draws SearchRow with icon and tailer child slots. The builder
 * encodes the same properties into JSON, so nodes it builds carry what the renderer expects under
 * the same type key.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import com.yy.myuko.shared.presentation.screen.main.home.component.RenderChild
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Shared type key: builder nodes are tagged with it and the registry renders them, so both sides
 * must keep using it.
 */
val ComponentTypes.SearchRow: ComponentType by componentType()

/**
 * Each of icon and tailer goes to RenderChild together with the matching node from the properties.
 * Both default to empty lambdas.
 */
public fun ComponentRegistry.SearchRow(
    icon: ComponentRegistry.() -> Unit = {},
    tailer: ComponentRegistry.() -> Unit = {}
) {
    +buildDynamicComponent<SearchRowProperties>(
        type = ComponentTypes.SearchRow,
        descriptor = ComponentDescriptor(displayName = "SearchRow",
            group = ComponentGroup.Other),
        category = ComponentCategory.Leaf,
    ) {
        val onEvent = LocalEventRouter.current
        // A node without an id yields an empty string, so its events are routed under "".
        val componentId = LocalComponentNode.current.id.orEmpty()
        // The event callback is remembered with the router and id as keys. It keeps its identity
        // across recompositions until either changes, and it prefixes every event with this
        // component's id.
        SearchRow(
            icon = { RenderChild(properties.icon, icon) },
            backgroundColor = properties.searchBgColor,
            borderColor = properties.searchBorderColor,
            borderWidth = properties.searchBorderWidth,
            placeholder = properties.hint,
            suggestions = properties.showTailerIn,
            query = LocalBindsValue.current["currentCategoryId"] as? String,
            tailer = { RenderChild(properties.tailer, tailer) },
            onClick = remember(onEvent, componentId) {
                { event ->
                    onEvent(componentId, event)
                }
            }
        )
    }
}

/**
 * If encoding does not yield a JsonObject, the node gets an empty properties object. The content
 * lambda fills subComponents.
 */
public fun ComponentBuilder.SearchRow(
    id: String? = null,
    icon: ComponentNode,
    searchBgColor: Color = Color.Unspecified,
    searchBorderColor: Color? = null,
    searchBorderWidth: Int = 0,
    hint: String = "",
    showTailerIn: List<String> = emptyList(),
    tailer: ComponentNode,
    content: ComponentSpace.() -> Unit = {}
): ComponentNode = ComponentNode(
    id = id,
    type = ComponentTypes.SearchRow,
    properties = strJsonParser.encodeToJsonElement(
        SearchRowProperties(
            icon = icon,
            searchBgColor = searchBgColor,
            searchBorderColor = searchBorderColor,
            searchBorderWidth = searchBorderWidth,
            hint = hint,
            showTailerIn = showTailerIn,
            tailer = tailer,
        )
    ) as? JsonObject ?: JsonObject(emptyMap()),
    subComponents = ComponentSpace().apply(content).build()
)
