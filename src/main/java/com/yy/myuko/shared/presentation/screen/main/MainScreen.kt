/*
 * Builds the main tabbed screen: a navigation bar with one item for each MainPage entry, placed at
 * the bottom or, in windows at least 840 dp wide, along the start edge, above a content area that
 * shows the selected page. MainScreen reads the current page and the exit-armed flag from
 * MainViewModel, and sends back presses and tab clicks through it. AdaptiveNavigationLayout
 * measures the bar first and turns its size into padding that MainScreen adjusts and hands to
 * MainScreenContent. Pages switch with a cross-fade in AnimatedTabPages; when the keep-alive
 * option is on, Home and Task stay composed once visited. NavReentryTrace marks record compose
 * start, tab switches and first draws.
 */
package com.yy.myuko.shared.presentation.screen.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.SkinsAwareNavigationIcon
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.business.skins.ui.skinsRotatedBackground
import com.yy.myuko.core.ui.foundation.extension.copy
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.layout.currentAppWindowAdaptiveInfo
import com.yy.myuko.core.ui.foundation.state.LocalSaverStateManager
import com.yy.myuko.core.ui.foundation.state.rememberSaverStateManager
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import androidx.compose.ui.ExperimentalComposeUiApi
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.navigation.MainRouter
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.navigation.consumePointerInputWhen
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.dynamic.main.Home
import com.yy.myuko.shared.presentation.res.icon.dynamic.main.Me
import com.yy.myuko.shared.presentation.res.icon.dynamic.main.NewFilm
import com.yy.myuko.shared.presentation.res.icon.dynamic.main.Task
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreen
import com.yy.myuko.shared.presentation.screen.main.home.HomePage
import com.yy.myuko.shared.presentation.screen.main.me.MePage
import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreen
import kotlinx.coroutines.delay

/**
 * Runs on a MainRouter receiver, so initialPage is available to seed the view model. Most
 * callbacks default to no-ops; toEpisodePlay is required and is forwarded to the Home, calendar
 * and Me pages. The skins state and the window width decide where the bar goes and how content is
 * padded around it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MainRouter.MainScreen(
    onBack: () -> Unit = {},
    onSearch: (String) -> Unit = {},
    onHistory: () -> Unit = {},
    onFavorites: () -> Unit = {},
    onSettings: () -> Unit = {},
    onLogin: () -> Unit = {},
    onVip: () -> Unit = {},
    onSkinStore: () -> Unit = {},
    onFilm: () -> Unit = {},
    toEpisodePlay: (
        vodId: String,
        episode: Int?,
        episodeUrl: String?,
    ) -> Unit,
    onPlayHistoryClick: ((PlayHistory) -> Unit)? = null,
    onFavoriteClick: (vodId: String, episodeUrl: String) -> Unit = { _, _ -> },
    onCalendar: () -> Unit = {},
    onWelfare: () -> Unit = {},
    onHome: () -> Unit = {},
    onMe: () -> Unit = {},
    onNoticeClose: () -> Unit = {},
    onNoticeShown: () -> Unit = {},
    onVipRedeem: () -> Unit = {},
    onVipReward: () -> Unit = {},
    onContinueWatching: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onPageChange: () -> Unit = {},
) {
    // The factory lambda runs only when no MainViewModel exists yet in the current store, so
    // initialPage seeds the page once and later values of initialPage don't reset it.
    val mainViewModel: MainViewModel =
        viewModel {
            MainViewModel(initialPage)
        }

    // Both flows are collected with lifecycle awareness, so collection pauses while the lifecycle
    // is below STARTED.
    val concurrentPage by mainViewModel.concurrentPageFlow.collectAsStateWithLifecycle()
    val exitArmed by mainViewModel.exitArmedFlow.collectAsStateWithLifecycle()

    val toaster = LocalToaster.current

    // Enabled only while exit is not armed: the first back press goes to the view model, and once
    // it arms exit this handler steps aside so the next press within the window passes through to
    // other back handling.
    BackHandler(
        enabled = !exitArmed,
    ) {
        // Only the ShowExitHint outcome produces visible feedback here, as a toast; every other
        // outcome is ignored at this level.
        when (mainViewModel.onBackPressed()) {
            MainBackOutcome.ShowExitHint -> toaster.show("再按一次退出")
            else -> Unit
        }
    }

    // Keyed on exitArmed, so arming restarts the effect: after 2000 ms the view model is disarmed,
    // which re-enables the back handler. If exitArmed turns false sooner, the running delay is
    // cancelled.
    LaunchedEffect(exitArmed) {
        if (exitArmed) {
            delay(2000)
            mainViewModel.disarmExit()
        }
    }

    // remember with no keys makes this trace mark fire once, when MainScreen enters composition,
    // not on each recomposition; its result is discarded.
    remember {
        NavReentryTrace.process.mark("main_compose_start", "page=${concurrentPage.name}")
    }

    // A tab switch is traced only when the page actually changes, but changePage is still called
    // when the current tab is tapped again.
    val onPageSelected: (MainPage) -> Unit = { page ->
        if (page != concurrentPage) {
            NavReentryTrace.process.trigger("tab", concurrentPage.name, page.name)
        }
        mainViewModel.changePage(page)
    }

    // Skins count only when a config is provided and reports itself applicable; the flag changes
    // bar backgrounds, dividers and content padding below.
    val skinsConfig = LocalSkinsConfig.current
    val skinsApplicable =
        skinsConfig != null && skinsConfig.isSkinsApplicable()

    val windowSizeClass = currentAppWindowAdaptiveInfo().windowSizeClass
    // True for windows at least 840 dp wide, which puts the bar on the side; narrower windows get
    // the bottom bar.
    val isMediumWidth = windowSizeClass.isWidthAtLeastBreakpoint(840)

    AdaptiveNavigationLayout(
        navigationOnSide = isMediumWidth,
        navigationBar = {
            if (isMediumWidth) {
                // On the side bar the skins flag suppresses the divider line; both branches use
                // the same MainPage entries and the same selection rule.
                SideNavigationBar(
                    skinsApplicable = skinsApplicable,
                ) {
                    MainPage.entries.forEach { navigationItem ->
                        NavigationItem(
                            selected = concurrentPage == navigationItem,
                            navigationItem = navigationItem,
                            onClick = {
                                onPageSelected(navigationItem)
                            },
                        )
                    }
                }
            } else {
                // The skins flag is passed as isSideNavigation, which drops the bottom bar's top
                // divider and top padding.
                BottomNavigationBar(
                    isSideNavigation = skinsApplicable,
                ) {
                    MainPage.entries.forEach { navigationItem ->
                        NavigationItem(
                            selected = concurrentPage == navigationItem,
                            navigationItem = navigationItem,
                            onClick = {
                                onPageSelected(navigationItem)
                            },
                        )
                    }
                }
            }
        },
        content = { navigationSafePaddings ->
            val navigationBottomPadding =
                MyukoWindowInsets
                    .forNavigationBar()
                    .asPaddingValues()
                    .calculateBottomPadding()
            // With skins on a bottom bar, content extends under the bar and only the overlap is passed on as overlay padding
            val overlayEnabled = skinsApplicable && !isMediumWidth
            val bottomNavigationOverlayPadding =
                calculateBottomNavigationOverlayPadding(
                    paddingBottom = navigationSafePaddings.calculateBottomPadding(),
                    overlay = navigationBottomPadding,
                    enabled = overlayEnabled,
                )
            val contentBottomPadding =
                if (overlayEnabled) {
                    // Worked example: a bar measured at 80 dp over a 24 dp system navigation inset
                    // gives an overlay of 56 dp, the part of the bar that sits over page content.
                    bottomNavigationOverlayPadding
                } else {
                    // Without overlay, pages receive just the system navigation inset as their
                    // bottom padding.
                    navigationBottomPadding
                }
            val contentPaddings =
                if (skinsApplicable && isMediumWidth) {
                    // Skinned side bar: the start padding is pulled back by the theme's
                    // mediumLarge padding, clamped at zero, so content slides that far under the
                    // bar's edge; with an 80 dp bar and a mediumLarge of 16 dp, content would
                    // start at 64 dp.
                    navigationSafePaddings.copy(
                        start =
                            (
                                navigationSafePaddings.calculateStartPadding(LocalLayoutDirection.current) -
                                    MyukoTheme.paddings.mediumLarge
                            ).coerceAtLeast(0.dp),
                    )
                } else if (overlayEnabled) {
                    // Skinned bottom bar: the Box keeps only the system inset at the bottom, so
                    // pages draw under the bar and use the overlay value to keep their own content
                    // clear of it.
                    navigationSafePaddings.copy(bottom = navigationBottomPadding)
                } else {
                    // Plain case: content is inset by the full bar size on whichever edge the bar
                    // occupies.
                    navigationSafePaddings
                }
            Box(
                modifier =
                    Modifier
                        .padding(contentPaddings)
                        .fillMaxSize(),
            ) {
                // All four page overlays receive the same computed value, which is zero whenever
                // overlay mode is off.
                MainScreenContent(
                    concurrentPage = concurrentPage,
                    onPageSelected = onPageSelected,
                    contentBottomPadding = contentBottomPadding,
                    homeBottomOverlay = bottomNavigationOverlayPadding,
                    calendarBottomOverlay = bottomNavigationOverlayPadding,
                    welfareBottomOverlay = bottomNavigationOverlayPadding,
                    meBottomOverlay = bottomNavigationOverlayPadding,
                    onSearch = onSearch,
                    onHistory = onHistory,
                    onFavorites = onFavorites,
                    onSettings = onSettings,
                    onLogin = onLogin,
                    onVip = onVip,
                    toEpisodePlay = toEpisodePlay,
                    onPlayHistoryClick = onPlayHistoryClick,
                    onSkinStore = onSkinStore,
                    onFilm = onFilm,
                    onFavoriteClick = onFavoriteClick,
                    onCalendar = onCalendar,
                    onWelfare = onWelfare,
                    onHome = onHome,
                    onMe = onMe,
                    onNoticeClose = onNoticeClose,
                    onNoticeShown = onNoticeShown,
                    onVipRedeem = onVipRedeem,
                    onVipReward = onVipReward,
                    onContinueWatching = onContinueWatching,
                    onRefresh = onRefresh,
                    onDismiss = onDismiss,
                    onPageChange = onPageChange,
                )
            }
        },
        modifier =
            Modifier
                .fillMaxSize()
                .background(MyukoTheme.colorScheme.bgColorPage),
    )
}

/**
 * Provides a remembered saver state manager to the tab pages through LocalSaverStateManager, then
 * takes the plain cross-fade path when no pages are kept alive and the mixed kept-alive path
 * otherwise.
 */
@Composable
fun PageAnimatedTransition(
    concurrentPage: MainPage,
    keptAlivePages: Set<MainPage> = emptySet(),
    content: @Composable (MainPage) -> Unit,
) {
    val saverStateManager = rememberSaverStateManager()
    CompositionLocalProvider(
        LocalSaverStateManager provides saverStateManager,
    ) {
        if (keptAlivePages.isEmpty()) {
            AnimatedTabPages(page = concurrentPage, content = content)
        } else {
            KeptAliveAndAnimatedTabPages(
                page = concurrentPage,
                keptAlivePages = keptAlivePages,
                content = content,
            )
        }
    }
}

/**
 * Full-width bottom bar padded above the system navigation bar and capped at 96 dp, with items
 * spread by SpaceAround and centered vertically. It stacks three layers in order: a touch blocker,
 * the background, and the item row.
 */
@Composable
fun BottomNavigationBar(
    isSideNavigation: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Box(
        modifier = modifier.fillMaxWidth().navigationBarsPadding(),
    ) {
        // matchParentSize keeps this layer out of the Box's own measurement; it sits beneath the
        // items, so they still get their clicks while taps between items are swallowed.
        Box(
            modifier =
                Modifier
                    .matchParentSize()
                    .consumePointerInput(),
        )

        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = 96.dp),
        ) {
            // Test tags on the background and item layers let UI tests find each layer separately.
            BottomNavigationBackground(
                isSideNavigation = isSideNavigation,
                modifier = Modifier.matchParentSize().testTag("bottom-navigation-background-layer"),
            )

            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .heightIn(max = 96.dp)
                        .testTag("bottom-navigation-items-layer")
                        .then(
                            if (isSideNavigation) {
                                Modifier
                            } else {
                                // Only the unskinned bar gets top padding; the bottom padding
                                // applies in both cases.
                                Modifier.padding(top = MyukoTheme.paddings.medium)
                            },
                        ).padding(bottom = MyukoTheme.paddings.medium),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                content()
            }
        }
    }
}

/**
 * Fills the bar with the skin's bottom-bar background, falling back to the page background color,
 * and in the unskinned case draws a 0.5 dp divider along the top edge.
 */
@Composable
private fun BottomNavigationBackground(
    isSideNavigation: Boolean,
    modifier: Modifier = Modifier,
) {
    // Captured during composition so the draw lambda below can use the color without reading the
    // theme itself.
    val componentStroke = MyukoTheme.colorScheme.componentStroke
    val noSkinsMod =
        if (isSideNavigation) {
            modifier
        } else {
            modifier.drawBehind {
                drawLine(
                    color = componentStroke,
                    start = Offset(x = 0f, y = 0f),
                    end = Offset(x = size.width, y = 0f),
                    strokeWidth = 0.5.dp.toPx(),
                )
            }
        }

    // FillBounds stretches the skin image to the bar's exact size whatever its aspect ratio.
    Box(
        noSkinsMod.skinsBackground(
            defaultColor = MyukoTheme.colorScheme.bgColorPage,
            contentScale = ContentScale.FillBounds,
        ) { config ->
            config.bottomBar.background
        },
    )
}

/**
 * An 80 dp wide, full-height column of evenly spaced items, with the skin's bottom-bar background
 * rotated 90 degrees to run vertically. Without skins, a 0.5 dp divider is drawn along the
 * column's right edge.
 */
@Composable
private fun SideNavigationBar(
    skinsApplicable: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    val componentStroke = MyukoTheme.colorScheme.componentStroke
    val noSkinsMod =
        if (skinsApplicable) {
            Modifier
        } else {
            Modifier.drawBehind {
                drawLine(
                    color = componentStroke,
                    start = Offset(x = size.width, y = 0f),
                    end = Offset(x = size.width, y = size.height),
                    strokeWidth = 0.5.dp.toPx(),
                )
            }
        }

    // The background comes before the padding and inset modifiers, so it covers the whole strip
    // while the items are pushed inside the vertical padding and the safe-drawing insets.
    Column(
        modifier =
            Modifier
                .fillMaxHeight()
                .width(80.dp)
                .then(noSkinsMod)
                .skinsRotatedBackground(
                    defaultColor = MyukoTheme.colorScheme.bgColorPage,
                    rotation = 90f,
                ) { config ->
                    config.bottomBar.background
                }.padding(vertical = MyukoTheme.paddings.medium)
                .windowInsetsPadding(MyukoWindowInsets.safeDrawing),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * One tab: an icon over a text label, clickable without a ripple. A selected tab uses the primary
 * color for its icon, and for its label either the primary text color with skins or the primary
 * color without; an unselected tab uses the secondary text color for both.
 */
@Composable
private fun NavigationItem(
    selected: Boolean,
    navigationItem: MainPage,
    onClick: () -> Unit,
) {
    val unselectedIconColor = MyukoTheme.colorScheme.textAndIconColorSecondary
    val selectedIconColor = MyukoTheme.colorScheme.primary
    val iconColor =
        if (selected) selectedIconColor else unselectedIconColor

    val skinsConfig = LocalSkinsConfig.current
    val unselectedTextColor = MyukoTheme.colorScheme.textAndIconColorSecondary
    val selectedTextColor = MyukoTheme.colorScheme.textAndIconColorPrimary
    val labelColor =
        // 皮肤未启用时, 不使用主题 textAndIconColorPrimary 做 color
        if (selected && skinsConfig.isSkinsApplicable()) {
            selectedTextColor
        } else if (selected) {
            selectedIconColor
        } else {
            unselectedTextColor
        }

    // Rebuilt only when the icon color or skin config changes, with the same color for both
    // arguments. The when is exhaustive over MainPage, so a new entry needs a branch here.
    val imageVector =
        remember(iconColor, skinsConfig) {
            when (navigationItem) {
                MainPage.Home -> AppIcons.Home(iconColor, iconColor)
                MainPage.NewFilm -> AppIcons.NewFilm(iconColor, iconColor)
                MainPage.Task -> AppIcons.Task(iconColor, iconColor)
                MainPage.Me -> AppIcons.Me(iconColor, iconColor)
            }
        }
    Column(
        modifier =
            Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    onClick()
                },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
    ) {
        val iconSize = NavigationIconOuterSize
        // The fallback holds the built-in vector icon, centered at 21 dp inside the same 34 dp box
        // used for the skin-aware icon.
        SkinsAwareNavigationIcon(
            role = navigationItem.id,
            selected = selected,
            modifier = Modifier.size(iconSize),
            fallback = {
                Box(modifier = Modifier.size(iconSize), contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = imageVector,
                        contentDescription = null,
                        modifier =
                            Modifier.size(NavigationIconLeafSize),
                        tint = Color.Unspecified,
                    )
                }
            },
        )

        Text(
            text = navigationItem.title,
            style =
                MyukoTheme.typography.labelLarge.copy(
                    color = labelColor,
                    fontWeight = FontWeight.Medium,
                ),
        )
    }
}

/**
 * Returns how far the bar rises above the system inset, never negative: an 80 dp bar over a 24 dp
 * inset gives 56 dp, 20 dp over 24 dp gives 0 dp, and a disabled call gives 0 dp whatever the
 * inputs.
 */
fun calculateBottomNavigationOverlayPadding(
    paddingBottom: Dp,
    overlay: Dp,
    enabled: Boolean,
): Dp =
    if (enabled) {
        (paddingBottom - overlay).coerceAtLeast(0.dp)
    } else {
        0.dp
    }

// Swallows every pointer event so touches on the bar never reach the content underneath
private fun Modifier.consumePointerInput(): Modifier =
    pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent().changes.forEach { it.consume() }
            }
        }
    }

/**
 * Lays the navigation bar over full-size content and tells the content how much of it the bar
 * covers. The bar is subcomposed and measured first so its size can become the padding passed to
 * the content lambda before that lambda is composed. The layout takes the maximum incoming width
 * and height, so it expects bounded constraints.
 */
@Composable
private fun AdaptiveNavigationLayout(
    navigationOnSide: Boolean,
    navigationBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    SubcomposeLayout(modifier = modifier) { boxConstraints ->
        val navigationPlaceables =
            subcompose("navigationBar", navigationBar).map { measurable ->
                if (navigationOnSide) {
                    measurable.measure(
                        boxConstraints.copy(
                            minWidth = 0,
                            maxWidth = boxConstraints.maxWidth / 3,
                        ),
                    )
                } else {
                    measurable.measure(
                        boxConstraints.copy(
                            minHeight = 0,
                            maxHeight = boxConstraints.maxHeight / 3,
                        ),
                    )
                }
            }

        // With several root nodes the largest one sets the size; with none it is 0, so no padding
        // is added.
        val navigationWidth = navigationPlaceables.maxOfOrNull { it.width } ?: 0
        val navigationHeight = navigationPlaceables.maxOfOrNull { it.height } ?: 0
        val navigationSize =
            with(density) {
                if (navigationOnSide) {
                    navigationWidth.toDp()
                } else {
                    navigationHeight.toDp()
                }
            }

        // The side bar pads the start edge in LTR and the end edge in RTL; the bottom bar always
        // pads the bottom. Example: a 160 px wide side bar at density 2 gives 80 dp of padding.
        val navigationSafePaddings =
            PaddingValues(
                start =
                    if (navigationOnSide && !isRtl) {
                        navigationSize
                    } else {
                        0.dp
                    },
                top = 0.dp,
                end =
                    if (navigationOnSide && isRtl) {
                        navigationSize
                    } else {
                        0.dp
                    },
                bottom =
                    if (navigationOnSide) {
                        0.dp
                    } else {
                        navigationSize
                    },
            )
        val contentPlaceables =
            subcompose("content") {
                // Content is measured with the full constraints and relies on the padding
                // argument, not a smaller box, to stay clear of the bar.
                content(navigationSafePaddings)
            }.map { measurable ->
                measurable.measure(boxConstraints)
            }

        layout(
            width = boxConstraints.maxWidth,
            height = boxConstraints.maxHeight,
        ) {
            // Content is placed first so the bar, placed afterwards, draws on top of it.
            contentPlaceables.forEach { placeable ->
                placeable.placeRelative(0, 0)
            }

            // place does not mirror for RTL, so the side bar's x is worked out here: in a 1200 px
            // wide box, a 160 px bar lands at 1040 in RTL and at 0 in LTR.
            if (navigationOnSide) {
                navigationPlaceables.forEach { placeable ->
                    val start =
                        if (isRtl) {
                            boxConstraints.maxWidth - navigationWidth
                        } else {
                            0
                        }
                    val top = 0
                    placeable.place(start, top)
                }
            } else {
                navigationPlaceables.forEach { placeable ->
                    val start = 0
                    // The bottom bar is pinned to the bottom edge: in a 2000 px tall box a 200 px
                    // bar is placed at y = 1800.
                    val top = boxConstraints.maxHeight - navigationHeight
                    placeable.place(start, top)
                }
            }
        }
    }
}

/**
 * Maps each MainPage to its screen inside PageAnimatedTransition and routes MainScreen's callbacks
 * to the pages that use them.
 */
@Composable
private fun MainScreenContent(
    concurrentPage: MainPage,
    onPageSelected: (MainPage) -> Unit,
    contentBottomPadding: Dp,
    homeBottomOverlay: Dp,
    calendarBottomOverlay: Dp,
    welfareBottomOverlay: Dp,
    meBottomOverlay: Dp,
    onSearch: (String) -> Unit,
    onHistory: () -> Unit,
    onFavorites: () -> Unit,
    onSettings: () -> Unit,
    onLogin: () -> Unit,
    onVip: () -> Unit,
    toEpisodePlay: (String, Int?, String?) -> Unit,
    onPlayHistoryClick: ((PlayHistory) -> Unit)?,
    onSkinStore: () -> Unit,
    onFilm: () -> Unit,
    onFavoriteClick: (String, String) -> Unit,
    onCalendar: () -> Unit,
    onWelfare: () -> Unit,
    onHome: () -> Unit,
    onMe: () -> Unit,
    onNoticeClose: () -> Unit,
    onNoticeShown: () -> Unit,
    onVipRedeem: () -> Unit,
    onVipReward: () -> Unit,
    onContinueWatching: () -> Unit,
    onRefresh: () -> Unit,
    onDismiss: () -> Unit,
    onPageChange: () -> Unit,
) {
    // Home and Task are kept composed only when the keepHomeTabAlive option is set; otherwise each
    // tab goes through the cross-fade and is dropped when left.
    PageAnimatedTransition(
        concurrentPage = concurrentPage,
        keptAlivePages =
            if (HomeReturnOptions.current.keepHomeTabAlive) {
                KeptAliveMainPages
            } else {
                emptySet()
            },
    ) { page ->
        when (page) {
            // HomePage and MePage take their arguments by position, so this order must follow
            // their parameter lists; two callbacks of the same type swapped here would be miswired
            // with no compile error.
            MainPage.Home ->
                HomePage(
                    MainScreenWidgets,
                    contentBottomPadding,
                    homeBottomOverlay,
                    onSearch,
                    onHistory,
                    onSettings,
                    onLogin,
                    onVip,
                    onHome,
                    onNoticeClose,
                    onFilm,
                    toEpisodePlay,
                )

            // The calendar passes null episode and episode URL to toEpisodePlay. Its dismiss goes
            // through onPageSelected, so the return to Home is traced and reaches the view model
            // like a tab tap.
            MainPage.NewFilm ->
                CalendarScreen(
                    onVideoClick = { videoId -> toEpisodePlay(videoId, null, null) },
                    onDismiss = { onPageSelected(MainPage.Home) },
                    enabled = false,
                    bottomPadding = calendarBottomOverlay,
                )

            // Welfare's dismiss also switches back to Home through onPageSelected.
            MainPage.Task ->
                WelfareScreen(
                    onSkinStore = onSkinStore,
                    onContinueWatching = onContinueWatching,
                    onRefresh = onRefresh,
                    onDismiss = { onPageSelected(MainPage.Home) },
                    onFilm = onFilm,
                    bottomPadding = welfareBottomOverlay,
                )

            MainPage.Me ->
                MePage(
                    MainScreenWidgets,
                    onFavoriteClick,
                    onCalendar,
                    onWelfare,
                    onHome,
                    onMe,
                    onNoticeClose,
                    onFilm,
                    onNoticeShown,
                    onVipRedeem,
                    onFavorites,
                    onVipReward,
                    onContinueWatching,
                    onDismiss,
                    onPageChange,
                    toEpisodePlay,
                    onPlayHistoryClick,
                    meBottomOverlay,
                )
        }
    }
}

/**
 * Keeps each kept-alive page composed once shown, stacked in the order first visited, while other
 * pages cross-fade through AnimatedTabPages. Example with Home and Task kept: opening Home adds
 * it; moving to Me keeps Home composed but not current and fades Me in; moving to Task adds Task
 * and passes null to AnimatedTabPages, so Me fades out.
 */
@Composable
private fun KeptAliveAndAnimatedTabPages(
    page: MainPage,
    keptAlivePages: Set<MainPage>,
    content: @Composable (MainPage) -> Unit,
) {
    // Captured on first composition and never updated, so it always names the page shown when this
    // composable first appeared.
    val transitionToPage = remember { page }
    // Pages are added during composition and never removed, so a kept page stays composed for as
    // long as this composable is; insertion order sets their drawing order in the Box.
    val keptMainPages = remember { LinkedHashSet<MainPage>() }

    if (keptAlivePages.contains(page)) {
        keptMainPages.add(page)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        keptMainPages.forEach { keepAlivePage ->
            key(keepAlivePage) {
                val isCurrentPage = keepAlivePage == page
                val isTransitionToPage = keepAlivePage == transitionToPage

                // The 150 and 100 values match the fade-in and fade-out durations used in
                // AnimatedTabPages.
                KeptAliveTabPage(
                    keepAlivePage,
                    isCurrentPage,
                    isTransitionToPage,
                    150,
                    100,
                ) {
                    content(keepAlivePage)
                }
            }
        }

        // Null when the current page is kept alive, which empties the animated slot and fades out
        // any non-kept page that was showing.
        AnimatedTabPages(
            page = if (keptAlivePages.contains(page)) null else page,
            content = content,
        )
    }
}

/**
 * Cross-fades between pages, fading in over 150 ms while the old page fades out over 100 ms,
 * blocks touches while a transition runs, and records trace marks when each page's content is
 * first composed and first drawn.
 */
@Composable
private fun AnimatedTabPages(
    page: MainPage?,
    content: @Composable (MainPage) -> Unit,
) {
    AnimatedContent(
        targetState = page,
        transitionSpec = {
            fadeIn(tween(150)) togetherWith fadeOut(tween(100))
        },
    ) { targetPages ->
        if (targetPages == null) return@AnimatedContent

        // True while the fade runs; rememberUpdatedState hands the pointer-blocking modifier a
        // State whose value follows each recomposition.
        val isChanging = transition.currentState != transition.targetState
        val isChangingState = rememberUpdatedState(isChanging)
        val processTrace = NavReentryTrace.process

        // Each AnimatedContent entry has its own remember slots, so the start mark and timestamp
        // are taken once each time a page enters.
        val composeStartMillis =
            remember {
                processTrace.mark("tab_page_compose_start", "page=${targetPages.name}")
                processTrace.nowMillis()
            }

        // A one-element array serves as a flag that survives recomposition and can be set from the
        // draw phase without causing one.
        val firstDrawMarked = remember { BooleanArray(1) }
        // Runs once after this page's first composition is applied and logs the time elapsed since
        // composeStartMillis.
        LaunchedEffect(Unit) {
            processTrace.mark(
                "tab_page_first_draw",
                "page=${targetPages.name} elapsed=${processTrace.nowMillis() - composeStartMillis}",
            )
        }

        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .consumePointerInputWhen(isChangingState)
                    .drawWithContent {
                        drawContent()
                        // The flag limits this mark to the page's first draw; later frames skip
                        // it.
                        if (!firstDrawMarked[0]) {
                            firstDrawMarked[0] = true
                            processTrace.mark("tab_page_first_draw", "page=${targetPages.name}")
                        }
                    },
            contentAlignment = Alignment.TopStart,
        ) {
            content(targetPages)
        }
    }
}

/**
 * Pages that can be kept alive; Me and NewFilm always go through the cross-fade.
 */
private val KeptAliveMainPages = setOf(MainPage.Home, MainPage.Task)

/**
 * Outer box of each tab icon, shared by the skin-aware icon and the fallback.
 */
private val NavigationIconOuterSize = 34.dp

/**
 * Size of the built-in vector inside the outer box, leaving a margin around it.
 */
private val NavigationIconLeafSize = 21.dp
