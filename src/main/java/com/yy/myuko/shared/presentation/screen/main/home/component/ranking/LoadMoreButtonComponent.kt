/*
 * Registers a leaf dynamic-layout component that renders a load-more button from its properties.
 * The builder block reads the current event router and component node from composition locals and
 * passes the button a click handler. That handler raises each LoadMoreButtonEvent on the router
 * under this node's id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

/**
 * Type key shared by the registration below, tied to LoadMoreButtonProperties.
 */
val ComponentTypes.LoadMoreButton by componentType()

/**
 * The unary plus adds the built component to this registry.
 */
fun ComponentRegistry.LoadMoreButton() {
    +buildDynamicComponent<LoadMoreButtonProperties>(
        type = ComponentTypes.LoadMoreButton,
        category = ComponentCategory.Leaf,
        descriptor = ComponentDescriptor(
            name = "LoadMoreButton",
            group = ComponentGroup.Other,
            category = ComponentCategory.Leaf,
            events = listOf(LoadMoreButtonEvent::class)
        )
    ) {
        val eventRouter = LocalEventRouter.current
        val component = LocalComponentNode.current
        // A node without an id falls back to an empty string, so its events are still raised.
        val componentId = component.id ?: ""

        val icon = properties.icon
        val text = properties.text
        // Forwards button events to the router on behalf of this component node
        val handleClick = remember(eventRouter, componentId) {
            { event: LoadMoreButtonEvent -> eventRouter.raiseEvent(componentId, event) }
        }
        // Resolves to the LoadMoreButton overload taking icon, text and onClick, not the
        // parameterless registry extension above.
        LoadMoreButton(
            icon = icon,
            text = text,
            onClick = handleClick
        )
    }
}
