package com.yy.myuko.shared.presentation.screen.main.home.component.header

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.Serializable

/** The home header: its rows (search row, channel tabs) and whether they swap order on medium widths. */
@Serializable
data class HomeHeaderProperties(
    val nodes: List<ComponentNode> = emptyList(),
    val isNeedReverseAtMedium: Boolean = true,
) : ComponentProperties
