/*
 * Properties of the FilmItem dynamic-layout node: which card lines show, and its two optional
 * slot nodes (a badge at the cover's start and a block under the card).
 */
package com.yy.myuko.shared.presentation.widget.film

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.Serializable

@Serializable
data class FilmItemProperties(
    val showTitle: Boolean = true,
    val showEpisodes: Boolean = true,
    val showBadge: Boolean = true,
    val startBadge: ComponentNode? = null,
    val bottom: ComponentNode? = null,
) : ComponentProperties
