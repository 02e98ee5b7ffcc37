/*
 * Properties of the auth scaffold node (its four slot nodes) and the slot renderer.
 */
package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.runtime.Composable
import com.yy.myuko.feature.dynamiclayout.composition.RenderComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.Serializable

@Serializable
data class AuthScaffoldProperties(
    val backgroundBox: ComponentNode,
    val icon: ComponentNode,
    val loginSection: ComponentNode,
    val registerSection: ComponentNode,
) : ComponentProperties

/** Draws a slot's [node] with the current registry plus what [register] adds. */
@Composable
internal fun RenderSlot(node: ComponentNode, register: ComponentRegistry.() -> Unit) = RenderComponentNode(node, register)
