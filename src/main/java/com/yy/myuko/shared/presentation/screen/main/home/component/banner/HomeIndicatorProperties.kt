package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.ColorSerializer
import kotlinx.serialization.Serializable

/** The banner page dots: colours of the current and the other dots, dot size and gap in dp. */
@Serializable
data class HomeIndicatorProperties(
    @Serializable(ColorSerializer::class)
    val activeColor: Color = Color.Unspecified,
    @Serializable(ColorSerializer::class)
    val inactiveColor: Color = Color.Unspecified,
    val dotSize: Float = 6f,
    val dotSpacing: Float = 6f,
) : ComponentProperties
