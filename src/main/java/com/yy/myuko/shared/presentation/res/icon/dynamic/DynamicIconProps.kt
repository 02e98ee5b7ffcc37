package com.yy.myuko.shared.presentation.res.icon.dynamic

import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.shared.presentation.widget.dynamic.HexColorSerializer
import kotlinx.serialization.Serializable

/**
 * Properties of the dynamic icon components: three hex colours ("#RRGGBB" or "#AARRGGBB") for the
 * icon's layers; a missing colour falls back to the theme colour the icon names.
 */
@Serializable
data class DynamicIconProps(
    @Serializable(with = HexColorSerializer::class)
    val mainColor: Color? = null,
    @Serializable(with = HexColorSerializer::class)
    val secondColor: Color? = null,
    @Serializable(with = HexColorSerializer::class)
    val thirdColor: Color? = null,
) : ComponentProperties
