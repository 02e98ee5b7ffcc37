/*
 * The skin store: a themes tab (theme row over the theme's skins), a VIP tab (skins unlocked by
 * membership or coins) and a fonts tab. Applying a skin may first ask to switch light/dark mode.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.font.AppFontOption
import com.yy.myuko.business.skins.font.FontsManager
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton
import org.koin.compose.koinInject

/**
 * Tab titles by index: the screen's when block treats 2 as fonts, 0 as themes and any other index
 * as VIP, so reordering this list needs the same change there.
 */
private val SkinStoreTabs = listOf("主题", "VIP", "字体")

/**
 * Collects the view model's state, hands its side effects to a SkinStoreEffectCollector, and shows
 * the apply-confirm dialog. The collector receives the two confirm state holders; this function
 * only ever clears the pending skin.
 */
@Composable
fun SkinStoreScreen(
    onBack: () -> Unit,
    onOpenSkinDetail: (String) -> Unit,
    viewModel: SkinStoreViewModel = androidx.lifecycle.viewmodel.compose.viewModel { SkinStoreViewModel() },
) {
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    val darkModeState = LocalDarkMode.current
    val currentIsDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    // rememberUpdatedState keeps one State object whose value follows the system theme, so the
    // collector remembered below reads the current value without being rebuilt when the system
    // switches.
    val systemIsDark = rememberUpdatedState(isSystemInDarkTheme())
    val confirmSkinsId = remember { mutableStateOf<String?>(null) }
    val confirmIsDark = remember { mutableStateOf<Boolean?>(null) }
    // Keyed only on the toaster and the dark-mode holder; the confirm holders and systemIsDark are
    // the same State objects on every composition.
    val collector = remember(toaster, darkModeState) {
        SkinStoreEffectCollector(toaster, darkModeState, confirmSkinsId, confirmIsDark, systemIsDark)
    }
    viewModel.collectSideEffects { collector.emit(it) }

    // remember, not rememberSaveable, so the tab goes back to themes whenever the screen leaves
    // composition.
    var tab by remember { mutableIntStateOf(0) }
    val onAction = viewModel.dispatchAction
    Column(Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorSecondaryPage)) {
        NavBar(onBackClick = onBack, title = "皮肤中心")
        TabRow(selectedTabIndex = tab, containerColor = MyukoTheme.colorScheme.bgColorSecondaryPage) {
            SkinStoreTabs.forEachIndexed { index, title ->
                Tab(selected = tab == index, onClick = { tab = index }, text = { SingleText(text = title) })
            }
        }
        when {
            // Branch order matters: fonts come first because they do not depend on the skin load.
            // The spinner and the retry button replace the skin tabs only while no skins are held,
            // so a reload that still has earlier skins keeps showing them.
            tab == 2 -> FontsTab()
            state.isLoading && state.skinsList.isEmpty() -> LoadingIndicatorRow(Modifier.fillMaxWidth().padding(MyukoTheme.paddings.huge))
            state.loadFailed && state.skinsList.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                UniversalButton(text = "加载失败，点击重试", onClick = { onAction(SkinStoreAction.RetryLoadSkins) })
            }
            tab == 0 -> ThemesTab(state, onOpenSkinDetail, onAction, currentIsDark)
            else -> VipTab(state, onOpenSkinDetail, onAction, currentIsDark)
        }
    }

    // Read into a local so the confirm lambda still has the id after it clears confirmSkinsId.
    val pendingSkin = confirmSkinsId.value
    // A null or false confirmIsDark picks the light-mode text. Of the two lambdas, the first only
    // clears the pending skin, and the second also dispatches ConfirmApplySkin.
    ConfirmDialog(
        pendingSkin != null,
        if (confirmIsDark.value == true) {
            "该皮肤为深色模式皮肤，应用后将切换至深色模式，是否继续？"
        } else {
            "该皮肤为浅色模式皮肤，应用后将切换至浅色模式，是否继续？"
        },
        { confirmSkinsId.value = null },
        {
            // Clearing hides the dialog; the captured pendingSkin still holds the id used on the
            // next line.
            confirmSkinsId.value = null
            pendingSkin?.let { onAction(SkinStoreAction.ConfirmApplySkin(it)) }
        },
    )
}

/** The form the skin-store graph route calls. */
@Composable
fun SkinStoreScreen(onBack: () -> Unit, onSkinDetailClick: (String) -> Unit) =
    SkinStoreScreen(onBack = onBack, onOpenSkinDetail = onSkinDetailClick)

/**
 * A two-column grid: the theme picker shows only when there is more than one theme, then a
 * full-width section title, then the selected theme's skins.
 */
@Composable
private fun ThemesTab(
    state: SkinStoreState,
    onOpenDetail: (String) -> Unit,
    onAction: (SkinStoreAction) -> Unit,
    currentIsDark: Boolean,
) {
    val skins = state.selectedThemeSkins
    // The returned item is called as item(scope, index) for each grid cell below.
    val item = ThemesTabItemContent(skins, state, onOpenDetail, onAction, currentIsDark)
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(MyukoTheme.paddings.large),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        if (state.themes.size > 1) {
            // maxLineSpan makes the row cover both columns. A horizontal LazyRow can sit in the
            // vertical grid because the two scroll along different axes.
            item(span = { GridItemSpan(maxLineSpan) }) {
                val themeItem = ThemeItemContent(state.themes, state.selectedThemeId.orEmpty()) { onAction(SkinStoreAction.SelectTheme(it)) }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
                    items(state.themes.size) { themeItem(this, it) }
                }
            }
        }
        item(span = { GridItemSpan(maxLineSpan) }, content = SkinStoreScreenSlots.allSkinsSectionTitle)
        // skinsId is the key, so each id must be unique within the list, since a lazy grid rejects
        // duplicate keys.
        items(skins.size, key = { skins[it].skinsId }) { item(this, it) }
    }
}

/**
 * Laid out like the themes tab, but over every skin rather than the selected theme's, with the VIP
 * note and section title above.
 */
@Composable
private fun VipTab(
    state: SkinStoreState,
    onOpenDetail: (String) -> Unit,
    onAction: (SkinStoreAction) -> Unit,
    currentIsDark: Boolean,
) {
    // Filters the full list, not the selected theme's: every skin whose unlockType is not 0 is
    // shown here.
    val skins = state.skinsList.filter { it.unlockType != 0 }
    val item = VipTabItemContent(skins, state, onOpenDetail, onAction, currentIsDark)
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(MyukoTheme.paddings.large),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        item(span = { GridItemSpan(maxLineSpan) }, content = SkinStoreScreenSlots.vipCtaCard)
        item(span = { GridItemSpan(maxLineSpan) }, content = SkinStoreScreenSlots.vipThemeSectionTitle)
        // With no matching skin the grid still shows the note and title, followed by the
        // empty-state text.
        if (skins.isEmpty()) {
            item(span = { GridItemSpan(maxLineSpan) }, content = SkinStoreScreenSlots.vipEmptyState)
        } else {
            items(skins.size, key = { skins[it].skinsId }) { item(this, it) }
        }
    }
}

/**
 * Fonts come from the injected FontsManager, not from the view model, so this tab needs no skin
 * load.
 */
@Composable
private fun FontsTab(fontsManager: FontsManager = koinInject()) {
    val fonts by fontsManager.availableFonts.collectAsState()
    // Kept as the State object, not unwrapped, so reading the current id is left to the item
    // content.
    val currentId = fontsManager.currentFontId.collectAsState()
    val item = FontTabItemContent(fonts, fontsManager, currentId)
    LazyColumn(
        contentPadding = PaddingValues(MyukoTheme.paddings.large),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        item(content = SkinStoreScreenSlots.globalFontSectionHeader)
        // Each font id must be unique, since it is the item key.
        items(fonts.size, key = { fonts[it].id }) { item(this, it) }
    }
}

/** A skin's cover with its name; the button applies it, or shows it is in use or being applied. */
@Composable
internal fun SkinCard(
    skin: SkinsConfig,
    isCurrentSkin: Boolean,
    isSwitching: Boolean,
    isThisSkinSwitching: Boolean,
    onPreview: () -> Unit,
    onApply: () -> Unit,
) {
    Surface(shape = MyukoTheme.shapes.medium, color = MyukoTheme.colorScheme.bgColorContainer) {
        // The whole card previews the skin; the apply button inside has its own click, which takes
        // taps on it.
        Column(Modifier.clickable(onClick = onPreview)) {
            CoverAsyncImage(
                model = skin.coverUrl,
                contentDescription = skin.skinsName,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(0.75f).clip(MyukoTheme.shapes.medium),
            )
            Row(
                Modifier.fillMaxWidth().padding(MyukoTheme.paddings.medium),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                SingleText(
                    text = skin.skinsName,
                    modifier = Modifier.weight(1f),
                    style = MyukoTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The current skin shows the in-use text instead of a button. Otherwise the button
                // spins only for the skin being applied and is disabled while any switch runs, so
                // no second apply can be tapped meanwhile.
                if (isCurrentSkin) {
                    SingleText(text = "使用中", color = MyukoTheme.colorScheme.brandTextColor, style = MyukoTheme.typography.bodySmall)
                } else {
                    UniversalButton(
                        loading = isThisSkinSwitching,
                        enabled = !isSwitching,
                        contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.medium, vertical = MyukoTheme.paddings.small),
                        onClick = onApply,
                        content = { SkinStoreScreenSlots.skinCardApplyLabel() },
                    )
                }
            }
        }
    }
}

/** A font's name over its preview text; tapping it applies the font. */
@Composable
internal fun FontOptionCard(option: AppFontOption, selected: Boolean, onClick: () -> Unit) {
    Surface(
        shape = MyukoTheme.shapes.medium,
        color = if (selected) MyukoTheme.colorScheme.brandColorContainer else MyukoTheme.colorScheme.bgColorContainer,
    ) {
        // Clicks are off for the selected font, so tapping the one in use does nothing.
        Column(
            Modifier.fillMaxWidth().clickable(enabled = !selected, onClick = onClick).padding(MyukoTheme.paddings.large),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        ) {
            SingleText(text = option.name, style = MyukoTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
            SingleText(text = option.previewText, color = MyukoTheme.colorScheme.textAndIconColorAverage, style = MyukoTheme.typography.bodySmall)
            // The in-use label is added only for the selected font, below its preview text.
            if (selected) SingleText(text = "使用中", color = MyukoTheme.colorScheme.brandTextColor, style = MyukoTheme.typography.labelSmall)
        }
    }
}

/** The note on top of the VIP tab. */
@Composable
internal fun VipCtaCard() {
    Surface(shape = MyukoTheme.shapes.medium, color = MyukoTheme.colorScheme.brandColorContainer) {
        Column(Modifier.fillMaxWidth().padding(MyukoTheme.paddings.large)) {
            SingleText(text = "VIP 专享皮肤", style = MyukoTheme.typography.bodyLarge, fontWeight = FontWeight.Bold)
            SingleText(text = "开通会员或使用金币解锁更多皮肤", color = MyukoTheme.colorScheme.textAndIconColorAverage, style = MyukoTheme.typography.bodySmall)
        }
    }
}

/** Shown when no VIP skin is offered. */
@Composable
internal fun VipEmptyState() {
    Box(Modifier.fillMaxWidth().padding(MyukoTheme.paddings.huge), contentAlignment = Alignment.Center) {
        SingleText(text = "暂无 VIP 皮肤", color = MyukoTheme.colorScheme.textAndIconColorAverage, style = MyukoTheme.typography.bodyMedium)
    }
}

/**
 * A bold single-line heading in the body-large style.
 */
@Composable
internal fun SectionTitle(text: String) {
    SingleText(text = text, style = MyukoTheme.typography.bodyLarge, fontWeight = FontWeight.Bold)
}
