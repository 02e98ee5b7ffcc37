package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.LocalLoadingAnimationsEnabled
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.core.ui.foundation.widgets.SkeletonShimmerBandWidth
import com.yy.myuko.core.ui.foundation.widgets.SkeletonShimmerEasing
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState

private val SkeletonNeutralBase = SkeletonColors.blockLight

/**
 * Null outside CategoryLoadingContent. Being static, a new value recomposes the whole provided
 * subtree.
 */
internal val LocalHomeSkeletonShimmer =
    staticCompositionLocalOf<HomeSkeletonShimmer?> { null }

internal val LocalHomeLoadMoreFooter =
    compositionLocalOf<HomeLoadMoreFooter?> { null }

/**
 * Reads false wherever no provider is present.
 */
val LocalHomeSplashOverlayCompleted =
    compositionLocalOf { false }

@Composable
private fun CategoryContentAnimated(
    state: CategoryContentState,
    model: CategoryContentUiModel?,
    content: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    onRetry: () -> Unit,
) {
    DebugSkeletonHold {
        // States with equal getContentKey results share one content slot, so switching between
        // them does not animate.
        AnimatedContent(
            targetState = state,
            transitionSpec = MyukoTheme.motionScheme.animatedContent.standard,
            label = "CategoryContent",
            contentKey = { contentState -> getContentKey(contentState) },
        ) { contentState ->
            when (contentState) {
                is CategoryContentState.Idle, is CategoryContentState.Loading -> CategoryLoadingContent()
                is CategoryContentState.Error -> CategoryErrorContent(contentState.message, onRetry)
                is CategoryContentState.Content -> {
                    // A Content state with a null model renders nothing.
                    if (model != null) {
                        content(model, model.banners)
                    }
                }
            }
        }
    }
}

@Composable
private fun CategoryErrorContent(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // An empty message falls back to the placeholder's default text.
        StatusPlaceholder(StatusState.Error(onRetry, if (message.isEmpty()) null else message))
    }
}

@Composable
private fun CategoryLoadingContent(modifier: Modifier = Modifier) {
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    val blockColor = SkeletonColors.block(isDark)
    val shimmerColor = SkeletonColors.shimmerOverBlock(isDark)
    // One cycle waits 200 ms, then runs 1500 ms. Restart jumps back to 0 with no reverse pass.
    val progress: State<Float> = if (LocalLoadingAnimationsEnabled.current) {
        rememberInfiniteTransition(label = "HomeSkeleton").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, 200, SkeletonShimmerEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "HomeSkeletonProgress",
        )
    } else {
        // Remembered so that the same State instance survives recomposition and keeps the shimmer
        // key above stable; with animations off, progress stays at 0f.
        remember { mutableFloatStateOf(0f) }
    }
    val density = LocalDensity.current
    val rootOffset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }
    val topPadding = MyukoTheme.paddings.huge
    val bottomPadding = MyukoTheme.paddings.huge
    val itemSpacing = MyukoTheme.paddings.medium
    val horizontalPadding = MyukoTheme.paddings.large
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // For a 400 px wide, 800 px tall box, diagonal = 800 * 0.5736 + 400 * 0.8192 = 786.56 px.
        val width = with(density) { maxWidth.toPx() }
        // Length of the shimmer sweep along the tilted diagonal of the box.
        val diagonal = with(density) { maxHeight.toPx() } * 0.5736f + width * 0.8192f
        val halfBand = with(density) { SkeletonShimmerBandWidth.toPx() } / 2f
        // Keyed on the progress State object, not its value, so the shimmer is rebuilt only on
        // size, band or color changes. rootOffset is the same remembered instance each time, so
        // position updates never rebuild it.
        val shimmer = remember(diagonal, halfBand, blockColor, shimmerColor, progress) {
            HomeSkeletonShimmer(progress, rootOffset, diagonal, halfBand, blockColor, shimmerColor)
        }
        CompositionLocalProvider(LocalHomeSkeletonShimmer provides shimmer) {
            // rootOffset is written from the Column's onGloballyPositioned, which comes before
            // padding, so it holds the unpadded top-left in root coordinates.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { rootOffset.value = it.positionInRoot() }
                    .padding(
                        start = horizontalPadding,
                        top = topPadding,
                        end = horizontalPadding,
                        bottom = bottomPadding,
                    ),
                verticalArrangement = Arrangement.spacedBy(itemSpacing),
            ) {}
        }
    }
}
