/*
 * Draws a film poster card: a clipped cover image with overlay slots, optional title and subtitle
 * lines, click handling that opens the episode screen with a shared container transform, and
 * exposure reporting. FilmItemCard takes a FilmUiModel, picks an exposure path, picks a navigation
 * path, then hands drawing to the lower-level FilmItem, which layers FilmStack over the cover.
 * Exposure state is shared through composition locals: ProvideFilmListTracking must wrap a list
 * for its scene and list-level tracker to reach the cards. If no list tracker is present, a card
 * reports per item through FilmExposureTracking. FilmItemPlaceholder repeats the card layout using
 * only a cover already held in memory.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

import coil3.compose.asPainter

import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy
import com.yy.myuko.core.ui.foundation.widgets.LocalImageLoader
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.core.ui.foundation.widgets.peekShownCoverFromMemory
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.rememberContainerTransformToken
import com.yy.myuko.core.ui.navigation.rememberOnDemandContainerTransform
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.navigation.NavReentryDebugMode
import com.yy.myuko.shared.presentation.navigation.navigateToEpisodeCapped
import com.yy.myuko.shared.presentation.screen.episode.widget.formatRoutePreviewScore
import com.yy.myuko.shared.presentation.screen.main.HomeReturnOptions
import com.yy.myuko.shared.presentation.screen.main.LocalMainTabActive
import com.yy.myuko.shared.presentation.widget.SingleText

import org.koin.mp.KoinPlatform

/**
 * Nothing in this file provides this local, so cards read the default from HomeReturnOptions. It
 * decides whether FilmItemCard takes the arm-then-navigate path or the path that attaches the
 * transform token at composition.
 */
private val LocalFilmSharedElementOnDemand = staticCompositionLocalOf { HomeReturnOptions.current.sharedElementOnDemand }

/** 曝光事件上报出口（有则优先于 BehaviorTracker） */
private val LocalFilmExposureSink = staticCompositionLocalOf<FilmExposureSink?> { null }
/**
 * Provided by ProvideFilmListTracking; the holder's tracker can itself be null, so a non-null ref
 * does not guarantee that anything is reported.
 */
private val LocalFilmBehaviorTracker = staticCompositionLocalOf<FilmBehaviorTrackerRef?> { null }

/** 列表级曝光追踪器（[ProvideFilmListTracking] 注入） */
internal val LocalFilmExposureTracker =
    staticCompositionLocalOf<FilmExposureTracker?> { null }

/**
 * 海报卡所在列表的行为追踪场景（[ProvideFilmListTracking] 写入；null=无列表追踪上下文）。
 */
internal val LocalTrackingScene = compositionLocalOf<String?> { null }

/**
 * 海报卡的曝光采集点。
 *
 * 变为可见时记录上屏时刻、重置交互标记并上报曝光；
 * 离开（不可见 / 退出组合 / 换卡）时若期间未交互，则上报外滑。
 */
@Composable
internal fun FilmExposureTracking(
    filmId: String,
    visible: Boolean,
    interacted: MutableState<Boolean>,
    onImpression: () -> Unit,
    onSwipeAway: (Int) -> Unit,
    nowMillis: () -> Long = System::currentTimeMillis,
) {
    // The effect below is keyed only on filmId and visible, so the latest callbacks are read
    // through updated state instead of restarting the effect, and re-reporting an impression, on
    // every recomposition.
    val currentOnImpression by rememberUpdatedState(onImpression)
    val currentOnSwipeAway by rememberUpdatedState(onSwipeAway)
    val currentNowMillis by rememberUpdatedState(nowMillis)

    // Each visible period gives one impression and, when it ends, at most one swipe-away. Example:
    // visible at t=1000, hidden at t=3500 with no tap reports onSwipeAway(2500); switching filmId
    // ends the old period the same way.
    DisposableEffect(filmId, visible) {
        if (!visible) {
            // A card that was never visible records no start time, so hiding or disposing it
            // reports nothing.
            onDispose { }
        } else {
            // 上屏 t0 = 本次变为可见的时刻
            val startMillis = currentNowMillis()
            // Reset before the impression so a tap from an earlier visible period cannot suppress
            // this period's swipe-away.
            interacted.value = false
            currentOnImpression()
            onDispose {
                // The caller's click handler sets this same state to true, so a card left after
                // being tapped reports no swipe_away.
                if (!interacted.value) {
                    currentOnSwipeAway((currentNowMillis() - startMillis).toInt())
                }
            }
        }
    }
}

/**
 * 1. 形状裁切作用于封面 Box（点击无指示效果）
 * 2. 封面底色为灰色；预览或调试模式下只显示灰色块
 * 3. content 叠加在封面之上
 */
@Composable
fun FilmItem(
    modifier: Modifier = Modifier,
    imageUrl: String,
    title: String? = null,
    subtitle: String? = null,
    shape: RoundedCornerShape = MyukoTheme.shapes.smallMedium,
    titleColor: Color = Color.Unspecified,
    subtitleColor: Color = Color.Unspecified,
    size: DpSize? = null,
    policy: ImageShimmerPolicy = ImageShimmerPolicy.Continuous,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    // The caller's modifier goes to the cover Box, not this Column, so a fixed size or aspect
    // ratio applies to the cover alone and the text lines add height below it.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable comes before clip, so the hit area is the full modifier bounds while the cover
        // and content are drawn inside the shape; indication = null removes the press ripple.
        Box(
            modifier = modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = onClick
                )
                .clip(shape),
            contentAlignment = Alignment.TopStart
        ) {
            // Same test as rememberShownCoverPainter: in previews or the NoFilmCovers debug mode
            // only a gray block is drawn and no image is loaded.
            if (LocalInspectionMode.current ||
                NavReentryDebugMode.current == NavReentryDebugMode.NoFilmCovers
            ) {
                // 预览 / 调试模式：不发封面请求
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Gray)
                )
            } else {
                // 按显示尺寸请求封面；无显示尺寸时不限制
                val density = LocalDensity.current
                // Null size leaves coverSize null, so CoverAsyncImage gets no display size.
                // Example: 120x160 dp at density 2.0 gives 240x320 px; remembered per size and
                // density.
                val coverSize = size?.let { remember(it, density) { coverRequestSizePx(it, density) } }

                // The gray background is drawn beneath whatever the image paints, matching the
                // preview block.
                CoverAsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Gray),
                    contentScale = ContentScale.Crop,
                    displaySize = coverSize,
                    shimmerPolicy = policy,
                )
            }
            // Emitted after the cover inside the same Box, so the overlay is drawn on top of it.
            content()
        }

        // The gap appears only when at least one text line follows, so a cover-only card has no
        // trailing space.
        if (title != null || subtitle != null) {
            Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraSmall))
        }

        if (title != null) {
            // MiddleEllipsis keeps both the start and the end of a long title visible.
            SingleText(
                text = title,
                color = titleColor,
                overflow = TextOverflow.MiddleEllipsis,
                style = MyukoTheme.typography.bodyMedium,
            )
        }
        if (subtitle != null) {
            SingleText(
                text = subtitle,
                color = subtitleColor,
                overflow = TextOverflow.Ellipsis,
                style = MyukoTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * 按 [size] 显示海报卡片（无尺寸时铺满父级宽度，宽高比 3:4）。
 */
@Composable
fun FilmItem(
    size: DpSize? = null,
    film: FilmUiModel,
    showTitle: Boolean = true,
    showSubtitle: Boolean = true,
    showBadge: Boolean = true,
    startSlot: @Composable (() -> Unit)? = null,
    endSlot: @Composable (() -> Unit)? = null,
    onEvent: (FilmItemEvent) -> Unit = {},
) {
    // Forwards every argument except policy, so this overload always uses
    // ImageShimmerPolicy.Continuous; only FilmItemCard lets callers choose it.
    FilmItemCard(size, film, showTitle, showSubtitle, showBadge, startSlot, endSlot, onEvent = onEvent)
}

/**
 * Card for one FilmUiModel that wires exposure tracking, click handling and the shared container
 * transform, then delegates layout to FilmItem with a FilmStack overlay. A click marks the card as
 * interacted, then opens the episode when a navigation action exists; otherwise it emits
 * FilmItemEvent.Clicked. With no size the card fills the parent width at a 3:4 ratio.
 */
@Composable
fun FilmItemCard(
    size: DpSize? = null,
    film: FilmUiModel,
    showTitle: Boolean = true,
    showSubtitle: Boolean = true,
    showBadge: Boolean = true,
    startSlot: @Composable (() -> Unit)? = null,
    endSlot: @Composable (() -> Unit)? = null,
    policy: ImageShimmerPolicy = ImageShimmerPolicy.Continuous,
    onEvent: (FilmItemEvent) -> Unit = {},
) {
    // Null when showSubtitle is false or the status text is blank, which drops the subtitle line
    // and, if the title is also hidden, the spacer.
    val subtitle = film.episodeStatusText.takeIf { showSubtitle }?.takeIf { it.isNotBlank() }

    // 有列表级曝光追踪器时经 entry 记录；否则仅在有追踪场景（scene 非 null）时逐条上报：
    //  - 有注入的 FilmExposureSink → 走 sink
    //  - 否则 → BehaviorTracker（Koin 取不到实例时为 null，不上报）
    val tracker = LocalFilmExposureTracker.current
    val entry: FilmExposureTracker.Entry?
    val interacted: MutableState<Boolean>?
    if (tracker != null) {
        // List-level path: the entry is remembered per tracker and film id, and only its
        // markInteracted is called here; interacted stays null, so FilmExposureTracking is not
        // used for this card.
        entry = remember(tracker, film.id) { tracker.entry(film.id) }
        interacted = null
    } else {
        entry = null
        // Keyed on film.id, so a slot that starts showing another film begins without the previous
        // film's tap.
        interacted = remember(film.id) { mutableStateOf(false) }
        // Without a scene no exposure is reported at all; the interacted state still exists but
        // nothing reads it.
        LocalTrackingScene.current?.let { scene ->
            val sink = LocalFilmExposureSink.current
            val trackerRef = LocalFilmBehaviorTracker.current
            // Reporting priority: an injected sink first, then the provided tracker ref, then a
            // Koin lookup.
            val behavior = when {
                sink != null -> null
                trackerRef != null -> trackerRef.tracker
                else -> remember {
                    KoinPlatform.getKoinOrNull()?.scopeRegistry?.rootScope
                        ?.getOrNull<BehaviorTracker>()
                }
            }
            // Visibility follows the main tab: an impression each time the tab becomes active, and
            // a swipe-away when it deactivates or the card leaves composition without a tap.
            FilmExposureTracking(
                filmId = film.id,
                visible = LocalMainTabActive.current,
                interacted = interacted,
                onImpression = {
                    if (sink != null) {
                        // Impressions carry no dwell value on the sink path.
                        sink.track("impression", film.id, null, scene)
                    } else {
                        behavior?.track("impression", film.id, scene = scene)
                    }
                },
                onSwipeAway = { dwellMillis ->
                    if (sink != null) {
                        sink.track("swipe_away", film.id, dwellMillis, scene)
                    } else {
                        // On the BehaviorTracker path the dwell milliseconds are passed in the
                        // index parameter.
                        behavior?.track("swipe_away", film.id, index = dwellMillis, scene = scene)
                    }
                },
            )
        }
    }

    val cardModifier: Modifier
    val openAction: (() -> Unit)?
    if (LocalFilmSharedElementOnDemand.current) {
        // When this is null there is no transform modifier and no navigator, openAction becomes
        // null, and a click falls through to onEvent.
        val ondemand = rememberOnDemandContainerTransform(film.id)
        val onDemandNavigator = if (ondemand != null) LocalNavigator.current else null
        cardModifier = if (ondemand != null && ondemand.armed) {
            Modifier.sharedContainerTransform(ondemand.token, ContainerTransformRole.Source)
        } else {
            Modifier
        }

        // 点击先挂上共享元素，挂上后再跳转
        if (ondemand != null && onDemandNavigator != null && ondemand.armed) {
            // Keyed on armCount as well, so every new arm relaunches the navigation even when the
            // ondemand object is unchanged.
            LaunchedEffect(ondemand, ondemand.armCount) {
                onDemandNavigator.navigateToEpisodeCapped(
                    EpisodeRouter(
                        id = film.id,
                        containerTransformToken = ondemand.token,
                        previewCoverUrl = film.coverUrl,
                        previewTitle = film.title.takeIf { it.isNotBlank() },
                        previewRating = formatRoutePreviewScore(film.score),
                    )
                )
            }
        }

        openAction = if (ondemand != null && onDemandNavigator != null) {
            // A click only arms; the recomposition with armed = true adds the Source modifier and
            // starts the LaunchedEffect above that navigates.
            remember(ondemand) { ondemand::arm }
        } else {
            null
        }
    } else {
        // The token is obtained at composition, so the Source modifier is present before any click
        // and the click can navigate at once.
        val token = rememberContainerTransformToken(film.id)
        val navigator = if (token != null) LocalNavigator.current else null
        cardModifier = if (token != null) {
            Modifier.sharedContainerTransform(token, ContainerTransformRole.Source)
        } else {
            Modifier
        }

        openAction = if (navigator != null && token != null) {
            // Keyed on film too, so a new film value yields a lambda that reads its id, cover,
            // title and score.
            remember(navigator, film, token) {
                {
                    navigator.navigateToEpisodeCapped(
                        EpisodeRouter(
                            id = film.id,
                            containerTransformToken = token,
                            previewCoverUrl = film.coverUrl,
                            previewTitle = film.title.takeIf { it.isNotBlank() },
                            previewRating = formatRoutePreviewScore(film.score),
                        )
                    )
                }
            }
        } else {
            null
        }
    }

    // 无尺寸时铺满父级宽度；有尺寸时按尺寸定宽
    val widthModifier = size?.let { Modifier.width(it.width) } ?: Modifier

    val bestCover = film.coverUrl

    // Width and the transform modifier sit on this outer Box, so the shared-element source bounds
    // include the title and subtitle lines as well as the cover.
    Box(
        modifier = widthModifier.then(cardModifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The chained calls belong to the else branch only. aspectRatio(0.75f) is width/height, so
        // a 120 dp wide cover is 160 dp tall.
        FilmItem(
            modifier = if (size != null) Modifier.size(size) else Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f),
            imageUrl = bestCover,
            title = if (showTitle) film.title else null,
            subtitle = subtitle,
            size = size,
            policy = policy,
            onClick = {
                entry?.markInteracted()
                interacted?.value = true
                // 无跳转动作时交给调用方处理点击
                if (openAction != null) {
                    // Either ondemand.arm or a direct navigation, depending on the branch chosen
                    // above.
                    openAction()
                } else {
                    onEvent(FilmItemEvent.Clicked(film.id))
                }
            },
        ) {
            // The bottom gradient is drawn only when an end slot exists to occupy the bottom row.
            FilmStack(
                showGradient = endSlot != null,
                topStartContent = { startSlot?.invoke() },
                topEndContent = { if (showBadge) VideoBadge(film.badgeTag) },
                bottomContent = { endSlot?.invoke() },
            )
        }
    }
}

/**
 * 海报卡占位：内存中已有显示过的封面时直接显示，否则显示骨架色块（[SkeletonColors]，随主题亮暗）。
 * 不发起网络请求。
 */
@Composable
fun FilmItemPlaceholder(
    size: DpSize?,
    film: FilmUiModel,
    showTitle: Boolean,
    showSubtitle: Boolean,
    showBadge: Boolean = false,
    startSlot: @Composable (() -> Unit)? = null,
) {
    // Derived the same way as in FilmItemCard, so the placeholder's text lines match the card that
    // replaces it.
    val subtitle = film.episodeStatusText.takeIf { showSubtitle }?.takeIf { it.isNotBlank() }
    val title = film.title.takeIf { showTitle }
    // Skeleton color follows the theme's actual dark mode.
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    val block = SkeletonColors.block(isDark)

    // Null in previews, in the debug mode, or when the cover is not already in memory; no network
    // request is made either way.
    val painter = rememberShownCoverPainter(film.coverUrl)

    Box(
        modifier = size?.let { Modifier.width(it.width) } ?: Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 有已显示的封面时直接铺封面，否则用骨架色填充
            val sized = if (size != null) Modifier.size(size) else Modifier.fillMaxWidth().aspectRatio(0.75f)
            // The skeleton color fills the box only when no cached cover is available; the test
            // tag lets tests find the placeholder.
            Box(
                modifier = sized
                    .clip(MyukoTheme.shapes.smallMedium)
                    .then(if (painter == null) Modifier.background(block) else Modifier)
                    .testTag("film-item-placeholder"),
                contentAlignment = Alignment.TopStart,
            ) {
                if (painter != null) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // 覆盖层与 [FilmItemCard] 同形（start 槽 + 角标）
                FilmStack(
                    showGradient = false,
                    topStartContent = { startSlot?.invoke() },
                    topEndContent = { if (showBadge) VideoBadge(film.badgeTag) },
                )
            }

            // Same spacer rule as FilmItem.
            if (title != null || subtitle != null) {
                Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
            }
            if (title != null) {
                // No color is passed here, unlike the card, so the text uses SingleText's default
                // color.
                SingleText(
                    text = title,
                    overflow = TextOverflow.MiddleEllipsis,
                    style = MyukoTheme.typography.bodyMedium,
                )
            }
            if (subtitle != null) {
                SingleText(
                    text = subtitle,
                    overflow = TextOverflow.Ellipsis,
                    style = MyukoTheme.typography.labelLarge,
                )
            }
        }
    }
}

/**
 * [FilmItem] 的封面覆盖层：底部渐变（可关）+ 左上/右上/底行三处内容槽。
 */
@Composable
fun FilmStack(
    showGradient: Boolean = true,
    topStartContent: @Composable (RowScope.() -> Unit) = {},
    topEndContent: @Composable (RowScope.() -> Unit) = {},
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    bottomContent: @Composable (RowScope.() -> Unit) = {},
) {
    // Gradient stops: clear down to 60% of the height, then fading to black at 0.8 alpha at the
    // bottom. On a 160 dp cover the top 96 dp stay clear.
    Box(
        modifier = Modifier.fillMaxSize().then(
            if (showGradient) {
                Modifier.background(
                    Brush.verticalGradient(
                        0.0f to Color.Transparent,
                        0.6f to Color.Transparent,
                        1.0f to Color.Black.copy(alpha = 0.8f)
                    )
                )
            } else {
                Modifier
            }
        )
    ) {
        // The top-start and top-end rows are each only as wide as their content and both sit at
        // the top, so wide content in one can overlap the other.
        Row(
            modifier = Modifier.align(Alignment.TopStart),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            topStartContent()
        }

        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            topEndContent()
        }

        // Only the bottom row fills the width, so horizontalArrangement affects this row alone.
        Row(
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = horizontalArrangement
        ) {
            bottomContent()
        }
    }
}

/**
 * 包裹列表内容，向所有 [FilmItem] 注入追踪上下文：
 * - [LocalTrackingScene]：列表场景标识
 * - [LocalFilmBehaviorTracker]：BehaviorTracker 引用
 * - [LocalFilmExposureTracker]：列表级曝光追踪器（[trackingEnabled] 传给追踪器）
 *
 * @param sceneId 列表场景标识（追踪 scene 字段）
 */
@Composable
fun ProvideFilmListTracking(
    sceneId: String,
    trackingEnabled: Boolean = false,
    content: @Composable () -> Unit,
) {
    // 无 Koin（如预览）时 tracker 为 null
    val ref = remember {
        // Looked up once per composition of the provider; previews without Koin get a ref whose
        // tracker is null.
        FilmBehaviorTrackerRef(
            KoinPlatform.getKoinOrNull()
                ?.scopeRegistry?.rootScope?.getOrNull<BehaviorTracker>(),
        )
    }

    // The main tab's active state becomes the list tracker's visibility.
    val visible = LocalMainTabActive.current
    val tracker = rememberFilmExposureTracker(sceneId, visible, ref, trackingEnabled)
    // The exposure tracker provided here is never null, so cards inside take the list-level entry
    // path instead of per-card FilmExposureTracking.
    CompositionLocalProvider(
        LocalTrackingScene provides sceneId,
        LocalFilmBehaviorTracker provides ref,
        LocalFilmExposureTracker provides tracker,
        content = content,
    )
}

/**
 * 创建并记住列表级曝光追踪器；可见性变化时同步给追踪器。
 * 未注入 [FilmExposureSink] 时经 [trackerRef] 的 BehaviorTracker 上报。
 */
@Composable
fun rememberFilmExposureTracker(
    sceneId: String,
    visible: Boolean,
    trackerRef: FilmBehaviorTrackerRef,
    trackingEnabled: Boolean = false,
): FilmExposureTracker {
    // Nothing in this file provides a sink, so this is null unless an outer caller supplies one.
    val sink = LocalFilmExposureSink.current
    // visible is not a key: it sets only the initial state at creation, and later changes reach
    // the tracker through setVisible.
    val tracker = remember(sceneId, sink, trackerRef, trackingEnabled) {
        // Without a sink, events are adapted to the BehaviorTracker, with the index passed
        // through; they are dropped when the ref holds no tracker.
        FilmExposureTracker(
            sceneId,
            sink ?: FilmExposureSink { eventType, filmId, index, scene ->
                trackerRef.tracker?.track(eventType, filmId, index = index, scene = scene)
            },
            visible,
            trackingEnabled = trackingEnabled,
        )
    }
    // Runs after composition for each new tracker or visibility change, keeping the tracker in
    // step with the tab.
    DisposableEffect(tracker, visible) {
        tracker.setVisible(visible)
        onDispose { }
    }
    return tracker
}

/**
 * 封面请求像素 = 显示像素（各边至少 1px）。
 */
fun coverRequestSizePx(size: DpSize, density: Density): IntSize =
    IntSize(
        density.run { size.width.roundToPx() }.coerceAtLeast(1),
        density.run { size.height.roundToPx() }.coerceAtLeast(1),
    )

/**
 * 查询内存中已显示过的封面，有则转为 [Painter]；预览或调试模式下为 null。
 */
@Composable
private fun rememberShownCoverPainter(imageUrl: String): Painter? {
    // Same condition that makes FilmItem draw a gray block, so placeholders and cards agree in
    // previews and the debug mode.
    return if (LocalInspectionMode.current || NavReentryDebugMode.current == NavReentryDebugMode.NoFilmCovers) {
        null
    } else {
        val loader = LocalImageLoader.current
        val context = LocalContext.current
        // Memory is checked only when the URL, loader or context changes; a cover cached later is
        // not picked up until one of these keys changes.
        remember(imageUrl, loader, context) {
            peekShownCoverFromMemory(imageUrl, loader)?.asPainter(context)
        }
    }
}
