package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.ColorSerializer
import kotlinx.serialization.Serializable

/** The "more channels" icon: which of its icons (0 to 2, else the block icon) and its tint. */
@Serializable
data class ChannelMoreIconProperties(
    val iconType: Int = 0,
    @Serializable(ColorSerializer::class)
    val iconColor: Color? = null,
) : ComponentProperties
