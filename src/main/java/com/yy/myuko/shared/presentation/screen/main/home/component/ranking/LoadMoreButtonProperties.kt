/*
 * Serializable properties for a load-more button: a required label text and an optional icon
 * string.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.Serializable

@Serializable
data class LoadMoreButtonProperties(
    val icon: String? = null,
    val text: String
) : ComponentProperties
