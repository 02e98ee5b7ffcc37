/*
 * Renders the home screen's immersive banner: a full-width banner image that keeps paging in both
 * directions, with scrims, a caption and an optional page indicator, sized from the available
 * width and the banner and header heights. The public entry point shows either a header-height
 * placeholder, when the category's banners are pending or the list is empty, or the real content.
 * Both paths use the immersive scaffold state from the composition local. For the category, they
 * report either the banner's bottom edge in root pixels or null to withdraw it. The indicator's
 * measured width flows back through shared state into the caption's end padding so the two do not
 * overlap.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveScaffoldState
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.LocalHomeImmersiveScaffold
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

/**
 * 首页 banner 的「沉浸式」变体：banner 图铺满宽度，高度由 [immersiveBannerHeight] 按可用宽度、
 * banner 高度与 header 高度算出，底部渐变过渡到 bgColor。
 *
 * - 字幕叠在 banner 左下角；指示器（pageContent）叠在右下角，仅在 banner 多于一张时显示。
 * - pageContent 以 (实际 banner 索引, banner 总数) 回调。
 * - banners 为空或分类 banner 仍在加载时，显示与普通版一致的占位。
 */
@Composable
fun HomeBannerImmersive(
    bannerHeight: Dp,
    banners: List<BannerUiModel>,
    pageContent: (@Composable (v: Int, pageCount: Int) -> Unit)? = null,
    bgColor: Color? = null,
    category: CategoryContentUiModel? = null,
    onClicked: (HomeUiEvent) -> Unit
) {
    // May be null when no scaffold provides it; every report below is then skipped, and the header
    // height falls back to 0.dp.
    val scaffoldState = LocalHomeImmersiveScaffold.current
    val categoryId = category?.categoryId
    val statusBarImageHeight = scaffoldState?.headerHeight ?: 0.dp

    // Pending takes priority: a pending category shows the placeholder even when banners is
    // non-empty. A null category is never treated as pending.
    if ((category != null && category.bannersPending) || banners.isEmpty()) {
        // 加载中或无 banner：撤销本分类的 banner 上报，只留 header 高度的占位；
        // 非加载中时再显示普通版的空 slider。
        if (scaffoldState != null && categoryId != null) {
            // SideEffect runs after each committed composition, so while this branch stays on
            // screen the null report repeats on every recomposition rather than once.
            SideEffect { scaffoldState.reportBanner(categoryId, null) }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reserves the header height so content below starts where it would sit under the
            // immersive image.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(statusBarImageHeight)
            )
            // Only the empty, not-pending case gets the empty slider; while pending, the column
            // holds just the spacer.
            if (category == null || !category.bannersPending) {
                BannerImageSlider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = MyukoTheme.paddings.extraSmall),
                    bannerHeight = bannerHeight.value,
                    images = emptyList(),
                )
            }
        }
        // Returning here takes the content composable out of composition, so if it was showing
        // before, its dispose callback also withdraws the report.
        return
    }

    // bgColor 为 null 时：底部渐变结束色用页面底色 bgColorPage。
    val resolvedBgColor = bgColor ?: MyukoTheme.colorScheme.bgColorPage

    // Each banner click is wrapped into a BannerClicked event carrying that banner before reaching
    // onClicked.
    HomeBannerImmersiveContent(
        scaffold = scaffoldState,
        categoryId = categoryId,
        statusBarHeight = statusBarImageHeight,
        bannerHeight = bannerHeight,
        banners = banners,
        pageContent = pageContent,
        bgColor = resolvedBgColor,
        onBannerClick = { banner -> onClicked(HomeUiEvent.BannerClicked(banner)) }
    )
}

/**
 * 沉浸式 banner 的内容：循环 pager、渐变遮罩、字幕与指示器，并向 [scaffold] 上报 banner 底边位置。
 */
@Composable
private fun HomeBannerImmersiveContent(
    scaffold: HomeImmersiveScaffoldState?,
    categoryId: String?,
    statusBarHeight: Dp,
    bannerHeight: Dp,
    banners: List<BannerUiModel>,
    pageContent: (@Composable (v: Int, pageCount: Int) -> Unit)?,
    bgColor: Color,
    onBannerClick: (BannerUiModel) -> Unit
) {
    val bannerCount = banners.size
    // Int.MAX_VALUE pages let the pager scroll a long way in both directions. The start page comes
    // from centeredBannerPage, and pages are mapped back to real banner indexes by BannerLoopPager
    // and actualBannerIndex.
    val pagerState = rememberPagerState(
        initialPage = centeredBannerPage(bannerCount),
        pageCount = { Int.MAX_VALUE }
    )
    val density = LocalDensity.current
    val spacingHuge = MyukoTheme.paddings.huge
    // 叠在 banner 上的指示器实测宽度，用于给字幕右侧留出空间。
    val indicatorWidth = remember { mutableStateOf(0.dp) }

    // 离开组合（如切到其他分类）时撤销本分类的 banner 上报。
    if (scaffold != null && categoryId != null) {
        // Keyed on scaffold and categoryId: when either changes, the old effect's dispose runs
        // first, withdrawing the previous category's report before the new effect starts.
        DisposableEffect(scaffold, categoryId) {
            onDispose { scaffold.reportBanner(categoryId, null) }
        }
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("home-banner-immersive"),
        propagateMinConstraints = false
    ) {
        // Holds the available width, which is what immersiveBannerHeight receives as its first
        // argument.
        val screenHeight = maxWidth
        val imageHeight = immersiveBannerHeight(screenHeight, bannerHeight, statusBarHeight)
        // Twelve percent of the image height, e.g. 36.dp for a 300.dp image; it lifts both the
        // caption and the indicator off the bottom edge.
        val captionGap = imageHeight * 0.12f
        val captionStart = spacingHuge
        // indicatorWidth starts at 0.dp and is filled only after the indicator is first measured,
        // so this end padding can change between the first composition and later ones.
        val captionEnd = spacingHuge +
            bannerCaptionEndReserve(indicatorWidth.value, MyukoTheme.paddings.medium)

        // Converts the width and image height to pixels, the units bannerRequestSizePx works in,
        // for the image request size.
        val requestSize = with(density) {
            bannerRequestSizePx(maxWidth.toPx(), imageHeight.toPx())
        }

        // 布局后上报 banner 底边在根坐标系中的位置。
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight)
                .onGloballyPositioned { coords ->
                    if (scaffold != null && categoryId != null) {
                        // positionInRoot gives the top edge in root pixels and size.height is in
                        // pixels, so the sum is the bottom edge in pixels; e.g. a top of 0f and
                        // height 900 reports 900f. This reruns whenever the global layout changes,
                        // such as on scrolling.
                        val absTop = coords.positionInRoot().y
                        scaffold.reportBanner(categoryId, absTop + coords.size.height)
                    }
                }
        ) {
            // 循环 pager：整页、无内边距、无页间距。
            BannerLoopPager(
                bannerCount,
                pagerState,
                PageSize.Fill,
                PaddingValues(),
                0.dp,
                null,
                Modifier.fillMaxSize()
            ) { actualIndex ->
                val banner = banners[actualIndex]
                // Children are layered in order: image first, then scrims, then the caption on
                // top.
                Box(modifier = Modifier.fillMaxSize()) {
                    BannerStyleImage(
                        url = banner.imageUrl,
                        size = requestSize,
                        onClick = { onBannerClick(banner) }
                    )

                    // 顶部与底部的渐变遮罩。
                    ImmersiveBannerScrims(
                        scope = this,
                        statusBarHeight = statusBarHeight,
                        imageHeight = imageHeight,
                        bgColor = bgColor
                    )

                    // 字幕：左下角，底部留出 medium 加图片高度 12% 的间距。
                    BannerCaption(
                        banner = banner,
                        isLarge = true,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(
                                start = captionStart,
                                end = captionEnd,
                                bottom = MyukoTheme.paddings.medium + captionGap
                            )
                    )
                }
            }

            // 指示器：右下角，仅在多于一张 banner 时显示；宽度回写给字幕留白。
            if (pageContent != null && bannerCount > 1) {
                // Its bottom padding is 6.dp more than the caption's, so with a medium of 12.dp
                // and captionGap of 36.dp the indicator sits 54.dp up versus 48.dp for the
                // caption. Writing its width in onSizeChanged recomposes the caption with a new
                // end padding.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = spacingHuge,
                            bottom = 6.dp + (MyukoTheme.paddings.medium + captionGap)
                        )
                        .onSizeChanged { indicatorWidth.value = with(density) { it.width.toDp() } }
                ) {
                    // Called with the real banner index derived from the pager state and the total
                    // banner count.
                    pageContent(pagerState.actualBannerIndex(bannerCount), bannerCount)
                }
            }
        }
    }
}

/**
 * Draws two gradient overlays inside the caller's Box, taking its BoxScope explicitly so the
 * bottom overlay can use align. The top overlay has no alignment, so it sits at the Box's default
 * top-start and darkens the header area. The bottom overlay fades the image into bgColor at the
 * image's bottom edge, so the banner blends into what follows.
 */
@Composable
private fun ImmersiveBannerScrims(
    scope: BoxScope,
    statusBarHeight: Dp,
    imageHeight: Dp,
    bgColor: Color
) {
    // 顶部：高度为 huge + header 高度，黑色 alpha 0.35 → 透明。
    val TopScrimStart = MyukoTheme.paddings.huge +
        statusBarHeight
    // scope.run puts the caller's BoxScope in receiver position so these boxes are laid out as
    // children of that Box.
    scope.run {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(TopScrimStart)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black.copy(alpha = 0.35f), Color.Transparent)
                    )
                )
        )
    }

    // 底部约 45% 高度：透明 → 55%~73% 处黑色 alpha 0.35 → 结尾过渡到 bgColor。
    scope.run {
        // For a 400.dp image this band is 180.dp tall, dark from 99.dp to 132.dp into it, then
        // ending in bgColor at the image's bottom edge.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(imageHeight * 0.45f)
                .background(
                    Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.0f to Color.Transparent,
                            0.55f to Color.Black.copy(alpha = 0.35f),
                            0.73333333f to Color.Black.copy(alpha = 0.35f),
                            1.0f to bgColor
                        )
                    )
                )
        )
    }
}
