/*
 * Builds the gold coin detail screen: a balance card, a row of filter tabs, and a content area
 * that is a paginated list of coin records or a loading, empty or error placeholder.
 * GoldCoinDetailScreen reads state and one-off side effects from the view model and passes the
 * state with its dispatchAction callback into GoldCoinDetailContent. Every user action (choosing a
 * filter, retrying, loading the next page) goes back as a CoinDetailAction, so the composables
 * below hold only visual state. getContentMode picks the content mode. CoinRecordList keeps its
 * own copy of the filter it is showing, so that it scrolls to the top only after a new filter's
 * load has finished.
 */
package com.yy.myuko.shared.presentation.screen.coin

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

import com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect
import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.top
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.din
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.ic_coin_gold
import com.yy.myuko.shared.domain.coin.model.CoinRecord
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.emptyItem
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * Stateful entry point. The default view model comes from the viewModel factory lambda, so the
 * same instance is returned across recompositions for the same owner.
 */
@Composable
fun GoldCoinDetailScreen(
    onBack: () -> Unit,
    viewModel: CoinDetailViewModel = androidx.lifecycle.viewmodel.compose.viewModel { CoinDetailViewModel() },
) {
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Keyed on the view model, so the collection runs while the screen is composed and restarts
    // only if a different instance is passed. Each effect is handed to handleSideEffect along with
    // the current toaster.
    LaunchedEffect(viewModel) { viewModel.sideEffects.collect { effect -> handleSideEffect(effect, toaster) } }
    // The content receives only a state snapshot and callbacks, so every change to the screen goes
    // through dispatchAction.
    GoldCoinDetailContent(state, viewModel.dispatchAction, onBack)
}

// 金币明细内容：标题栏、余额卡、筛选 Tab 与记录内容区。
@Composable
fun GoldCoinDetailContent(state: CoinDetailState, onAction: (CoinDetailAction) -> Unit, onBack: () -> Unit) {
    // The font family is built once here and passed down, so the balance card and every record row
    // share the same instance.
    val dinFontFamily = rememberDinFontFamily()
    Column(Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorPage), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        NavBar("金币明细", onBack)
        GoldCoinBalanceCard(state.balance, dinFontFamily)
        // weight(1f) gives this panel all the height left below the nav bar and the balance card.
        // navigationBarsPadding comes after background, so the panel color reaches under the
        // system bar while the tabs and list stay above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(MyukoTheme.shapes.medium.top())
                .background(MyukoTheme.colorScheme.bgColorSecondaryPage)
                .padding(MyukoTheme.paddings.huge)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            horizontalAlignment = Alignment.Start,
        ) {
            // Tabs are built from every filter entry in declaration order, and tapping one only
            // dispatches SelectFilter.
            CoinSegmentedTabs(CoinRecordFilter.entries, state.selectedFilter) { onAction(CoinDetailAction.SelectFilter(it)) }
            val targetMode = getContentMode(state)
            // Whenever rememberPageLoadingShown returns true for the loading flag, the Loading
            // mode stays on screen even if targetMode has already moved on. Otherwise targetMode
            // is shown as it is.
            val displayedMode = if (rememberPageLoadingShown(targetMode == CoinContentMode.Loading)) CoinContentMode.Loading else targetMode
            // Crossfade keys on the mode alone, so new records arriving while the list is shown do
            // not trigger a fade.
            Crossfade(
                displayedMode,
                modifier = Modifier.fillMaxWidth().weight(1f),
                animationSpec = tween(durationMillis = 220),
                label = "coin-tab-content",
            ) { mode ->
                // 各内容状态通过同一个 Crossfade 切换。
                when (mode) {
                    CoinContentMode.Loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { PageLoadingIndicator() }
                    CoinContentMode.Empty -> Box(Modifier.fillMaxSize(), Alignment.Center) { EmptyPlaceholder(AppIcons.emptyItem, text = "暂时没有金币明细") }
                    // The retry callback dispatches Refresh, which takes the state back through
                    // Loading.
                    CoinContentMode.Error -> Box(Modifier.fillMaxSize(), Alignment.Center) { StatusPlaceholder(StatusState.Error({ onAction(CoinDetailAction.Refresh) })) }
                    CoinContentMode.List -> CoinRecordList(state, onAction, dinFontFamily)
                }
            }
        }
    }
}

// DIN 字体族：常规与中粗两种字重。
@Composable
private fun rememberDinFontFamily(): FontFamily {
    // Font is a composable resource lookup, so both weights are resolved on every recomposition.
    val regular = Font(Res.font.din, FontWeight.Normal)
    val medium = Font(Res.font.din_medium, FontWeight.Medium)
    // The family is rebuilt only when one of the resolved font objects changes.
    return remember(regular, medium) { FontFamily(regular, medium) }
}

// 金币余额卡：渐变背景，右侧叠放半透明金币图标。
@Composable
private fun GoldCoinBalanceCard(balance: Long?, dinFontFamily: FontFamily) {
    // Padding placed before background acts as an outer margin, and padding placed after it is the
    // card's inner spacing.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge)
            .padding(bottom = MyukoTheme.paddings.huge)
            .background(Brush.horizontalGradient(listOf(Color(0xFFFFE9AC), Color(0xFFF6BF68))), MyukoTheme.shapes.mediumSmall)
            .padding(MyukoTheme.paddings.huge),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small), horizontalAlignment = Alignment.Start) {
            SingleText("当前余额(枚)", color = MyukoTheme.colorScheme.textAndIconColorAverage, style = MyukoTheme.typography.labelLarge)
            // A null balance is shown as "--", so the card keeps its layout before the balance is
            // known.
            SingleText(
                balance?.toString() ?: "--",
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                fontSize = 32.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = dinFontFamily,
            )
        }
        // The icon is centered vertically at the end of the padded content area and pushed right
        // by mediumLarge into the inner padding. The Box does not clip it, and it sits after the
        // Column so it draws on top of the text.
        Image(
            painterResource(Res.drawable.ic_coin_gold),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = MyukoTheme.paddings.mediumLarge)
                .size(90.dp)
                .alpha(0.5f),
        )
    }
}

// 将页面状态映射为内容区显示模式。
private fun getContentMode(state: CoinDetailState): CoinContentMode = when {
    // The order of the branches matters. Any existing records win, so a reload or a failure with
    // records on screen keeps the list. For example, isLoadFailed with 5 records gives List, and
    // isLoading with no records gives Loading.
    state.isLoading && state.records.isEmpty() -> CoinContentMode.Loading
    state.isLoadFailed && state.records.isEmpty() -> CoinContentMode.Error
    // Reached only when nothing is loading and no failure is flagged, so an empty list here means
    // the filter really has no records.
    state.records.isEmpty() -> CoinContentMode.Empty
    else -> CoinContentMode.List
}

// 列表模式：明细列表、筛选切换后回到顶部、分页加载。
@Composable
private fun CoinRecordList(state: CoinDetailState, onAction: (CoinDetailAction) -> Unit, dinFontFamily: FontFamily) {
    // The list state lives only while List mode is composed, so leaving for another mode and
    // coming back starts again at the top.
    val listState = rememberLazyListState()
    // Holds the filter whose records the list currently shows. It is seeded from the filter at
    // first composition.
    var activeFilter by remember { mutableStateOf(state.selectedFilter) }
    // 新筛选条件加载完成后滚动回列表顶部。
    LaunchedEffect(state.selectedFilter, state.isLoading) {
        // The scroll waits until loading ends. Scrolling when the tab is tapped would move the old
        // filter's list. For example, a user scrolled deep in filter A taps B: nothing happens
        // while B loads, then activeFilter becomes B and the list jumps to item 0.
        if (!state.isLoading && activeFilter != state.selectedFilter) {
            activeFilter = state.selectedFilter
            listState.scrollToItem(0)
        }
    }
    // The guard stops duplicate requests. LoadMore is sent only when more pages exist and no page
    // load is already running.
    LazyListPaginationEffect(listState, 3) {
        if (state.hasMore && !state.isLoadingMore) onAction(CoinDetailAction.LoadMore)
    }
    LazyColumn(
        Modifier
            .fillMaxSize()
            .clip(MyukoTheme.shapes.mediumSmall)
            .background(MyukoTheme.colorScheme.bgColorContainer)
            .padding(MyukoTheme.paddings.huge),
        listState,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        // Items are keyed by record id, so animateItem can follow each record across inserts and
        // reorders.
        distinctItems(state.records, { it.id }) { record ->
            Column(animateFeedItem()) {
                CoinRecordRow(record, dinFontFamily)
                /**
                 * No divider is drawn under the record that equals the last element, so the list
                 * ends without a trailing line.
                 */
                if (record != state.records.last()) HorizontalDivider(thickness = 0.5.dp, color = MyukoTheme.colorScheme.componentStroke)
            }
        }
        // The loading row and the footer use fixed keys, so they do not clash with record ids and
        // animate as stable items.
        if (state.isLoadingMore) item("coin_loading_more") { LoadingIndicatorRow() }
        // The "loaded all" footer appears only when paging is finished and there is at least one
        // record.
        if (!state.hasMore && state.records.isNotEmpty()) item("coin_no_more_footer") { SingleText("加载完毕", color = MyukoTheme.colorScheme.textAndIconColorHint, style = MyukoTheme.typography.bodySmall) }
    }
}

// 列表项的入场、位移与退场动画。
@Composable
internal fun LazyItemScope.animateFeedItem(): Modifier = Modifier.animateItem(
    fadeInSpec = MyukoTheme.motionScheme.feedItemFadeInSpec,
    placementSpec = MyukoTheme.motionScheme.feedItemPlacementSpec,
    fadeOutSpec = MyukoTheme.motionScheme.feedItemFadeOutSpec,
)

// 单条金币明细：左侧标题与时间，右侧金额。
@Composable
private fun CoinRecordRow(record: CoinRecord, dinFontFamily: FontFamily) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall), horizontalAlignment = Alignment.Start) {
            // The title is derived from the remark and the type name, and recomputed only when
            // either one changes.
            val displayType = remember(record.remark, record.typeName) { coinRecordDisplayTitle(record.remark, record.typeName) }
            SingleText(displayType, color = MyukoTheme.colorScheme.textAndIconColorPrimary, fontWeight = FontWeight.Medium, style = MyukoTheme.typography.bodyMedium)
            // Formatting is cached per createdAt, so recompositions that do not change the
            // timestamp skip it.
            val formattedTime = remember(record.createdAt) { formatCoinRecordTime(record.createdAt) }
            SingleText(formattedTime, color = MyukoTheme.colorScheme.textAndIconColorAverage, style = MyukoTheme.typography.labelLarge)
        }
        // The amount text comes already formatted from the model. Income uses warningColor and
        // every other record uses errorColor.
        SingleText(
            record.formattedAmount,
            color = if (record.isIncome) MyukoTheme.colorScheme.warningColor else MyukoTheme.colorScheme.errorColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = dinFontFamily,
            lineHeight = 22.sp,
        )
    }
}

// 分段 Tab：指示条按容器宽度均分，并以弹簧动画平移。
@Composable
private fun CoinSegmentedTabs(list: List<CoinRecordFilter>, selected: CoinRecordFilter, onSelect: (CoinRecordFilter) -> Unit) {
    val density = LocalDensity.current
    // Floored at 1, so an empty filter list does not divide by zero.
    val barStride = (list.size.coerceAtLeast(1))
    // indexOf returns -1 when the selection is not in the list. Coercing it to 0 parks the
    // indicator on the first tab.
    val selectedIndex = list.indexOf(selected).coerceAtLeast(0)
    // 容器实际像素宽度，用于计算每个 Tab 的宽度。
    var containerWidth by remember { mutableStateOf(0) }
    // Integer pixel division, then conversion to dp. For example, 1000 px across 3 tabs gives 333
    // px each, and the leftover pixel is dropped.
    val tabWidth = density.run { (containerWidth / barStride).toDp() }
    // The offset is the tab width times the index, so index 2 of the example above targets 666 px.
    // The spring animates the slide between tabs.
    val indicatorOffset by animateDpAsState(tabWidth * selectedIndex, spring(stiffness = 400f), label = "coin-tab-indicator")
    // IntrinsicSize.Min lets the indicator's fillMaxHeight match the label row's height.
    // onSizeChanged stores the measured width, which triggers the recomposition that gives
    // tabWidth a real value.
    Box(
        Modifier.fillMaxWidth().height(IntrinsicSize.Min).clip(MyukoTheme.shapes.mediumSmall).background(MyukoTheme.colorScheme.bgColorSecondaryPage).onSizeChanged { containerWidth = it.width },
        contentAlignment = Alignment.TopStart,
    ) {
        // 容器宽度测量完成后才绘制指示条。
        if (containerWidth > 0) {
            // Drawn before the Row so it sits behind the labels. Its extraSmall padding insets the
            // highlight inside its tab slot.
            Box(
                Modifier
                    .offset(x = indicatorOffset)
                    .width(tabWidth)
                    .fillMaxHeight()
                    .padding(MyukoTheme.paddings.extraSmall)
                    .clip(MyukoTheme.shapes.small)
                    .background(MyukoTheme.colorScheme.bgColorContainer)
            )
        }
        // Each tab takes an equal weighted share, so the label slots line up with the computed
        // tabWidth.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            list.forEach { item ->
                val color by animateColorAsState(targetValue = if (item == selected) MyukoTheme.colorScheme.textAndIconColorPrimary else MyukoTheme.colorScheme.textAndIconColorAverage, label = "tab-text-${item.name}")
                // A null indication removes the ripple, so the sliding indicator is the only
                // feedback. The interaction source is remembered per loop position.
                Box(
                    Modifier.weight(1f).clickable(remember { MutableInteractionSource() }, null) { onSelect(item) }.padding(MyukoTheme.paddings.medium),
                    contentAlignment = Alignment.Center,
                ) {
                    // The text comes from the filter's label property, so adding a
                    // CoinRecordFilter entry adds a tab with no change here.
                    SingleText(item.label, color = color, fontWeight = FontWeight.Medium, style = MyukoTheme.typography.bodyMedium)
                }
            }
        }
    }
}

// 内容区显示模式。
private enum class CoinContentMode { Loading, Error, Empty, List }
