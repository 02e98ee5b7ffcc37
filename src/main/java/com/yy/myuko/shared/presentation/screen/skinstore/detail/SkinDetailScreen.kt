/*
 * Shows the detail page for one theme skin, found by id in the skin store state, and turns the
 * user's apply tap into store actions. SkinDetailScreen collects state and one-shot effects from
 * SkinStoreViewModel. It holds the mode-change confirm dialog flags, writes dark-mode preference
 * changes and passes everything down to the stateless SkinDetailContent. SkinDetailContent chooses
 * a loading, missing or full layout, then builds a pager of phone-shaped previews, an info block
 * and a pinned bottom apply button. The previews are drawn from colored boxes by ScreenMockup,
 * using a palette chosen by a dark flag and the skin's primary color, which parseHexColor turns
 * into a Compose Color or null.
 */
package com.yy.myuko.shared.presentation.screen.skinstore.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.screen.skinstore.isDark
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreAction.ApplyDefaultTheme
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreAction.ApplySkin
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreAction.ConfirmApplySkin
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreEffect
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.DotIndicator
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.OutLineTextButton
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * Stateful entry point that owns the view model subscription, the confirm-dialog flags and the
 * dark-mode writes, so SkinDetailContent depends only on its parameters and callbacks.
 */
@Composable
fun SkinDetailScreen(
    skinId: String,
    onBack: () -> Unit,
    viewModel: SkinStoreViewModel = androidx.lifecycle.viewmodel.compose.viewModel { SkinStoreViewModel() },
) {
    // Delegated read: each change to the view model's state recomposes this screen and reaches
    // SkinDetailContent as a fresh SkinStoreState.
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // darkModeState holds the mode preference (FollowSystem, Dark or Light) and is written by the
    // SwitchDarkMode effect, while isDarkMode is the resolved actual mode that the applied check
    // and ApplySkin use.
    val darkModeState = LocalDarkMode.current
    val isDarkMode = LocalActualDarkMode.current == ActualDarkMode.Dark
    // rememberUpdatedState refreshes this State on every recomposition, so the effect handler,
    // which may have been set up earlier, still compares against the system theme in force when
    // the effect arrives.
    val systemIsDark by rememberUpdatedState(isSystemInDarkTheme())
    // Both flags survive recomposition; the effect handler sets them, the dialog callbacks clear
    // the visibility flag, and the dark flag only chooses the dialog's wording.
    var modeChangeConfirmVisible by remember { mutableStateOf(false) }
    var modeChangeConfirmIsDark by remember { mutableStateOf(false) }

    // Effects other than the three handled here fall into the else branch and are ignored.
    viewModel.collectSideEffects { effect ->
        when (effect) {
            is SkinStoreEffect.ShowMessage -> toaster.show(effect.message)
            is SkinStoreEffect.ShowModeChangeConfirm -> {
                // Records which mode the pending skin needs; the confirm dialog's message is
                // chosen from this value.
                modeChangeConfirmIsDark = effect.isDark
                modeChangeConfirmVisible = true
            }
            is SkinStoreEffect.SwitchDarkMode -> {
                // 目标模式与系统一致时跟随系统，否则固定为目标模式。
                darkModeState.value = when {
                    // Worked example: system dark with a dark target gives FollowSystem, system
                    // light with a dark target gives Dark, and system dark with a light target
                    // reaches the else branch and gives Light.
                    effect.isDark == systemIsDark -> DarkMode.FollowSystem
                    effect.isDark -> DarkMode.Dark
                    else -> DarkMode.Light
                }
            }
            else -> Unit
        }
    }

    // onConfirmModeChange hides the dialog and then sends ConfirmApplySkin for this same skinId,
    // so a confirmed change targets the skin this screen was opened for.
    SkinDetailContent(
        skinId = skinId,
        state = state,
        isDarkMode = isDarkMode,
        modeChangeConfirmVisible = modeChangeConfirmVisible,
        modeChangeConfirmIsDark = modeChangeConfirmIsDark,
        onAction = viewModel.dispatchAction,
        onBack = onBack,
        onDismissModeChangeConfirm = { modeChangeConfirmVisible = false },
        onConfirmModeChange = {
            modeChangeConfirmVisible = false
            viewModel.dispatchAction(ConfirmApplySkin(skinId))
        },
    )
}

/**
 * Stateless layout: every input arrives as a parameter, so it can be driven by a hand-built
 * SkinStoreState, and taps leave only through onAction and the three callbacks.
 */
@Composable
fun SkinDetailContent(
    skinId: String,
    state: SkinStoreState,
    isDarkMode: Boolean,
    modeChangeConfirmVisible: Boolean,
    modeChangeConfirmIsDark: Boolean,
    onAction: (Any) -> Unit,
    onBack: () -> Unit,
    onDismissModeChangeConfirm: () -> Unit,
    onConfirmModeChange: () -> Unit,
) {
    // Two reserved ids stand for the built-in light and dark themes; they do not need a config, so
    // they never reach the loading or missing states.
    val isBuiltIn = skinId == "builtin-light" || skinId == "builtin-dark"
    val isBuiltInDark = skinId == "builtin-dark"
    // Linear search by id; the result is null when the list lacks this id, and the branches below
    // use isLoading to tell whether the list may still arrive.
    val config = state.skinsList.firstOrNull { it.skinsId == skinId }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage),
    ) {
        // Built-in ids get a fixed title; other ids use the skin name, with a generic title while
        // config is null.
        val title = if (isBuiltIn) {
            if (isBuiltInDark) "默认深色" else "默认浅色"
        } else {
            config?.skinsName ?: "主题详情"
        }
        NavBar(title, onBack)
        // For a non-built-in id with no config, the spinner shows while isLoading is true and the
        // unavailable message shows otherwise; opening before the list arrives shows the spinner,
        // and if the loaded list lacks the id, the message replaces it.
        if (!isBuiltIn && config == null && state.isLoading) {
            DetailLoading()
        } else if (!isBuiltIn && config == null) {
            DetailMissing()
        } else {
            // Both null-config cases are handled above, so in this branch config is non-null
            // whenever isBuiltIn is false, and the config!! assertions hold.
            val pages = if (isBuiltIn) builtInGalleryPages() else buildGalleryPages(config!!)
            // Built-in themes have no accent, and a skin whose primaryColor does not parse also
            // gets null; both cases fall back to brandColor further down.
            val accent = if (isBuiltIn) null else parseHexColor(config!!.primaryColor)
            // Only the exact string "dark" counts as dark; any other supportedDarkMode value is
            // treated as light, both here and in the label below.
            val skinIsDark = if (isBuiltIn) isBuiltInDark else config!!.supportedDarkMode == "dark"
            var modeLabel = "浅色"
            if (isBuiltIn) {
                if (isBuiltInDark) {
                    modeLabel = "深色"
                }
            } else if (config!!.supportedDarkMode == "dark") {
                modeLabel = "深色"
            }
            // 内置主题仅在未选用自定义皮肤且深浅模式一致时视为使用中。
            val applied = if (isBuiltIn) {
                // Example: builtin-dark with currentSkinId null and actual mode Dark counts as
                // applied; the same id in Light mode, or with any custom skin selected, does not.
                state.currentSkinId == null && isBuiltInDark == isDarkMode
            } else {
                // A custom skin counts as in use only when its id equals currentSkinId; the actual
                // dark mode is not checked.
                skinId == state.currentSkinId
            }
            // weight(1f) gives this box the height left after the nav bar and bottom bar, so the
            // bottom bar stays pinned while this area scrolls; maxHeight is measured against that
            // bounded height, outside the scroll container.
            BoxWithConstraints(Modifier.weight(1f)) {
                // The pager takes 66% of the visible area: 600dp available gives a 396dp gallery
                // and leaves 204dp of the first screen for the info section.
                val galleryHeight = maxHeight * 0.66f
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // The skin's dark flag is passed as GalleryPager's applied parameter, which
                    // selects the mockup palette.
                    GalleryPager(pages, accent, skinIsDark, galleryHeight)
                    Spacer(Modifier.height(MyukoTheme.paddings.large))
                    // Built-in themes pass no version, unlock type 0 and price 0, which show the
                    // free tag and hide both the version tag and the price line.
                    ThemeInfoSection(
                        name = if (isBuiltIn) {
                            if (isBuiltInDark) "默认深色" else "默认浅色"
                        } else {
                            config!!.skinsName
                        },
                        version = if (isBuiltIn) null else config!!.version,
                        modeLabel = modeLabel,
                        unlockType = if (isBuiltIn) 0 else config!!.unlockType,
                        coinPrice = if (isBuiltIn) 0L else config!!.coinPrice,
                        accent = accent,
                    )
                    Spacer(Modifier.height(MyukoTheme.paddings.huge))
                }
            }
            // busy comes from isSwitching, so the button shows progress and ignores taps while a
            // switch is running.
            DetailBottomBar(
                applied = applied,
                busy = state.isSwitching,
                buttonText = if (isBuiltIn) "应用" else applyButtonText(config!!),
                accent = accent,
                onApply = {
                    if (isBuiltIn) {
                        // Built-in themes are applied by mode only, passing whether this is the
                        // dark variant.
                        onAction(ApplyDefaultTheme(isBuiltInDark))
                    } else {
                        // Custom skins send their id together with the resolved current mode; the
                        // confirm dialog opens only if the view model then emits
                        // ShowModeChangeConfirm.
                        onAction(ApplySkin(skinId, isDarkMode))
                    }
                },
            )
        }
    }
    // Sits outside the Column, so it is composed in every branch, including loading and missing;
    // modeChangeConfirmVisible alone shows or hides it, and modeChangeConfirmIsDark picks its
    // text.
    ConfirmDialog(
        modeChangeConfirmVisible,
        if (modeChangeConfirmIsDark) {
            "该皮肤为深色模式皮肤，应用后将切换至深色模式，是否继续？"
        } else {
            "该皮肤为浅色模式皮肤，应用后将切换至浅色模式，是否继续？"
        },
        onDismissModeChangeConfirm,
        onConfirmModeChange,
    )
}

/** 底部常驻应用按钮。*/
@Composable
private fun DetailBottomBar(
    applied: Boolean,
    busy: Boolean,
    buttonText: String,
    accent: Color?,
    onApply: () -> Unit,
) {
    // Without an accent the button starts from brandColor; the gradient always ends on
    // brandColorActive, so with no accent it runs between two brand shades.
    val buttonColor = accent ?: MyukoTheme.colorScheme.brandColor
    val brushColor =
        Brush.horizontalGradient(colors = listOf(buttonColor, MyukoTheme.colorScheme.brandColorActive))
    Surface(
        color = MyukoTheme.colorScheme.bgColorContainer,
        tonalElevation = 0.dp,
        shadowElevation = 8.dp,
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(MyukoTheme.paddings.huge),
        ) {
            // An applied theme gets a disabled outline button with an empty click handler, so it
            // cannot be applied again from here.
            if (applied) {
                OutLineTextButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = "使用中",
                    enabled = false,
                    shape = MyukoTheme.shapes.medium,
                ) { }
            } else {
                // enabled is the inverse of busy, so a second tap cannot dispatch another apply
                // while the loading indicator shows.
                UniversalButton(
                    text = buttonText,
                    modifier = Modifier.fillMaxWidth(),
                    loading = busy,
                    enabled = !busy,
                    contentPadding = PaddingValues(
                        vertical = MyukoTheme.paddings.mediumLarge,
                        horizontal = 0.dp,
                    ),
                    shape = MyukoTheme.shapes.medium,
                    brush = brushColor,
                    onClick = onApply,
                )
            }
        }
    }
}

/**
 * Full-size centered spinner with no text, shown while the list is loading and this id has no
 * config yet.
 */
@Composable
private fun DetailLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) { LoadingIndicatorRow(text = null) }
}

/**
 * Shown when loading has finished and the id is still missing from skinsList.
 */
@Composable
private fun DetailMissing() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(MyukoTheme.paddings.huge),
        contentAlignment = Alignment.Center,
    ) {
        SingleText(
            text = "主题信息暂不可用",
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            textAlign = TextAlign.Center,
            style = MyukoTheme.typography.bodyMedium,
        )
    }
}

/**
 * All pages share one enlarge state and the height fixed by the caller, and each page fits a
 * phone-shaped frame inside that height.
 */
@Composable
private fun GalleryPager(
    list: List<GalleryPage>,
    accent: Color?,
    applied: Boolean,
    height: Dp,
) {
    // pageCount is a lambda, so the pager reads list.size again if a different list is passed in.
    val pagerState = rememberPagerState(pageCount = { list.size })
    // Holds the URL shown full screen, where null means no dialog; only Remote pages set it,
    // because Mockup pages have no click handler.
    var toEnlarge by remember { mutableStateOf<String?>(null) }
    val tint = accent ?: MyukoTheme.colorScheme.brandColor
    // The background fades from the tint at 28% alpha to 10% and then into the page background, so
    // the gallery blends into the content below it.
    val tintBrush = Brush.verticalGradient(
        listOf(
            tint.copy(alpha = 0.28f),
            tint.copy(alpha = 0.10f),
            MyukoTheme.colorScheme.bgColorPage,
        )
    )
    Column(
        Modifier
            .fillMaxWidth()
            .background(tintBrush)
            .padding(top = MyukoTheme.paddings.medium, bottom = MyukoTheme.paddings.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.extraLarge),
            pageSpacing = MyukoTheme.paddings.mediumLarge,
        ) { index ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // 按 9:18.5 的手机屏幕比例展示，高度撑满轮播。
                val shape = MyukoTheme.shapes.mediumLarge
                // Width follows from height: a page 396dp high gives 396 × 9 / 18.5 ≈ 192.6dp
                // wide.
                val phoneModifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(9f / 18.5f)
                    // 先裁剪再描边，边框才贴合圆角。
                    .clip(shape)
                    .border(
                        width = 1.dp,
                        color = MyukoTheme.colorScheme.componentStroke.copy(alpha = 0.6f),
                        shape = shape,
                    )
                // Remote pages load an image and open the enlarge dialog on tap; Mockup pages are
                // drawn in code from their kind, the dark flag and the accent.
                when (val page = list[index]) {
                    is GalleryPage.Remote -> GalleryRemoteImage(
                        url = page.url,
                        modifier = phoneModifier.clickable {
                            toEnlarge = page.url  // 点击放大海报。
                        },
                    )
                    is GalleryPage.Mockup -> ScreenMockup(page.kind, applied, accent, phoneModifier)
                }
            }
        }
        // Dots appear only when there is more than one page, and currentPage picks the dot drawn
        // in the tint color.
        if (list.size > 1) {
            Spacer(Modifier.height(MyukoTheme.paddings.large))
            DotIndicator(
                count = list.size,
                current = pagerState.currentPage,
                color = MyukoTheme.colorScheme.textAndIconColorAverage.copy(alpha = 0.3f),
                activeColor = tint,
                size = 7.dp,
                spacing = 7.dp,
            )
        }
    }
    // Full-screen viewer, composed only while toEnlarge is non-null; a dismiss request or a tap
    // anywhere resets it to null.
    toEnlarge?.let { url ->
        Dialog(
            onDismissRequest = { toEnlarge = null },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,  // 满屏展示。
            ),
        ) {
            // The clickable has no indication, so closing with a tap draws no ripple over the
            // enlarged image.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.92f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { toEnlarge = null },  // 任意位置点击关闭。
                contentAlignment = Alignment.Center,
            ) {
                // In preview mode the image is skipped and only the dark backdrop is drawn.
                if (!LocalInspectionMode.current) {
                    CoverAsyncImage(
                        model = url,
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(MyukoTheme.paddings.large),
                    )
                }
            }
        }
    }
}

/** 远程海报图。*/
@Composable
private fun GalleryRemoteImage(
    url: String,
    modifier: Modifier = Modifier,
) {
    // The frame is filled with the secondary page color underneath the image and on its own in
    // preview mode.
    Box(
        modifier = modifier.background(MyukoTheme.colorScheme.bgColorSecondaryPage),
        contentAlignment = Alignment.Center,
    ) {
        // Crop fills the phone frame and trims any part of the image that does not match the
        // 9:18.5 shape.
        if (!LocalInspectionMode.current) {
            CoverAsyncImage(
                model = url,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // 预览模式下以纯底色占位。
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MyukoTheme.colorScheme.bgColorSecondaryPage),
            )
        }
    }
}

/**
 * A title row with an optional accent swatch, a row of tags for mode, unlock type and version,
 * then a coin price line for coin-unlocked skins.
 */
@Composable
private fun ThemeInfoSection(
    name: String,
    version: Int?,
    modeLabel: String,
    unlockType: Int,
    coinPrice: Long,
    accent: Color?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No swatch is drawn for built-in themes or for skins whose color did not parse,
            // because accent is null for both.
            if (accent != null) {
                // 主题主色色块。
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(accent)
                        .border(1.dp, MyukoTheme.colorScheme.bgColorSecondaryPage, CircleShape),
                )
            }
            // weight with fill=false lets the name use at most the width left after the swatch and
            // end with an ellipsis there, without stretching shorter names.
            SingleText(
                text = name,
                modifier = Modifier.weight(1f, fill = false),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                style = MyukoTheme.typography.titleLarge,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)) {
            InfoTag(
                modeLabel,
                MyukoTheme.colorScheme.textAndIconColorAverage,
                MyukoTheme.colorScheme.bgColorSecondaryPage,
            )
            // Type 1 shows the coin tag and type 2 the VIP tag; any other value, including the 0
            // passed for built-in themes, shows the free tag in brand colors.
            when (unlockType) {
                1 -> InfoTag(
                    "金币",
                    MyukoTheme.colorScheme.warningColor,
                    MyukoTheme.colorScheme.bgColorSecondaryPage,
                )
                2 -> InfoTag(
                    "VIP专享",
                    MyukoTheme.colorScheme.warningColor,
                    MyukoTheme.colorScheme.bgColorSecondaryPage,
                )
                else -> InfoTag(
                    "免费",
                    MyukoTheme.colorScheme.brandColor,
                    MyukoTheme.colorScheme.brandColorContainer,
                )
            }
            // Example: version 3 renders the tag v3, and built-in themes pass null and get no
            // version tag.
            if (version != null) {
                InfoTag(
                    "v$version",
                    MyukoTheme.colorScheme.textAndIconColorAverage,
                    MyukoTheme.colorScheme.bgColorSecondaryPage,
                )
            }
        }
        // The price line needs both coin unlocking and a positive price, so a coin skin priced 0
        // shows the coin tag but no price line.
        if (unlockType == 1 && coinPrice > 0L) {
            SingleText(
                text = "解锁需 $coinPrice 金币",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Small rounded label; the background comes before the padding, so the padding sits inside the
 * colored area.
 */
@Composable
private fun InfoTag(
    text: String,
    contentColor: Color,
    containerColor: Color,
) {
    SingleText(
        text = text,
        color = contentColor,
        modifier = Modifier
            .background(containerColor, MyukoTheme.shapes.extraSmall)
            .padding(
                horizontal = MyukoTheme.paddings.small,
                vertical = MyukoTheme.paddings.extraSmall,
            ),
        style = MyukoTheme.typography.labelLarge,
    )
}

/**
 * Matches the unlock tags: type 1 with coinPrice 200 gives "200金币解锁", type 2 gives the VIP text,
 * and anything else gives the plain apply text.
 */
private fun applyButtonText(config: SkinsConfig): String = when (config.unlockType) {
    1 -> "${config.coinPrice}金币解锁"
    2 -> "VIP专享"
    else -> "应用"
}

/** 解析 `RRGGBB` 或 `AARRGGBB`（可带 `#`）；格式不符时返回 null。*/
private fun parseHexColor(hex: String): Color? {
    // trim runs before removePrefix, so " #3B7BF6 " becomes 3B7BF6.
    val digits = hex.trim().removePrefix("#")
    try {
        // Six digits get an opaque FF alpha in front, so 3B7BF6 becomes FF3B7BF6; eight digits are
        // used as given, and any other length, such as 5, falls through to null.
        when (digits.length) {
            6 -> return Color(("FF" + digits).toLong(16))
            8 -> return Color(digits.toLong(16))
        }
    } catch (_: NumberFormatException) {
    }
    // Reached for unsupported lengths and for non-hex characters, which make toLong throw a
    // NumberFormatException that the catch above swallows.
    return null
}

/** 主题海报的一页：真实截图 URL，或内置样式的手绘效果图。*/
private sealed interface GalleryPage {
    /** 远程截图地址。*/
    data class Remote(val url: String) : GalleryPage
    /** 用当前主题色手绘的界面示意。*/
    data class Mockup(val kind: MockupKind) : GalleryPage
}

/**
 * Each value selects one branch of the when in ScreenMockup, and mockupGalleryPages uses all three
 * in order.
 */
private enum class MockupKind { Home, Detail, Me }

/** 效果图使用的一组颜色。*/
private data class MockPalette(
    val bg: Color,
    val bar: Color,
    val block: Color,
    val accent: Color,
    val faint: Color,
)

/**
 * applied set to true picks the dark palette; a non-null accent replaces only the accent slot, and
 * the other four colors are fixed for each palette.
 */
private fun mockPalette(applied: Boolean, accent: Color?): MockPalette {
    return if (applied) {
        // 深色。
        MockPalette(
            bg = Color(0xFF17181C),
            bar = Color(0xFF23252B),
            block = Color(0xFF2B2E35),
            accent = accent ?: Color(0xFF5B8DEF),
            faint = Color(0xFF3A3D44),
        )
    } else {
        // 浅色。
        MockPalette(
            bg = Color(0xFFEEF1F6),
            bar = Color(0xFFFFFFFF),
            block = Color(0xFFD6DEEA),
            accent = accent ?: Color(0xFF3B7BF6),
            faint = Color(0xFFC3CCDA),
        )
    }
}

/** 海报小卡片：封面块加两条标题线。*/
@Composable
private fun MockPosterCard(
    palette: MockPalette,
    modifier: Modifier = Modifier,
) {
    // The clip comes before the background, so the bar color takes the rounded shape, and the
    // padding inside it insets the cover and lines by 4dp.
    Column(
        modifier = modifier
            .clip(MyukoTheme.shapes.small)
            .background(palette.bar)
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // 封面。
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(MyukoTheme.shapes.small)
                .background(palette.block),
        )
        // 标题。
        Box(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .height(5.dp)
                .clip(CircleShape)
                .background(palette.faint),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .height(5.dp)
                .clip(CircleShape)
                .background(palette.faint),
        )
    }
}

/** 状态栏示意：左侧短条，右侧三个圆点。*/
@Composable
private fun MockStatusBar(palette: MockPalette) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(6.dp)
                .clip(CircleShape)
                .background(palette.faint),
        )
        // The weighted spacer takes all free width and pushes the three dots to the right edge.
        Spacer(Modifier.weight(1f))
        Row(horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.Top) {
            repeat(3) {
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .clip(CircleShape)
                        .background(palette.faint),
                )
            }
        }
    }
}

/** 底栏：4 枚图标加标签，第一枚用主色。*/
@Composable
private fun MockBottomNav(palette: MockPalette) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(palette.bar)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // SpaceBetween spreads the four items across the bar, with the first and last at its
        // padded edges.
        repeat(4) { i ->
            val tint = if (i == 0) palette.accent else palette.faint
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Box(
                    modifier = Modifier
                        .size(9.dp)
                        .clip(MyukoTheme.shapes.extraSmall)
                        .background(tint),
                )
                Box(
                    modifier = Modifier
                        .width(12.dp)
                        .height(3.dp)
                        .clip(CircleShape)
                        .background(tint),
                )
            }
        }
    }
}

/** 手绘的界面示意图：状态栏、页面内容与底栏。*/
@Composable
private fun ScreenMockup(
    kind: MockupKind,
    applied: Boolean,
    accent: Color?,
    modifier: Modifier = Modifier,
) {
    // One palette is shared by the status bar, the page content and the bottom nav, so every part
    // follows the same dark flag and accent.
    val palette = mockPalette(applied, accent)
    Column(
        modifier = modifier.background(palette.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MockStatusBar(palette)
        // weight(1f) gives the content all the height between the status bar and the bottom nav,
        // so the nav sits at the bottom of the frame and the weighted children below share what is
        // left.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            when (kind) {
                MockupKind.Home -> {
                    // 搜索框。
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(22.dp)
                            .clip(CircleShape)
                            .background(palette.bar)
                            .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(palette.accent),
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height(6.dp)
                                .clip(CircleShape)
                                .background(palette.faint),
                        )
                    }
                    // 分类标签条。
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                        Box(Modifier.width(34.dp).height(10.dp).clip(CircleShape).background(palette.accent))
                        repeat(3) {
                            Box(Modifier.width(26.dp).height(10.dp).clip(CircleShape).background(palette.faint))
                        }
                    }
                    // 两排两列海报。
                    repeat(2) {
                        // Both rows have weight 1, so they split equally the height left after the
                        // search bar, the tag strip and the spacing.
                        Row(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            repeat(2) {
                                MockPosterCard(palette, Modifier.weight(1f).fillMaxHeight())
                            }
                        }
                    }
                }
                // The header (weight 1.5) and the thumbnail row (weight 0.7) share the leftover
                // height in that ratio: 220dp left gives about 150dp and 70dp.
                MockupKind.Detail -> {
                    // 头图。
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1.5f)
                            .clip(MyukoTheme.shapes.small)
                            .background(palette.block),
                    )
                    // 详情标题。
                    Box(Modifier.fillMaxWidth(0.7f).height(11.dp).clip(CircleShape).background(palette.faint))
                    // 副标题。
                    Box(Modifier.fillMaxWidth(0.4f).height(7.dp).clip(CircleShape).background(palette.faint))
                    // 应用按钮。
                    Row(
                        modifier = Modifier
                            .width(74.dp)
                            .height(20.dp)
                            .clip(CircleShape)
                            .background(palette.accent)
                            .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(Modifier.size(7.dp).clip(CircleShape).background(palette.bar))
                        Box(Modifier.width(28.dp).height(5.dp).clip(CircleShape).background(palette.bar))
                    }
                    // 底部一排缩略块。
                    Row(
                        modifier = Modifier.fillMaxWidth().weight(0.7f),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        repeat(5) {
                            Box(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clip(MyukoTheme.shapes.small)
                                    .background(palette.bar)
                            )
                        }
                    }
                }
                MockupKind.Me -> {
                    // 个人资料头。
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(MyukoTheme.shapes.small)
                            .background(palette.bar)
                            .padding(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(Modifier.size(34.dp).clip(CircleShape).background(palette.accent))
                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Box(Modifier.width(72.dp).height(9.dp).clip(CircleShape).background(palette.faint))
                            Box(Modifier.width(48.dp).height(7.dp).clip(CircleShape).background(palette.faint))
                        }
                    }
                    // 三格入口。
                    Row(
                        modifier = Modifier.fillMaxWidth().height(38.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        repeat(3) {
                            Box(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clip(MyukoTheme.shapes.small)
                                    .background(palette.bar)
                            )
                        }
                    }
                    // 列表行。
                    repeat(3) {
                        // Each of the three list rows has weight 1 and takes a third of the height
                        // left after the profile header and the 38dp entry row.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .clip(MyukoTheme.shapes.small)
                                .background(palette.bar)
                                .padding(horizontal = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(10.dp)
                                    .clip(CircleShape)
                                    .background(palette.accent.copy(alpha = 0.6f)),
                            )
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.5f)
                                    .height(6.dp)
                                    .clip(CircleShape)
                                    .background(palette.faint),
                            )
                        }
                    }
                }
            }
        }
        MockBottomNav(palette)
    }
}

/**
 * Returns mockupGalleryPages(), the same three mockup pages that the built-in path uses.
 */
private fun buildGalleryPages(config: SkinsConfig): List<GalleryPage> = mockupGalleryPages()

private fun builtInGalleryPages(): List<GalleryPage> = mockupGalleryPages()

/** 三页内置效果图：首页、详情、我的。*/
private fun mockupGalleryPages(): List<GalleryPage> = listOf(
    GalleryPage.Mockup(MockupKind.Home),
    GalleryPage.Mockup(MockupKind.Detail),
    GalleryPage.Mockup(MockupKind.Me),
)
