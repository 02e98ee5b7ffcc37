package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.shared.presentation.screen.main.home.CategoriesLoadState
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import kotlinx.coroutines.delay

/// 首页加载中：渲染分区内容骨架。
@Composable
private fun CategoryLoadingContent(modifier: Modifier = Modifier) {
    // 骨架列在窗口中的位置
    val categoryAreaWindowPosition = remember { mutableStateOf(Offset.Zero) }
    val moduleSpacing = MyukoTheme.spacing.medium
    val placeholderWidth = MyukoTheme.value.headlineMedium.width
    val placeholderHeight = MyukoTheme.value.labelMedium.height4
    val lineWidth = MyukoTheme.value.bodySmall.width6
    Box(modifier = modifier) {
        // onGloballyPositioned sits before verticalScroll, so it records the column's frame in the
        // window, which does not move as the content scrolls.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates ->
                        categoryAreaWindowPosition.value = coordinates.localToWindow(Offset.Zero)
                    }
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = 0.dp,
                        vertical = MyukoTheme.paddings.large,
                    ),
            verticalArrangement = Arrangement.spacedBy(moduleSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // One banner skeleton, then three module skeletons, all spaced by moduleSpacing.
            SkeletonBanner()
            repeat(3) { index ->
                SkeletonVideoModule(
                    index,
                    placeholderWidth,
                    placeholderHeight,
                    lineWidth,
                )
            }
        }
    }
}

/**
 * 首页内容区骨架屏调试用：[holdMillis] 大于 0 时先展示骨架屏，停留指定毫秒后再展示 [content]；
 * 小于等于 0 时直接展示 [content]。
 */
@Composable
fun DebugSkeletonHold(
    holdMillis: Long = HomeSkeletonDebug.holdMillis,
    content: @Composable () -> Unit,
) {
    // Zero or negative skips the remembered state and the effect entirely, so content is shown on
    // the first frame.
    if (holdMillis <= 0L) {
        content()
        return
    }

    var holding by remember { mutableStateOf(true) }
    // Keyed on Unit, so the delay starts once per entry into composition; a later change to
    // holdMillis does not restart or shorten it, and once holding turns false it stays false until
    // this leaves composition.
    LaunchedEffect(Unit) {
        delay(holdMillis)
        holding = false
    }

    if (holding) {
        // Called without a modifier, so this skeleton gets no immersive top inset, unlike the
        // Loading branch in HomeCategoriesArea.
        CategoryLoadingContent()
    } else {
        content()
    }
}

@Composable
private fun HomeCategoriesArea(
    categoriesState: CategoriesLoadState,
    categoryPager: PagerState,
    visibleCategories: List<CategoryUiModel>,
    selectedTabIndex: Int,
    layoutCoordinates: BindsValue,
    layoutRecomposeKey: Dp,
    maxPageOffset: Dp,
    scaffoldState: HomeScaffoldState,
    categoryHeaderContent: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    renderCategoryContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    bannerHeightPx: Dp,
    onAction: (HomeAction) -> Unit,
    layout: HomeImmersiveLayout = HomeImmersiveLayout.None,
    topBannerImageHeightPx: Dp = 0.dp,
) {
    val contentInsetTop =
        homeImmersivePageInsets(
            layout,
            null,
            false,
            topBannerImageHeightPx,
        ).content
    // Padding is applied only for a positive inset; Compose padding rejects negative values, and
    // zero would add a no-op modifier.
    val immersiveTopModifier =
        if (contentInsetTop > 0.dp) Modifier.padding(top = contentInsetTop) else Modifier

    // Loading and Error take the inset as top padding, while Loaded receives layout and
    // topBannerImageHeightPx and handles the inset itself.
    when (categoriesState) {
        is CategoriesLoadState.Loading ->
            CategoryLoadingContent(modifier = immersiveTopModifier)
        is CategoriesLoadState.Error ->
            CategoryErrorContent(
                categoriesState.message,
                { onAction(HomeAction.RetryLoadCategories) },
                immersiveTopModifier,
            )
        is CategoriesLoadState.Loaded ->
            HomeLoadedContent(
                categoryPager,
                visibleCategories,
                selectedTabIndex,
                layoutCoordinates,
                layoutRecomposeKey,
                maxPageOffset,
                scaffoldState.categoryContents,
                scaffoldState.guide,
                categoryHeaderContent,
                renderCategoryContent,
                bannerHeightPx,
                onAction,
                layout,
                topBannerImageHeightPx,
            )
    }
}
