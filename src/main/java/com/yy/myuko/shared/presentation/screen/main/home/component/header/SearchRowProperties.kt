package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.ColorSerializer
import kotlinx.serialization.Serializable

/**
 * The search row's template properties, in the builder's order: the icon node, the bar's colours
 * and border, the hint, the category ids in which the tailer shows, and the tailer node.
 */
@Serializable
data class SearchRowProperties(
    val icon: ComponentNode,
    @Serializable(ColorSerializer::class)
    val searchBgColor: Color = Color.Unspecified,
    @Serializable(ColorSerializer::class)
    val searchBorderColor: Color? = null,
    val searchBorderWidth: Int = 0,
    val hint: String = "",
    val showTailerIn: List<String> = emptyList(),
    val tailer: ComponentNode,
) : ComponentProperties

/** Publishes [event] from the node [componentId] (see [EventRouter.dispatch]). */
internal operator fun EventRouter.invoke(componentId: String?, event: Any) = dispatch(componentId, event)
