/*
 * Draws the centred gate overlay over the video player: a title, a primary button, an optional
 * member pill and an optional text link. PlayerGatePanel measures its box and subtracts the
 * controller-bar padding from LocalPlayerControllerBarsPadding. On narrow widths it asks
 * narrowGateLayout for a button height that fits. A result selects NarrowGateContent, while null
 * falls back to the standard column, with the buttons either in a row or stacked. Both paths share
 * GatePrimaryButton, GateMemberPill and GateTextLink, all coloured from one GateMemberColors built
 * by rememberGateMemberColors. HideOnNarrowGatePanel and isGatePanel drop other content for gate
 * states on narrow widths, and rememberNavigateToLogin supplies a login navigation callback.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.black
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.feature.videoplayer.ui.LocalPlayerControllerBarsPadding
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.presentation.membership.theme.rememberEntryMemberColors
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.navigation.AuthRouter
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.dynamic.vip.MemberGateCrown

/**
 * Feeds only the narrow-layout height estimate; the title Text takes its line height from the
 * bodyLarge style, so changing this value moves the fit threshold, not the rendered text.
 */
private val GateTitleLineHeight: TextUnit = 22.sp

/**
 * Login callback read from composition; the default is a no-op lambda, so reading it without a
 * provider does nothing. Being a static local, providing a new lambda recomposes the whole
 * provided subtree rather than only the places that read it.
 */
internal val LocalPlayerLoginAction: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { {} }

/**
 * Chooses between the narrow and standard layouts from the measured constraints; a null
 * secondaryLabel or linkLabel omits that element, and allowNarrowLayout set to false forces the
 * standard path at any width.
 */
@Composable
internal fun PlayerGatePanel(
    title: String,
    primaryLabel: String,
    onPrimary: () -> Unit,
    modifier: Modifier = Modifier,
    primaryStyle: GatePrimaryStyle = GatePrimaryStyle.Brand,
    primaryTag: String = "player_gate_primary",
    secondaryLabel: String? = null,
    onSecondary: () -> Unit = {},
    linkLabel: String? = null,
    onLink: () -> Unit = {},
    memberLevel: MembershipLevel? = null,
    showCrownIcon: Boolean = false,
    compact: Boolean = false,
    allowNarrowLayout: Boolean = true,
) {
    val gateMemberColors = rememberGateMemberColors(memberLevel)
    val controllerBarsPadding = LocalPlayerControllerBarsPadding.current
    val layoutDirection = LocalLayoutDirection.current
    // Converts 22.sp with the current density including font scale, so at font scale 1.3 the
    // estimate becomes 28.6dp and the narrow fit needs that much more room.
    val titleLineHeightPx = with(LocalDensity.current) {
        GateTitleLineHeight.toDp()
    }
    BoxWithConstraints(
        modifier = modifier.testTag("player_gate_panel"),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false,
    ) {
        val topPaddingPx = controllerBarsPadding.calculateTopPadding()
        val bottomPaddingPx = controllerBarsPadding.calculateBottomPadding()
        // Height left between the top and bottom controller bars; it can go negative when the bars
        // exceed the box, in which case no candidate fits and the standard layout is used.
        val availableHeight = maxHeight - topPaddingPx - bottomPaddingPx
        // Counts every stacked button, not only secondary ones: 1 for the primary alone, 2 when
        // the member pill is present.
        val secondaryCount = if (secondaryLabel != null) 2 else 1
        // The narrow path is tried only below narrowMaxWidth; a null from narrowGateLayout,
        // meaning nothing fits vertically, falls through to the standard layout even on a narrow
        // box.
        val narrowGateLayout = if (!allowNarrowLayout || maxWidth >= GatePanelDefaults.narrowMaxWidth) {
            null
        } else {
            narrowGateLayout(
                availableHeight = availableHeight,
                titleLineHeightPx = titleLineHeightPx,
                buttonCount = secondaryCount,
            )
        }
        if (narrowGateLayout != null) {
            // Carries the four controller-bar insets into NarrowGateContent, which pads a
            // full-size box with them so its centred column sits in the space between the bars.
            val narrowPadding = PaddingValues(
                start = controllerBarsPadding.calculateStartPadding(layoutDirection),
                top = controllerBarsPadding.calculateTopPadding(),
                end = controllerBarsPadding.calculateEndPadding(layoutDirection),
                bottom = controllerBarsPadding.calculateBottomPadding(),
            )
            // Unlike the standard path, this width is not capped by maxContentWidth; it is floored
            // at zero so a box narrower than both margins never yields a negative maximum.
            val narrowContentWidth = (maxWidth - GatePanelDefaults.contentHorizontalMargin * 2)
                .coerceAtLeast(0.dp)
            NarrowGateContent(
                layout = narrowGateLayout,
                controllerBarsPadding = narrowPadding,
                maxWidth = narrowContentWidth,
                title = title,
                primaryLabel = primaryLabel,
                onPrimary = onPrimary,
                primaryStyle = primaryStyle,
                primaryTag = primaryTag,
                secondaryLabel = secondaryLabel,
                onSecondary = onSecondary,
                linkLabel = linkLabel,
                onLink = onLink,
                gateMemberColors = gateMemberColors,
                showCrownIcon = showCrownIcon,
            )
        } else {
            // Compares the full box height, before the controller-bar padding is removed; a short
            // box or an explicit compact flag puts the buttons side by side to save vertical
            // space.
            val useCompactButtonRow = compact || maxHeight < GatePanelDefaults.compactMaxHeight
            // Takes the smaller of the margined width and maxContentWidth, so on wide players the
            // column stops growing at maxContentWidth while small ones still keep their side
            // margins.
            val contentWidth = minOf(
                maxWidth - GatePanelDefaults.contentHorizontalMargin * 2,
                GatePanelDefaults.maxContentWidth,
            ).coerceAtLeast(0.dp)
            Column(
                modifier = Modifier.widthIn(max = contentWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Allows two lines here, whereas the narrow layout keeps one because its height
                // budget counts a single title line.
                Text(
                    text = title,
                    modifier = Modifier.testTag("player_gate_title"),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                )
                Spacer(Modifier.height(GatePanelDefaults.titleGap))
                if (useCompactButtonRow) {
                    Row(
                        modifier = Modifier.testTag("player_gate_buttons"),
                        horizontalArrangement = Arrangement.spacedBy(GatePanelDefaults.buttonGap),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        GateButtons(
                            primaryLabel = primaryLabel,
                            onPrimary = onPrimary,
                            primaryStyle = primaryStyle,
                            primaryTag = primaryTag,
                            secondaryLabel = secondaryLabel,
                            onSecondary = onSecondary,
                            gateMemberColors = gateMemberColors,
                            showCrownIcon = showCrownIcon,
                        )
                    }
                } else {
                    Column(
                        modifier = Modifier.testTag("player_gate_buttons"),
                        verticalArrangement = Arrangement.spacedBy(GatePanelDefaults.buttonGap),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        GateButtons(
                            primaryLabel = primaryLabel,
                            onPrimary = onPrimary,
                            primaryStyle = primaryStyle,
                            primaryTag = primaryTag,
                            secondaryLabel = secondaryLabel,
                            onSecondary = onSecondary,
                            gateMemberColors = gateMemberColors,
                            showCrownIcon = showCrownIcon,
                        )
                    }
                }
                // The link and its gap are added only when a label is given, and on this path
                // without any height check.
                linkLabel?.let {
                    Spacer(Modifier.height(GatePanelDefaults.linkGap))
                    GateTextLink(it, onLink, Modifier.testTag("player_gate_link"))
                }
            }
        }
    }
}

@Composable
private fun NarrowGateContent(
    layout: NarrowGateLayout,
    controllerBarsPadding: PaddingValues,
    maxWidth: Dp,
    title: String,
    primaryLabel: String,
    onPrimary: () -> Unit,
    primaryStyle: GatePrimaryStyle,
    primaryTag: String,
    secondaryLabel: String?,
    onSecondary: () -> Unit,
    linkLabel: String?,
    onLink: () -> Unit,
    gateMemberColors: GateMemberColors,
    showCrownIcon: Boolean,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(controllerBarsPadding),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = maxWidth)
                .testTag("player_gate_narrow_content"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // maxLines = 1 matches the single titleLineHeightPx counted in narrowGateLayout, so
            // the title stays within the computed budget.
            Text(
                text = title,
                modifier = Modifier.testTag("player_gate_title"),
                color = Color.White,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
            )
            Spacer(Modifier.height(GatePanelDefaults.narrowGap))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("player_gate_buttons"),
                verticalArrangement = Arrangement.spacedBy(GatePanelDefaults.narrowGap),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Both narrow buttons share this fixed height; because it comes before
                // GatePrimaryButton's own height(primaryHeight) in the modifier chain, the outer
                // constraint wins and layout.buttonHeight is the height actually used.
                val narrowButtonModifier = Modifier
                    .fillMaxWidth()
                    .height(layout.buttonHeight)
                GatePrimaryButton(
                    label = primaryLabel,
                    onClick = onPrimary,
                    modifier = narrowButtonModifier.testTag(primaryTag),
                    style = primaryStyle,
                    gateMemberColors = gateMemberColors,
                    showCrownIcon = showCrownIcon,
                )
                secondaryLabel?.let {
                    GateMemberPill(
                        label = it,
                        onClick = onSecondary,
                        gateMemberColors = gateMemberColors,
                        modifier = narrowButtonModifier.testTag("player_gate_vip_pill"),
                    )
                }
            }
            // The link is dropped whenever narrowGateLayout found no room for linkGap plus
            // linkMinHeight, even if a label was passed.
            if (linkLabel != null && layout.showLink) {
                Spacer(Modifier.height(GatePanelDefaults.narrowGap))
                GateTextLink(linkLabel, onLink, Modifier.testTag("player_gate_link"))
            }
        }
    }
}

/**
 * Leaves content out entirely when state is a gate state and the available width is below
 * narrowMaxWidth, the same threshold PlayerGatePanel uses for its narrow layout; otherwise content
 * is drawn as is.
 */
@Composable
internal fun HideOnNarrowGatePanel(
    state: CenterOverlayState,
    content: @Composable () -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val shouldHideOnNarrowWidth = state.isGatePanel() &&
            maxWidth < GatePanelDefaults.narrowMaxWidth
        if (!shouldHideOnNarrowWidth) {
            content()
        }
    }
}

/**
 * True for AdRequired and TrialEnded by equality and for any VipRequired instance by type check,
 * whatever data it carries; every other state returns false.
 */
internal fun CenterOverlayState.isGatePanel(): Boolean = this == CenterOverlayState.AdRequired ||
    this is CenterOverlayState.VipRequired ||
    this == CenterOverlayState.TrialEnded

/**
 * Emits the primary button and the optional pill without a container of its own, so the caller's
 * Row or Column decides whether they sit side by side or stacked.
 */
@Composable
private fun GateButtons(
    primaryLabel: String,
    onPrimary: () -> Unit,
    primaryStyle: GatePrimaryStyle,
    primaryTag: String,
    secondaryLabel: String?,
    onSecondary: () -> Unit,
    gateMemberColors: GateMemberColors,
    showCrownIcon: Boolean,
) {
    GatePrimaryButton(
        label = primaryLabel,
        onClick = onPrimary,
        modifier = Modifier.testTag(primaryTag),
        style = primaryStyle,
        gateMemberColors = gateMemberColors,
        showCrownIcon = showCrownIcon,
    )
    secondaryLabel?.let {
        GateMemberPill(
            label = it,
            onClick = onSecondary,
            modifier = Modifier.testTag("player_gate_vip_pill"),
            gateMemberColors = gateMemberColors,
        )
    }
}

/**
 * The pill is always painted with the member brush and member text colour, whatever style the
 * primary button uses.
 */
@Composable
private fun GateMemberPill(
    label: String,
    onClick: () -> Unit,
    gateMemberColors: GateMemberColors,
    modifier: Modifier = Modifier,
) {
    val shape = MyukoTheme.shapes.full
    // Paired with indication = null below, so taps show no ripple or pressed effect.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .clip(shape)
            .background(gateMemberColors.brush)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(
                horizontal = GatePanelDefaults.pillHorizontalPadding,
                vertical = GatePanelDefaults.pillVerticalPadding,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = gateMemberColors.text,
            maxLines = 1,
            style = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
        )
    }
}

@Composable
internal fun GatePrimaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: GatePrimaryStyle = GatePrimaryStyle.Brand,
    gateMemberColors: GateMemberColors? = null,
    showCrownIcon: Boolean = false,
) {
    val shape = MyukoTheme.shapes.full
    val interactionSource = remember { MutableInteractionSource() }
    // Member colours apply only when style is Member and colours were supplied; any other
    // combination falls back to the brand colour with white text, so Member style with null
    // colours renders like Brand.
    val background = if (style == GatePrimaryStyle.Member && gateMemberColors != null) {
        gateMemberColors.brush
    } else {
        SolidColor(MyukoTheme.colorScheme.brandColor)
    }
    val contentColor = if (style == GatePrimaryStyle.Member && gateMemberColors != null) {
        gateMemberColors.text
    } else {
        Color.White
    }
    Row(
        modifier = modifier
            .height(GatePanelDefaults.primaryHeight)
            .clip(shape)
            .background(background)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = GatePanelDefaults.primaryHorizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The crown needs both the flag and member colours; its vector is rebuilt only when the
        // stops or content colour change, and tint Unspecified keeps the vector's own colours
        // instead of flattening it to one tint.
        if (showCrownIcon && gateMemberColors != null) {
            val crown = remember(
                gateMemberColors.stops, contentColor
            ) {
                AppIcons.MemberGateCrown(contentColor, gateMemberColors.stops)
            }
            Icon(
                painter = rememberVectorPainter(crown),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = Color.Unspecified,
            )
        }
        Text(
            text = label,
            color = contentColor,
            maxLines = 1,
            style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        )
    }
}

@Composable
internal fun GateTextLink(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = 32.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = GatePanelDefaults.linkColor,
            maxLines = 1,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}

@Composable
internal fun rememberNavigateToLogin(): () -> Unit {
    val navigator = LocalNavigator.current
    // Keyed on the navigator, so the same lambda instance survives recompositions until the
    // navigator changes; launchSingleTop keeps a second login entry from being pushed when login
    // is already on top of the back stack.
    return remember(navigator) {
        {
            navigator.navigate(AuthRouter.login) {
                launchSingleTop = true
            }
        }
    }
}

// Picks the first button height for which title, gaps and stacked buttons fit into the available height.
internal fun narrowGateLayout(
    availableHeight: Dp,
    titleLineHeightPx: Dp,
    buttonCount: Int,
): NarrowGateLayout? {
    // All three vertical gaps use narrowGap, matching the spacing NarrowGateContent draws, so the
    // estimate and the real layout agree.
    val titleGap = GatePanelDefaults.narrowGap
    val buttonGap = GatePanelDefaults.narrowGap
    val linkGap = GatePanelDefaults.narrowGap
    val linkHeight = GatePanelDefaults.linkMinHeight
    // Tried in order, primaryHeight first and then narrowMinButtonHeight; the first that fits
    // wins, so buttons leave their standard height only when it does not fit.
    val candidateButtonHeights = listOf(
        GatePanelDefaults.primaryHeight,
        GatePanelDefaults.narrowMinButtonHeight,
    )
    for (buttonHeight in candidateButtonHeights) {
        // With, say, a 40dp button and an 8dp gap, two buttons need 2*40 + 8*1 + 8 = 96dp, and one
        // button needs 40 + 0 + 8 = 48dp; the title line height is then added before comparing
        // with availableHeight.
        val standardTitleGapHeight =
            buttonCount * buttonHeight + buttonGap * (buttonCount - 1) + titleGap
        val standardTitleGapButtonsWidth = standardTitleGapHeight + titleLineHeightPx
        // The link never causes a candidate to be rejected; it is only flagged as shown when the
        // extra linkGap plus linkHeight also fits.
        if (standardTitleGapButtonsWidth <= availableHeight) {
            return NarrowGateLayout(
                buttonHeight = buttonHeight,
                showLink = standardTitleGapButtonsWidth + linkGap + linkHeight <= availableHeight,
            )
        }
    }
    // Reached when even narrowMinButtonHeight leaves no room; the caller then uses the standard
    // layout.
    return null
}

@Composable
internal fun rememberGateMemberColors(memberLevel: MembershipLevel?): GateMemberColors {
    // Level-specific colours take priority; the entry colours are used when the level is null or
    // yields no colours.
    val levelColors = rememberMemberColorsOrNull(memberLevel)
    val entryColors = rememberEntryMemberColors()
    val colors = levelColors ?: entryColors
    val colorScheme = MyukoTheme.colorScheme
    // An empty border list counts as missing, so the stops fall back to collectColor then
    // warningColor, and the text falls back to black when no colours exist at all.
    val crownStops = colors?.buttonIconLabelBorder?.takeIf { it.isNotEmpty() }
        ?: listOf(colorScheme.collectColor, colorScheme.warningColor)
    val text = colors?.buttonText ?: MyukoColorScheme.black
    // Keyed on the stops and text colour, so the brush and the colours object are reused across
    // recompositions until either changes.
    return remember(crownStops, text) {
        GateMemberColors(
            brush = toHorizontalBrush(crownStops),
            stops = crownStops,
            text = text,
        )
    }
}
