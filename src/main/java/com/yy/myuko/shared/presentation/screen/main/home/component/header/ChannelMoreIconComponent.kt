/*
 * Registers a leaf component of type ChannelMoreIcon whose descriptor declares HomeUiEvent as the
 * event type it emits. When rendered, it reads the event router and the current node from
 * composition locals, then hands the icon's type and color from its properties to the
 * ChannelMoreIcon composable with a callback that dispatches each event tagged with the node's id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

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
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent

val ComponentTypes.ChannelMoreIcon by componentType()

/**
 * The same category value feeds both the built component and its descriptor, so the two always
 * agree; the unary plus adds the result to this registry.
 */
fun ComponentRegistry.ChannelMoreIcon() {
    val type = ComponentTypes.ChannelMoreIcon
    val category = ComponentCategory.Leaf
    +buildDynamicComponent<ChannelMoreIconProperties>(
        type = type,
        category = category,
        descriptor = ComponentDescriptor(
            identifier = "ChannelMoreIcon",
            group = ComponentGroup.Other,
            category = category,
            eventTypes = listOf(HomeUiEvent::class)
        )
    ) {
        val router = LocalEventRouter.current
        // Components without an id are routed under an empty id
        val componentId = LocalComponentNode.current.id ?: ""
        // The callback is remembered with router and componentId as keys, so it is rebuilt only
        // when either changes and stays the same instance across other recompositions.
        ChannelMoreIcon(
            properties.iconType,
            properties.iconColor,
            remember(router, componentId) { { event -> router.dispatch(componentId, event) } }
        )
    }
}
