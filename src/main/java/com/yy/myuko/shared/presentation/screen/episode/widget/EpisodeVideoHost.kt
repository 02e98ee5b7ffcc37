/*
 * Lets an episode screen draw its video players on one host layer beneath its controls, instead of
 * inside the screen's own layout. EpisodeVideoHost keeps the hosted players and a placement
 * through EpisodeVideoSurfaces, and passes that placement and the current presentation down
 * through composition locals. An EpisodeVideo inside the content claims the placement with an
 * owner token and reports, in root coordinates, where the video should appear. The host measures
 * and places each mounted player at the bounds the transition derives from that target. It records
 * the controls into graphics layers, so on a mode change the old and new controls can be
 * cross-faded and stretched around the moving video.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.foundation.animate.LocalSharedTransitionScope
import com.yy.myuko.feature.videoplayer.diag.SurfaceDiag
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import org.tallator.mediamp.MediampPlayer
import kotlin.math.roundToInt

/**
 * Null means no enclosing EpisodeVideoHost, so EpisodeVideo draws its player itself and
 * episodeVideoBackgroundColor returns black.
 */
private val LocalEpisodeVideoPlacement: ProvidableCompositionLocal<EpisodeVideoPlacement?> =
    staticCompositionLocalOf { null }

/**
 * Default used by an EpisodeVideo outside any host; inside a host it is replaced by the host's
 * current presentation.
 */
private val LocalEpisodeVideoPresentation: ProvidableCompositionLocal<EpisodeVideoPresentation> =
    staticCompositionLocalOf {
        EpisodeVideoPresentation(
            screenMode = ScreenMode.NarrowNormal,
            isInPictureInPictureMode = false,
        )
    }

/**
 * Shows [player] in place. When an enclosing [EpisodeVideoHost] hosts this player, only a placeholder
 * box is laid out here and its bounds are reported to the host, which draws the video itself.
 */
@Composable
fun EpisodeVideo(
    player: MediampPlayer,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    containerModifier: Modifier = Modifier,
) {
    val placement = LocalEpisodeVideoPlacement.current
    if (placement != null && placement.hosted.any { it === player }) {
        val presentation = LocalEpisodeVideoPresentation.current
        // Token for this call site as owner of the placement; a new one is made whenever the
        // placement changes, so a holder of an older placement never matches.
        val owner = remember(placement) { Any() }
        // After each composition, pushes shape and container modifier only while this call still
        // owns the placement, so a second EpisodeVideo for the same player that lost ownership
        // cannot overwrite them.
        SideEffect {
            if (placement.owner === owner) {
                placement.shape = shape
                placement.surfaceModifier = containerModifier
            }
        }
        // On leaving composition or on a new placement, clears the owner only if it is still this
        // token; if another call has already taken over, its ownership is kept. With no owner, the
        // host draws the video at alpha 0.
        DisposableEffect(placement, owner) {
            onDispose {
                if (placement.owner === owner) {
                    placement.owner = null
                    SurfaceDiag.log("owner_release", null, player, "")
                }
            }
        }
        // Placeholder sized by the modifier alone; each time it is positioned it reports geometry
        // and takes ownership, so the EpisodeVideo positioned last wins.
        Box(
            modifier.onGloballyPositioned { coordinates ->
                placement.shape = shape
                placement.surfaceModifier = containerModifier
                val root = coordinates.findRootCoordinates().size
                // The target holds the unclipped rect at the root position, the bounds as clipped
                // by ancestors, and whether the root is wider than tall; for example, a 2400x1080
                // root gives true.
                placement.target =
                    EpisodeVideoTarget(
                        presentation,
                        Rect(coordinates.positionInRoot(), coordinates.size.toSize()),
                        coordinates.boundsInRoot(),
                        root.width > root.height,
                    )
                if (placement.owner !== owner) {
                    SurfaceDiag.log("owner_acquire", null, player, "at=${presentation.diagLabel()}")
                }
                placement.owner = owner
            },
        )
    } else {
        // There is no enclosing host, or the host does not list this player, so the player is
        // drawn here with both modifiers chained.
        VideoPlayer(
            player,
            modifier.then(containerModifier),
            false,
        )
    }
}

/**
 * Hosts the episode players on one full-size layer: each mounted video is measured to the bounds of
 * the current placement target and positioned there, players other than the active one are moved
 * off-screen. The backdrop is painted behind the video and the [content].
 */
@Composable
fun EpisodeVideoHost(
    player: MediampPlayer,
    mode: ScreenMode = ScreenMode.NarrowNormal,
    requestedMode: ScreenMode = mode,
    inPictureInPicture: Boolean = false,
    hosted: List<MediampPlayer> = emptyList(),
    showBackdrop: () -> Boolean = { true },
    videoContent: @Composable (MediampPlayer, Modifier) -> Unit = { _, _ -> },
    content: @Composable () -> Unit,
) {
    // The surfaces object lives as long as the host. A placement that differs from the last one
    // re-keys the transition, the control layers and the measure policy below.
    val surfaces = remember { EpisodeVideoSurfaces() }
    val placement = surfaces.update(player, hosted)
    val mountedPlayers = surfaces.mounted

    val transition = remember(placement) { EpisodeVideoTransition() }
    // The two layers are remembered for the host's lifetime, while the EpisodeControlLayers
    // wrapper holding their state is rebuilt for each placement.
    val previousVideoLayer = rememberGraphicsLayer()
    val currentVideoLayer = rememberGraphicsLayer()
    val controlLayers =
        remember(placement) { EpisodeControlLayers(previousVideoLayer, currentVideoLayer) }
    // Rebuilt on every composition and compared by equality in the draw pass below to detect a
    // mode change.
    val presentation =
        EpisodeVideoPresentation(
            screenMode = mode,
            isInPictureInPictureMode = inPictureInPicture,
            requestedScreenMode = requestedMode,
        )
    // Logs once per change of the diagnostic label and mirrors it into SurfaceDiag.screenMode.
    val lastMode = remember { SurfaceDiagModeMemo() }
    SideEffect {
        val label = presentation.diagLabel()
        if (lastMode.last != label) {
            val previousLabel = lastMode.last
            lastMode.last = label
            SurfaceDiag.screenMode = label
            SurfaceDiag.log("mode_change", null, player, "from=$previousLabel")
        }
    }
    // Restarts whenever the placement or transition changes; follow drives the animated bounds
    // that boundsFor returns during measuring and drawing.
    LaunchedEffect(placement, transition) {
        transition.follow(placement)
    }
    // The host's position in the root, subtracted from root-space target bounds to get host-local
    // coordinates.
    val hostPosition = remember { mutableStateOf(Offset.Zero) }

    // showBackdrop is called during drawing, so its answer is checked on each redraw of this box.
    Box(
        Modifier.fillMaxSize()
            .drawBehind { if (showBackdrop()) drawRect(Color.Black) }
            .clipToBounds()
            .onGloballyPositioned { hostPosition.value = it.positionInRoot() },
    ) {
        // Every mounted player gets the same fixed size: the transition's bounds for the target,
        // or Rect.Zero if there are none, rounded and held at a minimum of 1px, so a 0x0 rect
        // measures 1x1. The layout itself fills the incoming max constraints.
        val videoLayoutMeasurePolicy =
            remember(transition, placement) {
                MeasurePolicy { measurables, constraints ->
                    val bounds = transition.boundsFor(placement.target) ?: Rect.Zero
                    val childConstraints =
                        Constraints.fixed(
                            bounds.width.roundToInt().coerceAtLeast(1),
                            bounds.height.roundToInt().coerceAtLeast(1),
                        )
                    val measured = measurables.map { it.layoutId to it.measure(childConstraints) }
                    // For example, bounds with top-left (0,300) and the host at (0,100) are placed
                    // at (0,200).
                    val offset = bounds.topLeft - hostPosition.value
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        val x = offset.x.roundToInt()
                        val y = offset.y.roundToInt()
                        // Players other than the active one are parked outside the visible area.
                        val parkedShift = constraints.maxWidth * 2
                        val activePlayer = placement.player
                        for ((id, placeable) in measured) {
                            // A single mounted player is placed on target even if it is not the
                            // active one. With a 1080px max width, the other players land at
                            // x+2160, beyond the clipped edge of the host box.
                            placeable.place(
                                if (measured.size > 1 && id !== activePlayer) x + parkedShift else x,
                                y,
                            )
                        }
                    }
                }
            }
        Layout(
            content = {
                if (placement.target != null) {
                    mountedPlayers.forEach { videoPlayer ->
                        key(videoPlayer) {
                            videoContent(
                                videoPlayer,
                                Modifier
                                    .layoutId(videoPlayer)
                                    .fillMaxSize()
                                    .graphicsLayer {
                                        // The video stays invisible while no placeholder owns the
                                        // placement.
                                        alpha = if (placement.owner != null) 1f else 0f
                                        clip = true
                                        shape =
                                            object : Shape {
                                                override fun createOutline(
                                                    size: Size,
                                                    layoutDirection: LayoutDirection,
                                                    density: Density,
                                                ): Outline =
                                                    placement.shape.createOutline(size, layoutDirection, density)
                                            }
                                    }
                                    .then(placement.surfaceModifier),
                            )
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            measurePolicy = videoLayoutMeasurePolicy,
        )
        // Content is recorded into graphics layers rather than drawn straight to the canvas, so
        // the previous frame of controls can be kept and cross-faded on a mode change.
        Box(
            Modifier
                .fillMaxSize()
                .drawWithContent {
                    val target = placement.target
                    val isWideViewport = size.width > size.height
                    // When the presentation and viewport orientation are unchanged, the layers
                    // keep their roles and only the current one is re-recorded.
                    val sameModeAndViewport =
                        controlLayers.presentation == presentation &&
                            controlLayers.isWideViewport == isWideViewport
                    if (!sameModeAndViewport) {
                        val previousPresentation = controlLayers.presentation
                        // Old controls are kept only if neither side is in PiP and wideness
                        // matches across old and new actual and requested modes, between the new
                        // actual and requested modes, and between the viewport and both its last
                        // value and the mode. Because this branch runs only on a change, keeping
                        // means the presentation changed while the viewport orientation stayed the
                        // same.
                        val retainPrevious =
                            previousPresentation != null &&
                                !previousPresentation.isInPictureInPictureMode &&
                                !presentation.isInPictureInPictureMode &&
                                previousPresentation.screenMode.isWide ==
                                presentation.screenMode.isWide &&
                                previousPresentation.requestedScreenMode.isWide ==
                                presentation.requestedScreenMode.isWide &&
                                presentation.screenMode.isWide ==
                                presentation.requestedScreenMode.isWide &&
                                controlLayers.isWideViewport == isWideViewport &&
                                presentation.screenMode.isWide == isWideViewport
                        // Swapping makes previous hold the last recorded frame of the old
                        // controls, while current is overwritten by the record below. The last
                        // video bounds become the starting rect for the old controls.
                        if (retainPrevious) {
                            val current = controlLayers.current
                            controlLayers.current = controlLayers.previous
                            controlLayers.previous = current
                            controlLayers.previousVideoBounds = controlLayers.videoBounds
                        } else {
                            // Recording nothing empties the layer, so no old controls can be
                            // drawn.
                            controlLayers.previous.record { }
                            controlLayers.previousVideoBounds = null
                        }
                        controlLayers.retainsPreviousContent = retainPrevious
                        // Leaving NarrowFull for another mode still retains the old frame, but it
                        // is drawn at alpha 0 from the start.
                        controlLayers.hidesPreviousContent =
                            retainPrevious &&
                                hidesPreviousControls(
                                    from = previousPresentation?.screenMode,
                                    to = presentation.screenMode,
                                )
                        controlLayers.presentation = presentation
                        controlLayers.isWideViewport = isWideViewport
                    }
                    // Re-recorded on every draw, after any swap, so current always holds this
                    // frame's controls.
                    controlLayers.current.record { this@drawWithContent.drawContent() }

                    // sourceBounds is where the placeholder sits now, and targetBounds is where
                    // the transition currently draws the video, both in host-local coordinates.
                    val sourceBounds = target?.bounds?.translate(-hostPosition.value)
                    val targetBounds = transition.boundsFor(target)?.translate(-hostPosition.value)
                    val previousVideoBounds = controlLayers.previousVideoBounds
                    // Cross-fades only when retained content exists, an owner reported a target
                    // for exactly this presentation and viewport, and the transition is still
                    // running outside PiP.
                    if (
                        controlLayers.retainsPreviousContent &&
                        placement.owner != null &&
                        target != null &&
                        target.presentation == presentation &&
                        target.isWideViewport == isWideViewport &&
                        sourceBounds != null &&
                        targetBounds != null &&
                        previousVideoBounds != null &&
                        transition.isTransitioning(presentation) &&
                        !presentation.isInPictureInPictureMode
                    ) {
                        // For example, a contentFraction of 0.3 draws the new controls at alpha
                        // 0.3 and the old ones at 0.7, or at 0 when hidesPreviousContent is set.
                        val contentFraction = transition.contentFraction(presentation)
                        val previousFraction =
                            if (controlLayers.hidesPreviousContent) 0f else 1f - contentFraction
                        // Old controls are warped from the video bounds saved before the change,
                        // and new controls from the placeholder's current bounds, both toward the
                        // animated bounds.
                        drawEpisodeControls(
                            layer = controlLayers.previous,
                            sourceBounds = previousVideoBounds,
                            targetBounds = targetBounds,
                            fraction = previousFraction,
                        )
                        drawEpisodeControls(
                            layer = controlLayers.current,
                            sourceBounds = sourceBounds,
                            targetBounds = targetBounds,
                            fraction = contentFraction,
                        )
                    } else {
                        // Reset because drawEpisodeControls leaves its fraction set as the layer's
                        // alpha.
                        controlLayers.current.alpha = 1f
                        drawLayer(controlLayers.current)
                        // Once the transition ends, the retained frame is emptied and the flag
                        // cleared, so later frames take this branch and draw only current.
                        if (controlLayers.retainsPreviousContent && !transition.isTransitioning(presentation)) {
                            controlLayers.previous.record { }
                            controlLayers.retainsPreviousContent = false
                        }
                    }
                    // Saved on every frame so a later mode change can start the old controls from
                    // the last placeholder bounds.
                    controlLayers.videoBounds = sourceBounds
                }
                .pointerInput(placement, transition, presentation) {
                    // Reads each pointer event without consuming it and restarts when a key
                    // changes; it listens on the Final pass during a transition and on the Initial
                    // pass otherwise.
                    awaitPointerEventScope {
                        while (true) {
                            val pass =
                                if (transition.isTransitioning(presentation)) PointerEventPass.Final
                                else PointerEventPass.Initial
                            awaitPointerEvent(pass)
                        }
                    }
                },
        ) {
            // An EpisodeVideo inside this content reads the placement and presentation from here
            // and reports geometry instead of drawing the player.
            CompositionLocalProvider(
                LocalEpisodeVideoPlacement provides placement,
                LocalEpisodeVideoPresentation provides presentation,
                content = content,
            )
        }
    }
}

/**
 * Draws [layer] with the given alpha so that the part of it around [sourceBounds] follows the edges
 * of [targetBounds], and the part inside [sourceBounds] is scaled into [targetBounds].
 */
private fun DrawScope.drawEpisodeControls(
    layer: GraphicsLayer,
    sourceBounds: Rect,
    targetBounds: Rect,
    fraction: Float,
) {
    // Nothing is drawn at zero alpha; a zero source width would make the scale below infinite.
    if (fraction <= 0f || sourceBounds.width <= 0f) return
    // Alpha is set on the layer itself, so it applies to all five draws below and stays set after
    // return.
    layer.alpha = fraction.coerceIn(0f, 1f)
    val centerDelta = targetBounds.center - sourceBounds.center
    val topDelta = targetBounds.top - sourceBounds.top
    val bottomDelta = targetBounds.bottom - sourceBounds.bottom
    val leftDelta = targetBounds.left - sourceBounds.left
    val rightDelta = targetBounds.right - sourceBounds.right
    // Outside the target rect, four bands of the layer are drawn, each shifted so its outer edge
    // follows the matching target edge while staying centred. For example, the band above the
    // source moves vertically by the top delta and horizontally by the centre delta.
    clipRect(
        targetBounds.left,
        targetBounds.top,
        targetBounds.right,
        targetBounds.bottom,
        ClipOp.Difference,
    ) {
        withTransform({ translate(centerDelta.x, topDelta) }) {
            clipRect(0f, 0f, size.width, sourceBounds.top, ClipOp.Intersect) {
                drawLayer(layer)
            }
        }
        withTransform({ translate(centerDelta.x, bottomDelta) }) {
            clipRect(0f, sourceBounds.bottom, size.width, size.height, ClipOp.Intersect) {
                drawLayer(layer)
            }
        }
        // The side bands cover only the source's vertical span, so in layer space they do not
        // overlap the top and bottom bands.
        withTransform({ translate(leftDelta, centerDelta.y) }) {
            clipRect(0f, sourceBounds.top, sourceBounds.left, sourceBounds.bottom, ClipOp.Intersect) {
                drawLayer(layer)
            }
        }
        withTransform({ translate(rightDelta, centerDelta.y) }) {
            clipRect(sourceBounds.right, sourceBounds.top, size.width, sourceBounds.bottom, ClipOp.Intersect) {
                drawLayer(layer)
            }
        }
    }
    // A uniform scale is taken from the widths only; when the aspect ratios differ, the excess
    // height is cut off by the target clip.
    val scale = targetBounds.width / sourceBounds.width
    // Places the scaled source centre on the target centre. Source 100..300 x 0..200 (centre
    // 200,100) into target 0..100 x 0..100 (centre 50,50) gives scale 0.5 and offset (-50,0), and
    // 200*0.5-50 = 50.
    val scaledOffset = targetBounds.center - sourceBounds.center * scale
    clipRect(
        targetBounds.left,
        targetBounds.top,
        targetBounds.right,
        targetBounds.bottom,
        ClipOp.Intersect,
    ) {
        withTransform({
            translate(scaledOffset.x, scaledOffset.y)
            scale(scale, scale, Offset.Zero)
        }) {
            // This clip is in layer coordinates under the transform, so only the source-rect part
            // of the layer is scaled into the target.
            clipRect(
                sourceBounds.left,
                sourceBounds.top,
                sourceBounds.right,
                sourceBounds.bottom,
                ClipOp.Intersect,
            ) {
                drawLayer(layer)
            }
        }
    }
}

/**
 * For example, NarrowFull with NarrowNormal requested in PiP gives
 * "NarrowFull(req=NarrowNormal)+pip"; matching modes without PiP give only the mode name.
 */
internal fun EpisodeVideoPresentation.diagLabel(): String =
    buildString {
        append(screenMode.name)
        if (requestedScreenMode != screenMode) {
            append("(req=")
            append(requestedScreenMode.name)
            append(')')
        }
        if (isInPictureInPictureMode) {
            append("+pip")
        }
    }

/**
 * A null source mode, or staying in NarrowFull, gives false.
 */
fun hidesPreviousControls(from: ScreenMode?, to: ScreenMode): Boolean =
    from == ScreenMode.NarrowFull && to != ScreenMode.NarrowFull

/**
 * True only while the transition heads to Visible and has not reached it; exiting or settled
 * states give false.
 */
fun isPageEntering(currentState: EnterExitState, targetState: EnterExitState): Boolean =
    targetState == EnterExitState.Visible && currentState != EnterExitState.Visible

/**
 * Returns whether the backdrop should be drawn: while a shared-element page is entering it is hidden,
 * otherwise it is always shown.
 */
@Composable
internal fun rememberEpisodeBackdropVisibility(
    loadingKey: String?,
): () -> Boolean {
    // The page animates only with a loading key and a shared transition scope; otherwise the
    // backdrop is always on.
    val animatesPage = loadingKey != null && LocalSharedTransitionScope.current != null
    val transition = if (animatesPage) LocalAnimatedVisibilityScope.current.transition else null
    // The lambda reads the transition state when it is called, so a caller drawing later sees the
    // state at draw time. It is rebuilt only when the transition object changes.
    return remember(transition) {
        if (transition == null) {
            { true }
        } else {
            { !isPageEntering(transition.currentState, transition.targetState) }
        }
    }
}

/**
 * Black outside any host; transparent inside one, so the video the host draws beneath the content
 * shows through.
 */
@Composable
fun episodeVideoBackgroundColor(): Color =
    if (LocalEpisodeVideoPlacement.current == null) Color.Black else Color.Transparent

/**
 * Paints a bar along each edge with a non-zero inset, using layout direction for left and right;
 * where two bars meet, the corner is painted twice in the same color.
 */
fun Modifier.episodeInsetsBackdrop(
    insets: WindowInsets,
    color: Color = Color.Black,
): Modifier =
    drawBehind {
        val top = insets.getTop(this).toFloat()
        val bottom = insets.getBottom(this).toFloat()
        val left = insets.getLeft(this, layoutDirection).toFloat()
        val right = insets.getRight(this, layoutDirection).toFloat()
        if (top > 0f) drawRect(color, Offset.Zero, Size(size.width, top))
        if (bottom > 0f) {
            drawRect(color, Offset(0f, size.height - bottom), Size(size.width, bottom))
        }
        if (left > 0f) drawRect(color, Offset.Zero, Size(left, size.height))
        if (right > 0f) {
            drawRect(color, Offset(size.width - right, 0f), Size(right, size.height))
        }
    }
