package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.state.LocalSaverStateManager
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.shared.presentation.screen.main.home.CategoriesLoadState
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

@Composable
private fun HomeScaffoldContent(
    state: HomeScaffoldState,
    value: BindsValue,
    scrollFraction: Dp,
    content: @Composable () -> Unit,
    categoryContent: @Composable (List<String>, (Int) -> Unit) -> Unit,
    categoryContents: Map<String, @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit>,
    bannerContent: @Composable (CategoryContentUiModel, List<BannerUiModel>) -> Unit,
    onAction: (HomeAction) -> Unit,
) {
    val categoriesLoadState = state.categoriesLoadState
    // 未加载完成时按空分类列表处理。
    val categories by rememberUpdatedState(
        (categoriesLoadState as? CategoriesLoadState.Loaded)?.categories ?: emptyList()
    )
    val categoryIndex by rememberUpdatedState(state.categoryIndex)
    // The page count reads the latest categories on each call, but initialPage applies only when
    // the pager state is first created; later categoryIndex changes do not move the pager.
    val pagerState = rememberPagerState(initialPage = categoryIndex) { categories.size }
    val scope = rememberCoroutineScope()
    // Recreated only when the coroutine scope changes, so tab clicks reuse one tasker.
    val tasker = remember(scope) { MonoTasker(scope) }
    val manager = LocalSaverStateManager.current
    val layout = LocalHomeImmersiveLayout.current

    // content() comes first, so it draws beneath the header and categories stacked above it.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        content()
        // Measured before the status-bar padding below, so containerHeight includes that inset in
        // both layouts.
        val containerWidth = maxWidth
        val containerHeight = maxHeight

        val onHeaderTabClicked: (Int) -> Unit = onHeaderTabClicked@{ index ->
            // 分类列表为空时忽略点击，避免 pager 越界。
            if (categories.isEmpty()) return@onHeaderTabClicked

            // 用户点击分类 tab 时，立即上报交互。
            onAction(HomeAction.UserInteracted)

            // 点击 tab 后由协程完成 pager 滚动。
            tasker.launch {
                // 避免 pager 越界。
                val target = index.coerceAtMost(categories.lastIndex).coerceAtLeast(0)
                // Clamping runs inside the coroutine against the latest categories, so a list that
                // shrank after the tap still yields a valid page: index 5 with three categories
                // animates to page 2.
                pagerState.animateScrollToPage(target)
            }
        }

        // 沉浸式布局由专门的主体负责头部与分类区域的排布。
        if (layout.enabled) {
            HomeImmersiveScaffoldBody(
                layout,
                value,
                categoriesLoadState,
                pagerState,
                categories,
                categoryContent,
                onHeaderTabClicked,
            ) { topInset ->
                HomeCategoriesArea(
                    categoriesLoadState,
                    pagerState,
                    categories,
                    categoryIndex,
                    value,
                    containerWidth,
                    containerHeight,
                    state,
                    categoryContents,
                    bannerContent,
                    scrollFraction,
                    onAction,
                    layout,
                    topInset,
                )
            }
            // Returning here keeps the plain Column layout from also composing.
            return@BoxWithConstraints
        }

        Column(
            modifier = Modifier.fillMaxSize().windowInsetsPadding(MyukoWindowInsets.statusBars),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Loaded flag lets the header tell an empty result apart from loading.
            UpdateHomeHeaderBinds(
                value,
                categoriesLoadState is CategoriesLoadState.Loaded,
                pagerState,
                categories,
            )
            // Names are remapped only when the categories list changes.
            val names = remember(categories) { categories.map { it.name } }
            categoryContent(names, onHeaderTabClicked)
            // weight(1f) gives the categories area all height left below the tab row.
            Box(Modifier.fillMaxWidth().weight(1f)) {
                HomeCategoriesArea(
                    categoriesLoadState,
                    pagerState,
                    categories,
                    categoryIndex,
                    value,
                    containerWidth,
                    containerHeight,
                    state,
                    categoryContents,
                    bannerContent,
                    scrollFraction,
                    onAction,
                )
            }
        }
    }
}
