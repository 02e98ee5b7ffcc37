/*
 * Holds one home banner ready to draw, with its badge and colour already resolved.
 */
package com.yy.myuko.shared.presentation.screen.main.home.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag

/**
 * A null badgeTag or badgeColor means none is shown. linkType is passed through as an Int.
 */
@Immutable
data class BannerUiModel(
    val id: String,
    val title: String,
    val imageUrl: String,
    val linkType: Int,
    val linkId: String,
    val linkUrl: String,
    val subTitle: String?,
    val badgeTag: FilmBadgeTag?,
    val badgeColor: Color?,
)
