/*
 * Turns composables into paired container endpoints for Compose shared-element transitions. The
 * SharedTransitionScope comes from a parameter or from LocalSharedTransitionScope.
 * sharedContainerTransform keys a shared content state by its token, so a source and a destination
 * with the same token animate between each other's bounds through sharedBounds.
 * isContainerTransformEnabled decides, per role, whether geometry animation runs for a pair of
 * visibility states. ParentClip makes overlay rendering reuse the clip path of a parent shared
 * element.
 */
package com.yy.myuko.core.ui.foundation.animate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.LookaheadScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Defaults to null, so without a provider sharedContainerTransform returns the modifier unchanged.
 */
val LocalSharedTransitionScope: ProvidableCompositionLocal<SharedTransitionScope?> =
    compositionLocalOf { null }

private val LocalAnimateBoundsScope: ProvidableCompositionLocal<LookaheadScope?> =
    compositionLocalOf { null }

/**
 * Both bounds arguments are ignored, so every transition uses the same 300 ms tween with
 * EmphasizedEasing whatever the start and end rects are.
 */
private val DefaultBoundsTransform: BoundsTransform = BoundsTransform { _, _ ->
    tween(
        durationMillis = 300,
        easing = EmphasizedEasing,
    )
}

/**
 * 存在父级共享内容状态时，沿用其在 overlay 中的裁剪路径。
 */
private val ParentClip: SharedTransitionScope.OverlayClip = object : SharedTransitionScope.OverlayClip {
    // Gives null when there is no parent shared content state; bounds, layout direction and
    // density do not affect the result.
    override fun getClipPath(
        sharedContentState: SharedTransitionScope.SharedContentState,
        bounds: Rect,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Path? = sharedContentState.parentSharedContentState?.clipPathInOverlay
}

/**
 * 判断指定容器过渡端点是否需要启用几何动画。
 */
internal fun isContainerTransformEnabled(
    role: ContainerTransformRole,
    currentState: EnterExitState,
    targetState: EnterExitState,
): Boolean {
    return when (role) {
        // The source animates while leaving or once already Visible. It is off only when heading
        // to Visible from another state: current PreEnter with target Visible gives false || false
        // = false.
        ContainerTransformRole.Source -> targetState != EnterExitState.Visible || currentState == EnterExitState.Visible
        // The destination animates unless it is heading to PostExit, so it stays on while entering
        // or shown.
        ContainerTransformRole.Destination -> targetState != EnterExitState.PostExit
    }
}

/**
 * 将当前 composable 声明为共享容器的源或目的端，需要稳定 token 成对使用。
 *
 * 基于 `sharedBounds` 实现；[scope] 为 null 时原样返回当前 modifier。
 */
@Composable
fun Modifier.sharedContainerTransform(
    token: String,
    role: ContainerTransformRole,
    scope: SharedTransitionScope? = LocalSharedTransitionScope.current,
    animatedVisibilityScope: AnimatedVisibilityScope? = null,
    boundsTransform: BoundsTransform = DefaultBoundsTransform,
    resizeMode: SharedTransitionScope.ResizeMode = SharedTransitionScope.ResizeMode.RemeasureToBounds,
    overlayClip: SharedTransitionScope.OverlayClip = ParentClip,
    renderInOverlayDuringTransition: Boolean = true,
): Modifier {
    val activeScope = scope ?: return this

    // An explicit animatedVisibilityScope argument wins over the composition local.
    val resolvedAnimatedVisibilityScope =
        animatedVisibilityScope ?: LocalAnimatedVisibilityScope.current

    // The config is rebuilt only when role or the resolved visibility scope changes, so the shared
    // content state gets a stable object across recompositions.
    val config = remember(role, resolvedAnimatedVisibilityScope) {
        ForwardOnlyContainerConfig(
            role = role,
            animatedVisibilityScope = resolvedAnimatedVisibilityScope,
        )
    }

    // Equal tokens on both ends give equal keys, which is what pairs source and destination.
    val sharedContentState = activeScope.rememberSharedContentState(
        key = ContainerTransformKey(token),
        config = config,
    )

    return with(activeScope) {
        this@sharedContainerTransform.sharedBounds(
            sharedContentState = sharedContentState,
            animatedVisibilityScope = resolvedAnimatedVisibilityScope,
            boundsTransform = boundsTransform,
            resizeMode = resizeMode,
            renderInOverlayDuringTransition = renderInOverlayDuringTransition,
            clipInOverlayDuringTransition = overlayClip,
        )
    }
}
