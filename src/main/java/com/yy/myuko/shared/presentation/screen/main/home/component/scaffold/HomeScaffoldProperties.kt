/*
 * Serializable layout properties for the home scaffold: fixed component nodes for its slots, a
 * string-keyed map of content nodes, and a separate default content node.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.Serializable

@Serializable
internal data class HomeScaffoldProperties(
    val backgroundBox: ComponentNode,
    val header: ComponentNode,
    val contents: Map<String, ComponentNode>,
    val defaultContent: ComponentNode,
) : ComponentProperties
