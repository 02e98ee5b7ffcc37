package com.yy.myuko.shared.presentation.screen.main.home.component

import androidx.compose.runtime.Composable
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.RenderComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

/** Draws the child [node] of a component with [register]'s components added to the registry. */
@Composable
internal fun RenderChild(node: ComponentNode?, register: ComponentRegistry.() -> Unit = {}) =
    RenderComponentNode(node, register)

/** Draws every child node of the current component with [register]'s components added. */
@Composable
internal fun RenderChildren(register: ComponentRegistry.() -> Unit = {}) {
    LocalComponentNode.current.children.forEach { RenderComponentNode(it, register) }
}
