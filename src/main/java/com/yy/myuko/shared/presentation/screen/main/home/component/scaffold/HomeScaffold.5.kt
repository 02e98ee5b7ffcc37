package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.effect.OnPagerSettledEffect
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import com.yy.myuko.shared.presentation.screen.main.home.HomeState
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel
import kotlinx.coroutines.flow.MutableStateFlow

// Fills the area behind the header with the given color, faded by the backdrop alpha.
private fun homeImmersiveScaffoldBodyDrawBehind(
    color: Color,
    headerBackdropAlpha: State<Float>,
    drawScope: DrawScope,
) {
    val originalAlpha: Float = color.alpha
    // Scales the color's own alpha rather than replacing it, so a color at 0.5 alpha with backdrop
    // 0.4 draws at 0.2.
    drawScope.drawRect(color = color.copy(alpha = headerBackdropAlpha.value * originalAlpha))
}

// Records the header's bottom edge in root coordinates.
private fun homeImmersiveScaffoldBodyMeasureHeader(
    state: HomeImmersiveScaffoldState,
    it: LayoutCoordinates,
) {
    // Bottom edge is top plus height: a header at y 24 with height 56 records 80.
    state.setHeaderBottomPx(it.positionInRoot().y + it.size.height)
}

// Places both groups of placeables at the origin, the first group below the second.
private fun homeImmersiveScaffoldBodyPlace(
    firstPlaceables: List<Placeable>,
    secondPlaceables: List<Placeable>,
    placementScope: Placeable.PlacementScope,
) {
    // The second group is placed after the first, so it draws on top when they overlap.
    with(placementScope) {
        firstPlaceables.forEach { placeable ->
            placeable.placeRelative(0, 0)
        }
        secondPlaceables.forEach { placeable ->
            placeable.placeRelative(0, 0)
        }
    }
}

@Composable
private fun HomeLoadedContent(
    pagerState: PagerState,
    categories: List<CategoryUiModel>,
    categoryIndex: Int,
    bindsValue: BindsValue,
    topReserve: Dp,
    bottomReserve: Dp,
    categoryContents: Map<String, CategoryContentState>,
    guide: GuideUiModel,
    contentContent: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    defaultContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    pagerSpacing: Dp,
    onEvent: (HomeAction) -> Unit,
    immersiveContentLayout: HomeImmersiveLayout = HomeImmersiveLayout.None,
    contentReserveTop: Dp = 0.dp,
) {
    OnPagerSettledEffect(pagerState, categoryIndex) { index ->
        onEvent(HomeAction.SelectCategory(index))
    }
    UpdateHomeScaffoldBinds(
        bindsValue,
        bottomReserve,
        topReserve,
        categories,
        categoryContents,
        guide,
        pagerState.currentPage,
    )
    // Requests the selected category's content if it has not been loaded yet.
    LaunchedEffect(categoryIndex) {
        // An out-of-range index, including any index into an empty list, loads nothing.
        val category = categories.getOrNull(categoryIndex) ?: return@LaunchedEffect
        // A category with no entry yet counts as Idle, so it gets its first load request.
        val state = categoryContents[category.id] ?: CategoryContentState.Idle
        if (state is CategoryContentState.Idle) {
            onEvent(HomeAction.Content.Load(category.id))
        }
    }
    HomeCategoryPager(
        pagerState,
        categories,
        categoryIndex,
        categoryContents,
        contentContent,
        defaultContent,
        pagerSpacing,
        onEvent,
        immersiveContentLayout,
        contentReserveTop,
    )
}

@Composable
public fun HomeScaffold(
    backgroundBox: @Composable () -> Unit,
    header: @Composable (List<String>, (Int) -> Unit) -> Unit,
    contents: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    defaultContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    contentPadding: PaddingValues = PaddingValues(),
    onEvent: (HomeAction) -> Unit,
) {
    val bindsValue = LocalBindsValue.current
    // qualifiedName is null for local or anonymous classes, hence the toString fallback.
    val key = HomeState::class.qualifiedName ?: HomeState::class.toString()
    // The lookup is remembered per key, so a missing binding fails on first composition with the
    // key in the message.
    val flow = remember(key) { bindsValue.valueStates[key] as MutableStateFlow<*>? }
        ?: error("No value found for key: $key")
    val flowState = flow.collectAsState()
    // A bound value that is not a HomeState becomes null, which leaves the screen empty.
    val homeState = remember(key) { derivedStateOf { flowState.value as? HomeState } }
    val scaffoldState by remember(homeState) {
        derivedStateOf { homeState.value?.toHomeScaffoldState() }
    }
    // Nothing is shown until a HomeState has been bound.
    val state = scaffoldState ?: return
    HomeScaffoldContent(
        state,
        bindsValue,
        contentPadding.calculateBottomPadding(),
        backgroundBox,
        header,
        contents,
        defaultContent,
        onEvent,
    )
}
