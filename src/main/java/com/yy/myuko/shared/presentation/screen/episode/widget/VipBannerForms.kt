package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** The spacing steps the banners read (`MyukoTheme.metrics`). */
object BannerMetrics {
    /** The gap between a banner's title and subtitle: the theme's extra-small padding. */
    val extraSmallSpacing: Dp @Composable get() = MyukoTheme.paddings.extraSmall
}

val MyukoTheme.metrics: BannerMetrics get() = BannerMetrics

/**
 * [NewVipBanner] titled [actionLabel] whose watch button is on and calls [onClick]; the form the
 * download page's benefit guide uses.
 */
@Composable
fun NewVipBanner(
    onClick: () -> Unit,
    actionLabel: String,
    subtitle: String?,
    shape: Shape,
    modifier: Modifier = Modifier,
) = NewVipBanner(
    onWatchAdClick = onClick,
    modifier = modifier,
    title = actionLabel,
    subtitle = subtitle,
    shape = shape,
    enabled = true,
)
