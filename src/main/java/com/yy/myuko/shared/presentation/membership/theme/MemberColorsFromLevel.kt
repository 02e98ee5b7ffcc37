package com.yy.myuko.shared.presentation.membership.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.util.parseHexColor
import com.yy.myuko.shared.domain.membership.model.MemberColorTokens
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.presentation.membership.LocalMembershipCatalog

/** The server's colour strings as [MemberColors]; a string that is no colour gives [Color.Unspecified]. */
fun MemberColorTokens.toMemberColors(): MemberColors = MemberColors(
    buttonBg = parseHexColor(buttonBg),
    buttonText = parseHexColor(buttonText),
    buttonText2 = parseHexColor(buttonText2),
    textButtonPrimary = parseHexColor(textButtonPrimary),
    textButtonSecondary = parseHexColor(textButtonSecondary),
    bg1 = parseHexColor(bg1),
    labelBg = parseHexColor(labelBg),
    buttonIconLabelBorder = buttonIconLabelBorder.map(::parseHexColor),
    textIcon = textIcon.map(::parseHexColor),
    borderContainerBg = borderContainerBg.map(::parseHexColor),
)

/** The level's palette for the dark ([dark] true) or the light theme. */
fun MembershipLevel.memberColors(dark: Boolean): MemberColors =
    (if (dark) colors.dark else colors.light).toMemberColors()

/** The palette of [level] for the theme being drawn, or null when there is no level. */
@Composable
fun rememberMemberColorsOrNull(level: MembershipLevel?): MemberColors? {
    val dark = LocalActualDarkMode.current == ActualDarkMode.Dark
    return remember(level, dark) { level?.memberColors(dark) }
}

/**
 * The palette of [level] for the theme being drawn. Without a level: the catalog's lowest paid
 * level, and with no catalog yet a palette built from the theme's brand colours.
 */
@Composable
fun rememberMemberColors(level: MembershipLevel? = null): MemberColors {
    val catalog = LocalMembershipCatalog.current
    val resolved = level ?: remember(catalog) { catalog.paidLevels().firstOrNull() }
    return rememberMemberColorsOrNull(resolved) ?: brandMemberColors()
}

@Composable
private fun brandMemberColors(): MemberColors {
    val scheme = MyukoTheme.colorScheme
    val brand = scheme.brandColor
    val anti = scheme.textAndIconColorAnti
    val primary = scheme.textAndIconColorPrimary
    return remember(brand, anti, primary) {
        MemberColors(
            buttonBg = brand,
            buttonText = anti,
            buttonText2 = anti,
            textButtonPrimary = primary,
            textButtonSecondary = primary.copy(alpha = 0.6f),
            bg1 = brand.copy(alpha = 0.08f),
            labelBg = anti,
            buttonIconLabelBorder = listOf(brand, brand),
            textIcon = listOf(brand, brand),
            borderContainerBg = listOf(brand.copy(alpha = 0.16f), brand.copy(alpha = 0.04f)),
        )
    }
}
