/*
 * Shows a video's details (intro header, introduction with clickable tags and, when there are any,
 * recommended films) either in a bottom modal sheet or in a sheet sliding in from the end edge,
 * picked by the placement. Both sheets render the same scrollable body but order dismissal and tag
 * delivery differently. The bottom sheet hides itself in a coroutine, then requests dismissal and
 * then forwards the tag. The end sheet stores the tag as pending, requests dismissal, and delivers
 * the tag later through the dialog sheet's dispatch callback. The end sheet also tracks a
 * horizontal drag offset that either dismisses it past a distance or velocity threshold or springs
 * back.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.Paddings
import com.yy.myuko.core.ui.foundation.theme.enable
import com.yy.myuko.core.ui.foundation.widgets.ModalDialogSheet
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.core.ui.foundation.widgets.SheetSide
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.GuessYouLikeLayoutDefaults
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.calculateGuessYouLikeChunksSize
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.guessYouLikeItemSpacing
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.episodeRecommendationsItems
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Height of the pill drawn by DescriptionSheetDragHandle.
 */
private val DescriptionSheetDragHandleBarHeight = 4.dp
/**
 * Drag distance toward the end edge at which releasing the end sheet dismisses it, converted to
 * pixels with the current density.
 */
private val DescriptionEndSheetPositionalThreshold = 56.dp
/**
 * Fling threshold, converted with toPx and compared against the release velocity that draggable
 * reports in pixels per second.
 */
private val DescriptionEndSheetVelocityThreshold = 125.dp

@Composable
fun DescriptionSheet(
    visible: Boolean,
    model: VideoDetailUiModel?,
    recommendFilms: List<FilmUiModel>,
    onRecommendFilmClick: (FilmUiModel) -> Unit,
    onTagClick: (String) -> Unit,
    placement: DescriptionSheetPlacement,
    onDismissRequest: () -> Unit,
) {
    // A null model renders nothing, even when visible is true.
    val safeModel = model ?: return
    when (placement) {
        is DescriptionSheetPlacement.Bottom -> {
            // The bottom sheet is composed only while visible, so its remembered sheet state and
            // tag guard start fresh each time it reappears; the end sheet stays composed and
            // receives visible instead.
            if (visible) {
                DescriptionBottomSheet(
                    model = safeModel,
                    recommendFilms = recommendFilms,
                    onRecommendFilmClick = onRecommendFilmClick,
                    onTagClick = onTagClick,
                    anchorTop = placement.anchorTop,
                    onDismissRequest = onDismissRequest,
                )
            }
        }

        is DescriptionSheetPlacement.End -> DescriptionEndSheet(
            visible = visible,
            model = safeModel,
            recommendFilms = recommendFilms,
            onRecommendFilmClick = onRecommendFilmClick,
            onTagClick = onTagClick,
            width = placement.width,
            onDismissRequest = onDismissRequest,
        )
    }
}

/**
 * Bottom description sheet.
 *
 * The sheet spans from [anchorTop] down to the bottom of the window and shows a drag handle
 * above the scrollable content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DescriptionBottomSheet(
    model: VideoDetailUiModel,
    recommendFilms: List<FilmUiModel>,
    onRecommendFilmClick: (FilmUiModel) -> Unit,
    onTagClick: (String) -> Unit,
    anchorTop: Dp,
    onDismissRequest: () -> Unit,
) {
    // With partial expansion skipped, the sheet has no half-height resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // Guards against a second tag click launching another hide and dismissal while the first is
    // still running; it resets only when the sheet leaves composition.
    var tagHandled by remember { mutableStateOf(false) }
    // Window height in pixels, converted to dp so it can be combined with anchorTop.
    val containerHeight = LocalDensity.current.run { LocalWindowInfo.current.containerSize.height.toDp() }
    // Only the top corners are rounded.
    val sheetShape = MyukoTheme.shapes.medium.enable(topStart = true, topEnd = true)

    // The built-in drag handle is turned off because the content draws its own. The tag lambda is
    // not keyed on tagHandled, but it reads the delegated state when invoked, so it always passes
    // the current flag.
    MyukoModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        shape = sheetShape,
        containerColor = MyukoTheme.colorScheme.bgColorPage,
        dragHandle = null,
        content = {
            val onTagClickInternal = remember(coroutineScope, sheetState, onDismissRequest, onTagClick) {
                { tagName: String ->
                    bottomSheetTagClick(coroutineScope, tagHandled, { tagHandled = true }, sheetState, onDismissRequest, onTagClick, tagName)
                }
            }
            DescriptionSheetContent(
                model = model,
                recommendFilms = recommendFilms,
                onRecommendFilmClick = onRecommendFilmClick,
                onTagClick = onTagClickInternal,
                // Height left below the anchor: window height minus the anchor's top.
                fixedHeight = containerHeight - anchorTop,
                showDragHandle = true,
                modifier = Modifier.testTag("description_sheet_content"),
            )
        },
    )
}

/**
 * Handles only the first tag click: it sets the flag, then in one coroutine hides the sheet,
 * requests dismissal and forwards the tag, in that order. If the scope is cancelled during hide,
 * neither callback runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun bottomSheetTagClick(
    coroutineScope: CoroutineScope, tagHandled: Boolean, setHandled: () -> Unit,
    sheetState: SheetState, onDismissRequest: () -> Unit, onTagClick: (String) -> Unit,
    tagName: String,
) {
    if (!tagHandled) {
        // The flag is set before launching, so a click arriving during the hide animation is
        // dropped.
        setHandled()
        coroutineScope.launch {
            // Suspends until the hide animation finishes, so the tag is forwarded only after the
            // sheet is off screen.
            sheetState.hide()
            onDismissRequest()
            onTagClick(tagName)
        }
    }
}

/**
 * End-placed description sheet.
 *
 * The sheet can be dragged horizontally towards the end edge to dismiss it. A tag click is kept
 * as a pending tag and requests dismissal; the pending tag is delivered through the callback
 * handed to [ModalDialogSheet].
 */
@Composable
private fun DescriptionEndSheet(
    visible: Boolean,
    model: VideoDetailUiModel,
    recommendFilms: List<FilmUiModel>,
    onRecommendFilmClick: (FilmUiModel) -> Unit,
    onTagClick: (String) -> Unit,
    width: Dp,
    onDismissRequest: () -> Unit,
) {
    // Tag clicked in the end sheet, held until the dialog sheet calls onTagDispatch.
    var pendingTag by remember { mutableStateOf<String?>(null) }
    // Blocks repeated dismissal requests and disables dragging. It is set by a drag dismissal, a
    // tag click or an external dismissal, and cleared only when visible becomes true again.
    var dismissInProgress by remember { mutableStateOf(false) }
    // The remembered lambdas below are keyed on these State holders, so they keep their identity
    // yet always call the latest callbacks.
    val currentOnTagClick = rememberUpdatedState(onTagClick)
    val currentOnDismissRequest = rememberUpdatedState(onDismissRequest)
    // Horizontal shift of the sheet in pixels: 0 is fully shown, widthPx is pushed entirely past
    // the end edge.
    val dragOffsetPx = remember { Animatable(0f) }
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    val widthPx = with(density) { width.toPx() }
    val positionalThresholdPx = with(density) { DescriptionEndSheetPositionalThreshold.toPx() }
    val velocityThresholdPx = with(density) { DescriptionEndSheetVelocityThreshold.toPx() }
    // The spring is remembered once; a visibility threshold of 0.5 px ends the snap-back when the
    // offset is within half a pixel of rest.
    val snapAnimation = remember { spring<Float>(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = 0.5f) }
    val dragState = rememberDraggableState { delta ->
        coroutineScope.dragEndSheetOffset(dragOffsetPx, widthPx, delta)
    }
    // Each time the sheet becomes visible, the dismissal flag is cleared and the offset is snapped
    // to 0, so a reopened sheet starts in place and can be dragged.
    LaunchedEffect(visible) { if (visible) { dismissInProgress = false; dragOffsetPx.snapTo(0f) } }
    // Forwards an outside dismissal only once, and not while a tag is pending, because the tag
    // path has already requested dismissal itself.
    val onDismissRequestInternal = remember(currentOnDismissRequest) {
        {
            if (pendingTag == null && !dismissInProgress) {
                dismissInProgress = true
                currentOnDismissRequest.value.invoke()
            }
        }
    }
    // Clears pendingTag before invoking the callback, so each click is delivered at most once;
    // with no pending tag it does nothing. The trailing Unit gives the lambda a Unit result
    // instead of the nullable result of let.
    val onTagDispatch = remember(currentOnTagClick) {
        {
            pendingTag?.let { tagName ->
                pendingTag = null
                currentOnTagClick.value.invoke(tagName)
            }
            Unit
        }
    }

    // The dialog container is transparent; the Surface below supplies the page colour and rounded
    // start corners.
    ModalDialogSheet(
        visible = visible, onDismissRequest = onDismissRequestInternal,
        side = SheetSide.End,
        containerColor = Color.Transparent,
        onDispatch = onTagDispatch,
    ) {
        // The offset lambda reads the Animatable during layout, and the drag is disabled once a
        // dismissal has started. At density 2 the thresholds are 112 px and 250 px/s. Releasing at
        // 80 px with velocity 300 dismisses, at 80 px with velocity 100 springs back, and a fast
        // fling at 0 px does nothing because the offset must be positive.
        Surface(
            color = MyukoTheme.colorScheme.bgColorPage,
            shape = MyukoTheme.shapes.extraLarge.enable(topStart = true, bottomStart = true),
            modifier = Modifier
                .width(width)
                .fillMaxHeight()
                .offset { endSheetOffset(dragOffsetPx) }
                .draggable(
                    state = dragState,
                    orientation = Orientation.Horizontal,
                    enabled = !dismissInProgress,
                    onDragStopped = { velocity ->
                        // Dismiss once dragged past the threshold or flung fast enough; otherwise spring back.
                        val currentOffset = dragOffsetPx.value
                        val shouldDismiss = currentOffset >= positionalThresholdPx ||
                            (velocity >= velocityThresholdPx && currentOffset > 0f)
                        if (shouldDismiss) {
                            // The flag is set before the callback, so further drags and the
                            // internal dismiss handler are ignored.
                            dismissInProgress = true
                            currentOnDismissRequest.value.invoke()
                        } else {
                            // Below both thresholds the sheet springs back to rest with the
                            // remembered spring.
                            dragOffsetPx.animateTo(0f, animationSpec = snapAnimation)
                        }
                    },
                ),
            content = {
                val onTagClickInternal = remember(currentOnDismissRequest) {
                    { tagName: String ->
                        if (pendingTag == null && !dismissInProgress) {
                            // The tag is stored first and dismissal is requested directly, since
                            // onDismissRequestInternal would reject it once a tag is pending.
                            pendingTag = tagName
                            dismissInProgress = true
                            currentOnDismissRequest.value.invoke()
                        }
                    }
                }
                DescriptionSheetContent(
                    model = model, recommendFilms = recommendFilms,
                    onRecommendFilmClick = onRecommendFilmClick,
                    onTagClick = onTagClickInternal, fixedHeight = null, showDragHandle = false,
                    modifier = Modifier.fillMaxSize().testTag("description_sheet_content"),
                )
            },
        )
    }
}

/**
 * Adds the drag delta to the current offset and clamps it to [0, widthPx]. For example, with a
 * width of 300 px, an offset of 290 plus a delta of 25 becomes 300, and 100 minus 400 becomes 0,
 * so the sheet can never move past its resting position toward the start. Undispatched start runs
 * snapTo right away on the calling thread, up to its first suspension.
 */
private fun CoroutineScope.dragEndSheetOffset(
    dragOffset: Animatable<Float, *>, widthPx: Float, deltaPx: Float,
) {
    val nextOffsetPx = (dragOffset.value + deltaPx).coerceIn(0f, widthPx)
    launch(start = CoroutineStart.UNDISPATCHED) {
        dragOffset.snapTo(nextOffsetPx)
    }
}

/**
 * Only the x axis moves; the float offset is rounded, so 12.6 px becomes 13.
 */
private fun endSheetOffset(dragOffset: Animatable<Float, *>): IntOffset {
    return IntOffset(dragOffset.value.roundToInt(), 0)
}

/**
 * Shared scrollable sheet body.
 *
 * A single [LazyColumn] shows the intro header, the introduction section and, when there are
 * any, the recommendations. [showDragHandle] adds a handle bar at the top.
 */
@Composable
private fun DescriptionSheetContent(
    model: VideoDetailUiModel,
    recommendFilms: List<FilmUiModel>,
    onRecommendFilmClick: (FilmUiModel) -> Unit,
    onTagClick: (String) -> Unit,
    fixedHeight: Dp? = null,
    showDragHandle: Boolean,
    modifier: Modifier = Modifier,
) {
    // Reads the theme's colours and paddings once for use inside the constraint scope.
    val colors = MyukoTheme.colorScheme
    val paddings = MyukoTheme.paddings
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        content = {
            run {
                val itemSpacing = guessYouLikeItemSpacing
                // The width passed excludes paddings.huge on both sides, and the result is raised
                // to at least 3 items per row.
                val itemsPerRow =
                    calculateGuessYouLikeChunksSize(
                        maxWidth = maxWidth - (paddings.huge * 2),
                        horizontalPadding = paddings.huge,
                        itemSpacing = itemSpacing,
                    )
                        .coerceAtLeast(3)
                // A fixed height is clamped to the space offered. For example, 700 dp requested
                // with a maxHeight of 600 dp gives 600, and a negative value (anchor below the
                // window) gives 0. When the height is null, the list fills the available height.
                val sheetHeight = fixedHeight?.coerceIn(minimumValue = 0.dp, maximumValue = maxHeight)
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().then(
                        if (sheetHeight == null) {
                            Modifier.fillMaxHeight()
                        } else {
                            Modifier.height(sheetHeight)
                        }
                    ),
                    contentPadding = PaddingValues(
                        start = paddings.huge,
                        top = paddings.extraColossal,
                        end = paddings.huge,
                        bottom = 34.dp,
                    ),
                ) {
                    // Item order: header, spacer, introduction section, then the recommendations.
                    introHeaderItem(model)
                    headerSpacerItem(paddings)
                    episodeIntroSectionItem(model, onTagClick)
                    // The spacer and the recommendation rows are added only when there is at least
                    // one film.
                    if (recommendFilms.isNotEmpty()) {
                        recommendationsSpacerItem(paddings)
                        episodeRecommendationsItems(
                            items = recommendFilms,
                            itemsPerRow = itemsPerRow,
                            itemSpacing = itemSpacing,
                            itemMinWidth = GuessYouLikeLayoutDefaults.itemMinWidth,
                            contentPadding = PaddingValues(vertical = paddings.medium),
                            sectionTitleColor = colors.brandColor,
                            onRecommendFilmClick = onRecommendFilmClick,
                        )
                    }
                }

                // Drawn after the list in the same box, so the handle sits on top of the list at
                // top centre.
                if (showDragHandle) {
                    DescriptionSheetDragHandle(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = paddings.large),
                    )
                }
            }
        },
    )
}

/**
 * A single lazy item holding the header built from the model's fields.
 */
private fun LazyListScope.introHeaderItem(model: VideoDetailUiModel) {
    item {
        val badgeTag = model.badgeTag
        EpisodeIntroHeader(
            title = model.title, coverUrl = model.coverUrl,
            formattedScore = model.formattedScore,
            scoreValue = model.scoreValue,
            metaTextWithoutDuplicatedTags = model.metaTextWithoutDuplicatedTags,
            episodeStatus = model.episodeStatusText(),
            totalEpisodes = model.totalEpisodes, badgeTag = badgeTag,
            modifier = Modifier.testTag("description_sheet_intro_header"),
        )
    }
}

/**
 * Fixed gap of paddings.huge between the header and the introduction section.
 */
private fun LazyListScope.headerSpacerItem(paddings: Paddings) {
    item {
        Spacer(modifier = Modifier.height(paddings.huge))
    }
}

/**
 * Tag clicks inside the section go to whichever handler the sheet passed in: the bottom-sheet hide
 * path or the end-sheet pending-tag path.
 */
private fun LazyListScope.episodeIntroSectionItem(model: VideoDetailUiModel, onTagClick: (String) -> Unit) {
    item {
        EpisodeIntroductionSection(
            tags = model.tags, director = model.director,
            actors = model.actors, description = model.description,
            onTagClick = onTagClick,
        )
    }
}

/**
 * Same height as the header gap, placed only before non-empty recommendations.
 */
private fun LazyListScope.recommendationsSpacerItem(paddings: Paddings) {
    item {
        Spacer(modifier = Modifier.height(paddings.huge))
    }
}

/**
 * A 39 dp wide bar clipped to a circle shape, which rounds its short ends into a pill.
 */
@Composable
private fun DescriptionSheetDragHandle(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .width(39.dp)
            .height(DescriptionSheetDragHandleBarHeight)
            .clip(CircleShape)
            .background(MyukoTheme.colorScheme.componentBorder),
    )
}
