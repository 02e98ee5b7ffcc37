/*
 * Holds the serialized inputs for a rank title, where only text is required.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.ColorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class RankTitleProperties(
    @Serializable(ColorSerializer::class)
    val lineColor: Color? = null,
    val text: String,
    val icon: String? = null,
) : ComponentProperties
