/*
 * Renders a template tree: each node is drawn by the component its type names in the registry,
 * with the node, bound values, event router and condition context in composition.
 */
package com.yy.myuko.feature.dynamiclayout

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.yy.myuko.feature.dynamiclayout.components.GridBlockComponent
import com.yy.myuko.feature.dynamiclayout.components.ListBlockComponent
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentRegistry
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.condition.LocalConditionContext
import com.yy.myuko.feature.dynamiclayout.condition.VisibleIf
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.support.TemplateDiagnostics

/**
 * Renders [root] (or [descriptor]) with [registry]; [binds] and the router ([eventRouter] or
 * [actionRouter]) are handed to the components.
 */
@Composable
fun DynamicLayout(
    root: ComponentNode? = null,
    modifier: Modifier = Modifier,
    registry: ComponentRegistry,
    binds: BindsValue? = null,
    eventRouter: EventRouter? = null,
    descriptor: ComponentNode? = null,
    actionRouter: EventRouter? = null,
) {
    val node = root ?: descriptor ?: return
    val router = eventRouter ?: actionRouter ?: remember { EventRouter() }
    val values = binds ?: remember { BindsValue() }
    CompositionLocalProvider(
        LocalComponentRegistry provides registry,
        LocalBindsValue provides values,
        LocalEventRouter provides router,
    ) {
        Box(modifier) {
            DynamicLayoutContent(node)
        }
    }
}

/** Renders one node with the registry in composition; an unknown type or a false visibleIf draws nothing. */
@Composable
fun DynamicLayoutContent(node: ComponentNode) {
    val component = LocalComponentRegistry.current[node.type]
    if (component == null) {
        remember(node.type) { TemplateDiagnostics.warn("template_unknown_component component=${node.type}") }
        return
    }
    val condition = remember(node.properties) { VisibleIf.of(node) }
    if (condition != null && !condition.evaluate(LocalConditionContext.current)) return
    CompositionLocalProvider(LocalComponentNode provides node, LocalProperties provides null) {
        component.Render()
    }
}

@Composable
fun renderComponentNode(node: ComponentNode) = DynamicLayoutContent(node)

/** Registers the layout's own components: List and Grid. */
fun registerBasicComponents(registry: ComponentRegistry) {
    registry.register(ListBlockComponent)
    registry.register(GridBlockComponent)
}
