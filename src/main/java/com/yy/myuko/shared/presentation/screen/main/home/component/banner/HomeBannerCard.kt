/*
 * Renders the home screen's banner carousel. HomeBannerCard chooses between emitting nothing, an
 * empty placeholder slider, or the full carousel, which HomeBannerCardContent lays out. The
 * content derives a fixed-width 16:9 page from the available width and centers it with side
 * padding. It drives a looping pager over Int.MAX_VALUE pages. Each page stacks an image, a
 * darkening gradient, a badge and a caption. An optional page indicator is measured after layout,
 * and its width feeds back into the caption's end padding so the text leaves room for it.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

/**
 * [edgePadding] carries the page's max height (the component passes its bound maxHeightDp, as the
 * other banners take it): it caps the card's page height and sizes the empty slider.
 */
@Composable
fun HomeBannerCard(
    edgePadding: Dp,
    banners: List<BannerUiModel>,
    pageIndicator: @Composable ((currentPage: Int, pageCount: Int) -> Unit)? = null,
    category: CategoryContentUiModel? = null,
    onClicked: (HomeUiEvent) -> Unit
) {
    // While the category still reports banners pending, nothing is emitted and no space is kept;
    // this check runs before the empty-list check.
    if(category != null) {
        if(category.bannersPending) {
            return
        }
    }
    if (banners.isEmpty()) {
        // 빈 공간 유지를 위해 빈 슬라이더를 렌더링
        BannerImageSlider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = MyukoTheme.paddings.extraSmall),
            bannerHeight = edgePadding.value,
            images = emptyList()
        )
        return
    }

    // Wraps each clicked banner in a BannerClicked event, so the content composable only deals
    // with BannerUiModel.
    HomeBannerCardContent(
        edgePadding = edgePadding,
        banners = banners,
        pageIndicator = pageIndicator,
        onClick = { banner -> onClicked(HomeUiEvent.BannerClicked(banner)) }
    )
}

@Composable
private fun HomeBannerCardContent(
    edgePadding: Dp,
    banners: List<BannerUiModel>,
    pageIndicator: @Composable ((currentPage: Int, pageCount: Int) -> Unit)?,
    onClick: (BannerUiModel) -> Unit
) {
    val bannerCount = banners.size
    val initialPage = centeredBannerPage(bannerCount)
    // The page count is Int.MAX_VALUE so the pager can keep scrolling in either direction; the
    // starting page comes from centeredBannerPage with the banner count.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { Int.MAX_VALUE })
    val peekPadding = MyukoTheme.paddings.huge
    val captionEndPadding = MyukoTheme.paddings.large
    val density = LocalDensity.current
    // Starts at 0dp, so the first frame computes the caption reserve with no indicator width. Once
    // onSizeChanged reports the real width, the state change recomposes with the measured value.
    var indicatorWidth by remember { mutableStateOf(0.dp) }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MyukoTheme.paddings.extraSmall)
            .testTag("home-banner-card")
    ) {
        // The resulting width also fixes the height below, e.g. a 320dp page gives 320 / 1.7777778
        // = 180dp.
        val pageWidth = bannerCardPageWidth(
            bannerWidth = maxWidth,
            bannerHeight = edgePadding,
            bannerContentPadding = peekPadding
        )
        // 16:9 page ratio
        val pageHeight = pageWidth / 1.7777778f
        // Splits the leftover width evenly to center the page, e.g. a 400dp box with a 320dp page
        // gives 40dp on each side. A page wider than the box clamps this to 0dp.
        val horizontalContentPadding = ((maxWidth - pageWidth) / 2).coerceAtLeast(0.dp)
        // Converts the page's dp size to pixels with the current density to get one image request
        // size shared by every page.
        val bannerRequestSize = with(density) {
            bannerRequestSizePx(
                width = pageWidth.toPx(),
                height = pageHeight.toPx()
            )
        }
        // Reserves room at the caption's end for the measured indicator plus a medium gap, then
        // adds the same large padding used on the caption's other sides.
        val captionPaddingEnd = bannerCaptionEndReserve(
            badgeWidth = indicatorWidth,
            captionBadgeGap = MyukoTheme.paddings.medium
        ) + captionEndPadding

        BannerLoopPager(
            count = bannerCount,
            pagerState = pagerState,
            pageSize = PageSize.Fixed(pageWidth),
            contentPadding = PaddingValues(horizontal = horizontalContentPadding),
            pageSpacing = peekPadding,
            null,
            modifier = Modifier
                .fillMaxWidth()
                .height(pageHeight)
        ) { page ->
            val banner = banners[page]
            val shape = MyukoTheme.shapes.mediumSmall
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape)
            ) {
                BannerStyleImage(
                    url = banner.imageUrl,
                    size = bannerRequestSize,
                    onClick = { onClick(banner) }
                )
                // Drawn after the image, this gradient stays transparent down to the middle and
                // reaches 55% black at the bottom, behind the badge and caption drawn after it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                0.5f to Color.Transparent,
                                1f to Color.Black.copy(alpha = 0.55f)
                            )
                        )
                )
                Box(
                    modifier = Modifier.align(Alignment.TopEnd)
                ) {
                    BannerBadge(banner = banner)
                }
                BannerCaption(
                    banner = banner,
                    isLarge = false,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(
                            start = captionEndPadding,
                            end = captionPaddingEnd,
                            bottom = captionEndPadding
                        )
                )
            }
        }
        // The indicator only appears when a slot is supplied and there is more than one banner.
        if (pageIndicator != null && bannerCount > 1) {
            // Matches the page's size and is centered in the full-width box, so it overlays the
            // centered page and the indicator sits at that page's bottom-end corner.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(pageWidth)
                    .height(pageHeight)
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = captionEndPadding, bottom = 4.dp + captionEndPadding)
                        .onSizeChanged { size -> indicatorWidth = with(density) { size.width.toDp() } }
                ) {
                    // Gets pagerState.actualBannerIndex(bannerCount) rather than the raw pager
                    // page, along with the banner count.
                    pageIndicator(pagerState.actualBannerIndex(bannerCount), bannerCount)
                }
            }
        }
    }
}
