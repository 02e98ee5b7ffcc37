/*
 * Building blocks for the home banner carousel: a looping horizontal pager, per-page image,
 * caption and badge composables, and pure size helpers for page widths, heights and pixel request
 * sizes. The pager renders page index.mod(count) and actualBannerIndex reduces currentPage the
 * same way, so both map the pager's position onto the same banner for a given count. The helpers
 * only do Dp and pixel arithmetic and share no state with the composables.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy
import com.yy.myuko.core.ui.foundation.widgets.displaySizedImageRequest
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.film.VideoBadge
import kotlin.math.roundToInt
import kotlin.time.Duration

// Placeholder filling the slot with the secondary container colour.
internal val invokeStyleSlot: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(MyukoTheme.shapes.medium)
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
    )
}

/**
 * Extra height added below the content height in immersiveBannerHeight.
 */
private val ImmersiveBannerMinBodyHeight = 120.dp

@Composable
internal fun BannerBadge(banner: BannerUiModel) {
    // Banners without a badge tag emit nothing.
    val badge = banner.badgeTag ?: return
    val badgeColor = banner.badgeColor
    // An explicit colour selects the name-plus-colour overload; otherwise the whole badge tag is
    // passed.
    if (badgeColor != null) {
        VideoBadge(badge.name, badgeColor)
    } else {
        VideoBadge(badge)
    }
}

@Composable
internal fun BannerCaption(
    banner: BannerUiModel,
    isLarge: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Blank rows are skipped rather than emitted empty, so spacedBy adds no gap for them.
        if (banner.title.isNotBlank()) {
            val style = if (isLarge) MyukoTheme.typography.titleLarge else MyukoTheme.typography.titleMedium
            SingleText(
                text = banner.title,
                color = Color.White,
                style = style.copy(fontWeight = FontWeight.SemiBold),
                overflow = TextOverflow.Ellipsis,
            )
        }
        val subTitle = banner.subTitle
        if (!subTitle.isNullOrBlank()) {
            SingleText(
                text = subTitle,
                color = Color.White.copy(alpha = 0.85f),
                style = MyukoTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Shows the pages in a horizontal pager that snaps each page to the centre and maps each pager
 * index back onto the banner list.
 */
@Composable
internal fun BannerLoopPager(
    count: Int,
    pagerState: PagerState,
    pageSize: PageSize,
    contentPadding: PaddingValues,
    pageSpacing: Dp,
    autoScrollDuration: Duration?,
    modifier: Modifier = Modifier,
    page: @Composable (Int) -> Unit,
) {
    // Keyed on whether any banners exist and on the count itself.
    ResetPagerAfterBannersLoadEffect(pagerState, count > 0, count)

    PreventIntOverflowEffect(pagerState, count)

    // With zero or one banner there is nothing to cycle, so auto-scroll is not started and
    // userScrollEnabled below is false too.
    if (count > 1) {
        AutoScrollPageEffect(autoScrollDuration, pagerState)
    }

    // beyondViewportPageCount = 1 keeps one extra page composed on each side of the visible ones.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        contentPadding = contentPadding,
        pageSize = pageSize,
        beyondViewportPageCount = 1,
        pageSpacing = pageSpacing,
        userScrollEnabled = count > 1,
        snapPosition = SnapPosition.Center,
    ) { index ->
        BannerPageImageGate(
            index,
            pagerState,
            {
                // Plain black fill passed to the gate as its alternative content.
                Box(Modifier.fillMaxSize().background(Color.Black))
            },
        ) {
            // Pager pages loop over the banners, so map back onto the source list.
            page(index.mod(count))
        }
    }
}

@Composable
internal fun BannerStyleImage(
    url: String,
    size: IntSize?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The model is remembered per url, size and context, so the sized request is not rebuilt on
    // every recomposition.
    val model = remember(url, size, context) {
        // The raw url is used when the size is unknown or not positive, when the url is blank, or
        // when displaySizedImageRequest returns null.
        if (size == null || url.isBlank() || size.width <= 0 || size.height <= 0) {
            url
        } else {
            displaySizedImageRequest(context, url, size, ContentScale.Crop) ?: url
        }
    }
    AsyncImage(
        model = model,
        contentDescription = null,
        modifier = modifier
            .fillMaxSize()
            .clickable(onClick = onClick),
        contentScale = ContentScale.Crop,
        shimmerPolicy = ImageShimmerPolicy.LimitedThenIntermittent,
    )
}

/**
 * Reduces currentPage modulo count into 0 until count, for example count 5 and page 12 give 2, and
 * page -3 gives -3 % 5 = -3, plus 5 = 2. A count of zero or less returns 0 instead of dividing.
 */
internal fun PagerState.actualBannerIndex(count: Int): Int {
    if (count <= 0) return 0
    val current = currentPage % count
    return if (current < 0) current + count else current
}

internal fun bannerCaptionEndReserve(
    badgeWidth: Dp,
    captionBadgeGap: Dp,
): Dp {
    // For example, a 40dp badge with an 8dp gap reserves 48dp, and no badge reserves 0dp with no
    // gap.
    return if (badgeWidth > 0.dp) badgeWidth + captionBadgeGap else 0.dp
}

internal fun bannerCardPageWidth(
    bannerWidth: Dp,
    bannerHeight: Dp,
    bannerContentPadding: Dp,
): Dp {
    // Padding is removed from both sides and clamped so narrow banners never go negative.
    val availableWidth = (bannerWidth - bannerContentPadding * 2).coerceAtLeast(0.dp)
    if (bannerHeight <= 0.dp) return availableWidth
    // The target width is 35% of the height at a 16:9 ratio, for example 400dp gives 140 × 1.778 ≈
    // 249dp, which wins over 360 − 2 × 16 = 328dp available.
    val targetWidth = bannerHeight * 0.35f * 1.7777778f
    return minOf(availableWidth, targetWidth)
}

/**
 * Each side is rounded and forced to at least 1px, so 0.4f becomes 1.
 */
internal fun bannerRequestSizePx(width: Float, height: Float): IntSize = IntSize(
    width = width.roundToInt().coerceAtLeast(1),
    height = height.roundToInt().coerceAtLeast(1),
)

/**
 * Example: width 360dp, minHeight 600dp gives min(360, 300) = 300dp, and content 150dp + 120 =
 * 270dp, so the result is 300dp. A minHeight of 0 falls back to the square 360dp.
 */
internal fun immersiveBannerHeight(bannerWidth: Dp, minHeight: Dp, bannerContentHeight: Dp): Dp {
    val widthLimitedHeight = bannerWidth * 1.0f
    val safeMinHeight = if (minHeight > 0.dp) minOf(widthLimitedHeight, minHeight * 0.5f) else widthLimitedHeight
    return maxOf(safeMinHeight, bannerContentHeight + ImmersiveBannerMinBodyHeight)
}
