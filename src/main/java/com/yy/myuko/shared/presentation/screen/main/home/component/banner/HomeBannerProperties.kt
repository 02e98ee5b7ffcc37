package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.Serializable

/** A banner's properties: the indicator node drawn over the pages, if any. */
@Serializable
data class HomeBannerProperties(
    val indicator: ComponentNode? = null,
) : ComponentProperties
