package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy

/**
 * The home module form of [FilmItemCard]: no end slot, the cover shimmer chosen by
 * [imageShimmerPolicy], and [onClick] for a click that the card does not turn into a navigation
 * itself.
 */
@Composable
fun FilmItemCard(
    size: DpSize?,
    film: FilmUiModel,
    showTitle: Boolean,
    showSubtitle: Boolean,
    showBadge: Boolean,
    startSlot: @Composable (() -> Unit)?,
    imageShimmerPolicy: ImageShimmerPolicy,
    onClick: () -> Unit,
) = FilmItemCard(
    size = size,
    film = film,
    showTitle = showTitle,
    showSubtitle = showSubtitle,
    showBadge = showBadge,
    startSlot = startSlot,
    endSlot = null,
    policy = imageShimmerPolicy,
    onEvent = { event -> if (event is FilmItemEvent.Clicked) onClick() },
)
