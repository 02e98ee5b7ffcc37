package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.ColorSerializer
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

