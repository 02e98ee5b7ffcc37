/*
 * Composable wrappers that build color-parameterized vector icons from AppIcons and show them with
 * the Material3 Icon. Each wrapper resolves its nullable color arguments against MyukoTheme and
 * memoizes the built ImageVector keyed on the resolved colors. It then draws the vector untinted,
 * so the vector's own colors show.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlayDanmakuOpened
import com.yy.myuko.shared.presentation.res.icon.VipRedeem1
import com.yy.myuko.shared.presentation.res.icon.dynamic.bangdan.BangdanBlock
import com.yy.myuko.shared.presentation.res.icon.dynamic.vip.VipGradientIcon

// Theme colors are only used when a color is passed as null explicitly.
@Composable
fun BangdanBlockIcon(
    frontColor: Color? = Color.Unspecified,
    middleColor: Color? = Color.Unspecified,
    backColor: Color? = Color.Unspecified,
) {
    // Only null triggers the fallback. BangdanBlockIcon() with no arguments passes
    // Color.Unspecified straight to the builder, while BangdanBlockIcon(frontColor = null) uses
    // brandColor.
    val frontColorValue = frontColor ?: MyukoTheme.colorScheme.brandColor
    val middleColorValue = middleColor ?: MyukoTheme.colorScheme.textAndIconColorPrimary
    // The vector is rebuilt only when a resolved color changes, so a theme switch that changes
    // brandColor also yields a new icon.
    val icon = remember(frontColorValue, middleColorValue) {
        AppIcons.BangdanBlock(
            frontColorValue,
            middleColorValue,
        )
    }
    // A tint of Color.Unspecified makes Icon skip its color filter; otherwise LocalContentColor
    // would flatten the multicolored vector.
    Icon(imageVector = icon, contentDescription = "BangdanBlockIcon", tint = Color.Unspecified)
}

@Composable
fun PlayDanmakuOpenedIcon(
    textColor: Color? = Color.Unspecified,
) {
    val textColorValue = textColor ?: MyukoTheme.colorScheme.brandColor
    val icon = remember(textColorValue) {
        AppIcons.PlayDanmakuOpened(
            textColorValue,
        )
    }
    Icon(imageVector = icon, contentDescription = "PlayDanmakuOpenedIcon", tint = Color.Unspecified)
}

@Composable
fun VipIcon(
    gradientEndColor: Color? = Color.Unspecified,
    gradientMiddleColor: Color? = Color.Unspecified,
    gradientStartColor: Color? = Color.Unspecified,
) {
    val endColor = gradientEndColor ?: MyukoTheme.colorScheme.brandColor
    val middleColor = gradientMiddleColor ?: MyukoTheme.colorScheme.textAndIconColorPrimary

    // The keys are exactly the two colors handed to the builder, so the cached vector stays in
    // step with its inputs.
    val icon = remember(endColor, middleColor) {
        AppIcons.VipGradientIcon(endColor, middleColor)
    }
    Icon(imageVector = icon, contentDescription = "VipIcon", tint = Color.Unspecified)
}

@Composable
fun VipRedeem1Icon(
    fillGradientStart: Color? = Color.Unspecified,
    fillGradientMid: Color? = Color.Unspecified,
    fillGradientEnd: Color? = Color.Unspecified,
) {
    val gradientStart = fillGradientStart ?: MyukoTheme.colorScheme.brandColor
    val gradientMid = fillGradientMid ?: MyukoTheme.colorScheme.bgColorPage

    val icon = remember(gradientStart, gradientMid) {
        AppIcons.VipRedeem1(
            gradientStart,
            gradientMid,
        )
    }
    // requiredSize fixes the icon at 88 by 99 dp whatever constraints the parent imposes.
    Icon(
        imageVector = icon,
        contentDescription = "VipRedeem1Icon",
        modifier = Modifier.requiredSize(width = 88.dp, height = 99.dp),
        tint = Color.Unspecified
    )
}
