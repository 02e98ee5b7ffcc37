/*
 * Renders an endlessly looping horizontal banner carousel: the pager has Int.MAX_VALUE virtual
 * pages, and each page picks its image with page.mod(images.size). It starts near the middle of
 * that range so the user can swipe either way. It recentres when banners arrive after an empty
 * list, or when the index comes within 1000 of the Int bounds. With a duration and more than one
 * image, it advances one page at a time while the screen is resumed, not in a navigation
 * transition and not being dragged. Pages far from the current one skip their image, and an
 * optional layer is sized to the measured pager.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.yy.myuko.core.ui.foundation.extension.toDp
import com.yy.myuko.core.ui.foundation.layout.currentAppWindowAdaptiveInfo
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy
import com.yy.myuko.core.ui.foundation.widgets.displaySizedImageRequest
import com.yy.myuko.shared.presentation.navigation.LocalNavigationTransitioning
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.imagePlaceholder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.time.Duration

/**
 * The default state starts at the centred page for image 0. The page-to-image mapping and the
 * recentring effects assume a state with the same large virtual range, since every page index is
 * reduced modulo images.size.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BannerImageSlider(
    modifier: Modifier = Modifier,
    bannerHeight: Float,
    images: List<String>,
    pagerState: PagerState = rememberPagerState(
        initialPage = centeredBannerPage(images.size),
        pageCount = { Int.MAX_VALUE },
    ),
    duration: Duration? = null,
    onPageClick: (Int) -> Unit = {},
    sliderSlot: @Composable BoxScope.(sliderIndex: Int) -> Unit = {},
    secondaryBackground: @Composable BoxScope.(
        sliderIndex: Int,
        sliderSize: Int,
    ) -> Unit = { _, _, -> },
    policy: ImageShimmerPolicy = ImageShimmerPolicy.Continuous,
) {
    // Caps each page's height at half of bannerHeight, so 400 gives 200.dp; the 20:9 page size
    // then derives the width from it.
    val height = (bannerHeight * 0.5f).dp

    // Pager height in pixels, captured in onPlaced and used to size the secondary layer; it is 0
    // until the first placement.
    var pagerHeight by remember { mutableStateOf(0) }
    val adaptiveInfo = currentAppWindowAdaptiveInfo()
    val isWide = adaptiveInfo.windowSizeClass
        .isWidthAtLeastBreakpoint(600)
    val containerWidth = LocalWindowInfo.current.containerSize.width
    // Recomputed only when the window width changes. A width of 0 yields null, which makes pages
    // fall back to the raw image string.
    val imageSize = remember(containerWidth) {
        containerWidth.takeIf { it > 0 }?.let(::bannerImageRequestSizePx)
    }
    val context = LocalContext.current

    // The initial page was computed from images.size at first composition. If that size was 0,
    // this moves the pager to the correct centred page once images exist.
    ResetPagerAfterBannersLoadEffect(
        pagerState = pagerState,
        hasBanners = images.isNotEmpty(),
        pageCount = images.size,
    )
    PreventIntOverflowEffect(
        pagerState = pagerState,
        pageCount = images.size
    )
    // Auto-scroll is skipped for a single image, since every virtual page would show the same
    // picture.
    if (images.size > 1) {
        AutoScrollPageEffect(
            autoScrollDuration = duration,
            pagerState = pagerState
        )
    }
    Box {
        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .onPlaced {
                    pagerHeight = it.size.height
                }
                .let {
                    // On narrow windows the padding shrinks the pager itself. On wide windows it
                    // becomes content padding instead, so neighbouring pages may draw into the
                    // padded edges.
                    if (!isWide) {
                        it.padding(horizontal = MyukoTheme.paddings.huge)
                    } else {
                        it
                    }
                },
            contentPadding = if (isWide) {
                PaddingValues(horizontal = MyukoTheme.paddings.huge)
            } else {
                PaddingValues(0.dp, 0.dp)
            },
            pageSize = AspectRatioPageSize(20f / 9f, height),
            beyondViewportPageCount = 1,
            pageSpacing = MyukoTheme.paddings.mediumLarge,
            snapPosition = SnapPosition.Center,
        ) { page ->
            // -1 marks an empty banner list
            val sliderIndex = if (images.isEmpty()) -1 else page.mod(images.size)
            Box(
                modifier = Modifier.heightIn(max = height)
                    .aspectRatio(20f / 9f, matchHeightConstraintsFirst = true)
                    .clip(MyukoTheme.shapes.mediumSmall)
                    .clickable {
                        // With no images this passes -1, so click handlers receive that value for
                        // the placeholder page.
                        onPageClick(sliderIndex)
                    }
            ) {
                if (sliderIndex == -1) {
                    BannerEmptyPlaceholder(modifier = Modifier.fillMaxSize())
                } else {
                    // With 3 images, page 1073741825 maps to index 2, because the centred base
                    // 1073741823 is a multiple of 3.
                    val image = images[sliderIndex]
                    // A sized decode request is built only when the width is known and the string
                    // is non-blank; otherwise the plain string is the model. Keying the remember
                    // avoids rebuilding it on each recomposition.
                    val modelRequest: Any = remember(image, imageSize, context) {
                        imageSize
                            ?.takeIf { image.isNotBlank() }
                            ?.let { size -> displaySizedImageRequest(context, image, size, ContentScale.Crop) }
                            ?: image
                    }
                    // The placeholder here is empty, so gated-off pages start no image load.
                    BannerPageImageGate(
                        page = page,
                        pagerState = pagerState,
                        placeholder = {},
                    ) {
                        AsyncImage(
                            modifier = Modifier.fillMaxSize(),
                            model = modelRequest,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            shimmerPolicy = policy,
                        )
                    }
                    // Drawn over the image inside the clipped page and given the real image index,
                    // not the virtual page.
                    sliderSlot(sliderIndex)
                }
            }
        }
        // The layer needs a valid index, so it is left out for an empty list.
        if (images.isNotEmpty()) {
            val sliderIndex = pagerState.currentPage.mod(images.size)
            // Centred in the outer Box with the pager's measured height and the same 20:9 ratio,
            // so it lines up with the centred page. It is drawn after the pager.
            Box(
                modifier = Modifier.align(Alignment.Center)
                    .height(pagerHeight.toDp())
                    .aspectRatio(ratio = 20f / 9f),
            ) {
                secondaryBackground.invoke(
                    this,
                    sliderIndex,
                    images.size,
                )
            }
        }
    }
}

/**
 * Shows [content] only for pages near the current page or currently visible, [placeholder] otherwise.
 */
@Composable
fun BannerPageImageGate(
    page: Int,
    pagerState: PagerState,
    placeholder: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // derivedStateOf lets this composable recompose only when the boolean flips, not on every
    // scroll frame that changes layoutInfo.
    val isVisible by remember(page, pagerState) {
        derivedStateOf {
            // The visible-pages check keeps an image on any page still on screen, even when it is
            // more than one page from currentPage.
            isBannerPageInImageRange(
                page = page,
                currentPage = pagerState.currentPage,
            ) || pagerState.layoutInfo.visiblePagesInfo.any { pageInfo ->
                pageInfo.index == page
            }
        }
    }

    if (isVisible) {
        content()
    } else {
        placeholder()
    }
}

/**
 * Fills a page when there are no banners: a placeholder icon above a short caption, on the
 * secondary container colour.
 */
@Composable
private fun BannerEmptyPlaceholder(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            AppIcons.imagePlaceholder,
            contentDescription = null,
        )
        Text(
            modifier = Modifier.padding(top = MyukoTheme.paddings.small),
            text = "敬请期待",
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun ResetPagerAfterBannersLoadEffect(
    pagerState: PagerState,
    hasBanners: Boolean,
    pageCount: Int,
) {
    // Seeded from the first composition, so a list that is non-empty from the start never causes a
    // jump.
    var wasEmpty by remember { mutableStateOf(!hasBanners) }
    LaunchedEffect(hasBanners, pageCount) {
        // Recenter the pager once banners arrive after an empty state
        if (wasEmpty && hasBanners) {
            // Example: with 0 images the pager starts at 1073741823. When 4 images arrive, that
            // page would show index 3, so the pager moves to 1073741820, which shows index 0.
            pagerState.scrollToPage(centeredBannerPage(pageCount))
        }
        // Updated on every run, so a later change from empty to filled recentres again. A count
        // change while the list stays non-empty does not.
        wasEmpty = !hasBanners
    }
}

@Composable
fun PreventIntOverflowEffect(
    pagerState: PagerState,
    pageCount: Int,
) {
    // Restarts each time the current page changes.
    LaunchedEffect(pagerState.currentPage) {
        val threshold = 1000
        val currentPage = pagerState.currentPage
        // Jump back to the middle before the page index gets close to the Int bounds
        if (currentPage > Int.MAX_VALUE - threshold || currentPage < Int.MIN_VALUE + threshold) {
            // Keeps the same image on screen. scrollToPage jumps without animation, so the user
            // sees no movement.
            val sliderIndex = currentPage.mod(pageCount)
            val centeredPage = centeredBannerPage(pageCount, sliderIndex)
            pagerState.scrollToPage(centeredPage, 0f)
        }
    }
}

@Composable
fun AutoScrollPageEffect(
    autoScrollDuration: Duration?,
    pagerState: PagerState,
) {
    // A null duration disables auto-scroll; no flows are collected.
    if (autoScrollDuration != null) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val navigationTransitioning = LocalNavigationTransitioning.current
        val userDragging = pagerState.interactionSource.collectIsDraggedAsState()
        LaunchedEffect(pagerState, autoScrollDuration, lifecycle, navigationTransitioning) {
            // Folds the lifecycle state and the transition and drag flags into one boolean.
            // distinctUntilChanged passes on only flips of that boolean, and collectLatest cancels
            // the running loop whenever one arrives.
            combine(
                lifecycle.currentStateFlow,
                snapshotFlow { navigationTransitioning.value to userDragging.value },
            ) { lifecycleState, (isTransitioning, isDragging) ->
                shouldAutoAdvanceBanner(lifecycleState, isTransitioning, isDragging)
            }
                .distinctUntilChanged()
                .collectLatest { shouldAdvance ->
                    if (!shouldAdvance) return@collectLatest
                    // Settle on a whole page before auto advancing
                    if (pagerState.currentPageOffsetFraction != 0f && !pagerState.isScrollInProgress) {
                        // Settles a pager left between pages, so the next advance lands on a whole
                        // page.
                        pagerState.scrollToPage(pagerState.currentPage)
                    }
                    // Runs until collectLatest cancels it or the effect's keys change.
                    while (true) {
                        delay(autoScrollDuration)
                        // Skips a tick while any scroll is running, so the user's swipe or fling
                        // is not overridden; the next tick tries again.
                        if (!pagerState.isScrollInProgress) {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1, 0f)
                        }
                    }
                }
        }
    }
}

/**
 * Only RESUMED allows advancing; a screen that is STARTED but not resumed returns false.
 */
fun shouldAutoAdvanceBanner(
    lifecycleState: Lifecycle.State,
    isNavigationTransitioning: Boolean,
    isUserDragging: Boolean,
): Boolean {
    return lifecycleState.isAtLeast(Lifecycle.State.RESUMED) && !isNavigationTransitioning && !isUserDragging
}

/**
 * Returns the page near the middle of the virtual page range that shows [sliderIndex].
 */
fun centeredBannerPage(pageCount: Int, sliderIndex: Int = 0): Int {
    // Int.MAX_VALUE / 2 is 1073741823.
    val middle = Int.MAX_VALUE / 2
    // Avoids mod by zero; with no pages the raw middle is returned.
    if (pageCount <= 0) {
        return middle
    }
    // Subtracting middle.mod(pageCount) gives the largest multiple of pageCount not above the
    // middle, where index 0 sits. For 4 pages that is 1073741820, so sliderIndex 2 gives
    // 1073741822, and mod wraps -1 to index 3.
    return sliderIndex.mod(pageCount) + (middle - middle.mod(pageCount))
}

fun isBannerPageInImageRange(page: Int, currentPage: Int, range: Int = 1): Boolean {
    // Subtracts as Long so pages near the Int bounds cannot overflow. Page 5 with current page 7
    // is 2 apart, which is outside the default range of 1.
    return abs(page.toLong() - currentPage) <= range
}

/**
 * Request size for a banner image with a 20:9 aspect ratio at the given width.
 */
fun bannerImageRequestSizePx(containerWidthPx: Int): IntSize {
    // A zero or negative width is raised to 1, so the size is never empty.
    val width = containerWidthPx.coerceAtLeast(1)
    // The height rounds up: 1080 gives 486, and 1081 gives 487 from 486.45.
    return IntSize(width, ceil(width * 9.0 / 20.0).toInt().coerceAtLeast(1))
}

// Empty per-page slot drawn over the slider.
internal val invokeSliderSlot: @Composable BoxScope.(Int) -> Unit = { }

// Empty slot that receives the current page and the page count.
internal val invokeSliderItem: @Composable BoxScope.(Int, Int) -> Unit = { _, _ -> }

// Placeholder filling the slider with the secondary container colour.
internal val invokeSecondaryBackground: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
    )
}
