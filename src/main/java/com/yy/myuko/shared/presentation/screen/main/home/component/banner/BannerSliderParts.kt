package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PageSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy
import kotlin.math.min
import kotlin.math.roundToInt

/** Pages [ratio] times as wide as [height], never wider than the pager. */
class AspectRatioPageSize(private val ratio: Float, private val height: Dp) : PageSize {
    override fun Density.calculateMainAxisPageSize(availableSpace: Int, pageSpacing: Int): Int =
        min(availableSpace, (height.toPx() * ratio).roundToInt())
}

/**
 * The banner slider in the form the home banner calls it: [height] is the banner's height,
 * [itemContent] draws over each page and [bannerOverlay] over the pager with (page, page count).
 * [onPageChanged] is not reported by the slider.
 */
@Composable
fun BannerImageSlider(
    modifier: Modifier = Modifier,
    height: Dp,
    imageUrls: List<String>,
    onPageChanged: ((Int) -> Unit)?,
    onItemClick: (Int) -> Unit,
    itemContent: @Composable BoxScope.(Int) -> Unit,
    bannerOverlay: @Composable BoxScope.(page: Int, count: Int) -> Unit,
    shimmerPolicy: ImageShimmerPolicy,
) {
    BannerImageSlider(
        modifier = modifier,
        bannerHeight = height.value,
        images = imageUrls,
        onPageClick = onItemClick,
        sliderSlot = itemContent,
        secondaryBackground = bannerOverlay,
        policy = shimmerPolicy,
    )
}
