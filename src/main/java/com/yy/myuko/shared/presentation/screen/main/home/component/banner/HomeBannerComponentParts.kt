package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.RenderComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.ColorSerializer
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.Serializable

/** The banner card's template properties: the optional page indicator node. */
@Serializable
data class HomeBannerCardProperties(
    val indicator: ComponentNode? = null,
) : ComponentProperties

/**
 * The immersive banner's template properties: the optional page indicator node and the colour the
 * banner fades into at its bottom (null: the page's background colour).
 */
@Serializable
data class HomeBannerImmersiveProperties(
    val indicator: ComponentNode? = null,
    @Serializable(ColorSerializer::class)
    val fadeColor: Color? = null,
) : ComponentProperties

/** Draws the child [node] of a component with [register]'s components added to the registry. */
@Composable
internal fun RenderChild(node: ComponentNode?, register: ComponentRegistry.() -> Unit = {}) =
    RenderComponentNode(node, register)

/** Draws every child node of the current component with [register]'s components added. */
@Composable
internal fun RenderChildren(register: ComponentRegistry.() -> Unit = {}) {
    LocalComponentNode.current.children.forEach { RenderComponentNode(it, register) }
}
