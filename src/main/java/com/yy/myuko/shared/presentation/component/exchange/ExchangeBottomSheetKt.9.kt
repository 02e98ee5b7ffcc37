/*
 * Helpers for the exchange bottom sheet: they build the confirmation prompt and the plan name it
 * shows, map the success toast text, and resolve member-level colors. PadDurationText draws a
 * large DIN number beside its unit. rememberExchangeMemberColors returns the level's colors when
 * there are any, and otherwise a brand-color set that is remembered per theme color pair.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.presentation.membership.rememberMemberLevel
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.toast.ToastMessage
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.Font

/** 时长数值（大号 DIN 字体）+ 单位文字，底部对齐。 */
@Composable
private fun PadDurationText(
    value: String,
    unit: String,
    color: Color,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.xxs),
        verticalAlignment = Alignment.Bottom,
    ) {
        SingleText(
            text = value,
            color = color,
            fontSize = 34.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily(Font(Res.font.din_medium, FontWeight.Medium)),
            letterSpacing = 0.68.sp,
        )
        // The 3dp bottom padding lifts the small unit text above the Row's shared bottom edge next
        // to the 34sp value.
        SingleText(
            text = unit,
            modifier = Modifier.padding(bottom = 3.dp),
            color = color,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}

/** 无会员等级配色时，以品牌色构造的兜底配色。 */
private fun brandFallbackColors(brandColor: Color, onBrandColor: Color): MemberColors {
    // Positional arguments fill every slot from the two theme colors: solid brand color, on-brand
    // color twice, a 12% alpha brand tint, flat two-stop brand lists, and a tint list fading from
    // 12% to 6% alpha.
    return MemberColors(
        brandColor,
        onBrandColor,
        onBrandColor,
        brandColor,
        brandColor,
        brandColor,
        brandColor.copy(alpha = 0.12f),
        listOf(brandColor, brandColor),
        listOf(brandColor, brandColor),
        listOf(brandColor.copy(alpha = 0.12f), brandColor.copy(alpha = 0.06f)),
    )
}

fun exchangeConfirmMessage(coins: Int, planName: String): String {
    // 字符间插入 U+2060（词连接符）、空格换成不换行空格，避免方案名被拆行
    val unbreakableName = buildString {
        planName.forEachIndexed { index, char ->
            if (index > 0 && !char.isLowSurrogate()) {
                append('\u2060')
            }
            append(if (char == ' ') '\u00a0' else char)
        }
    }
    return "确认花费 $coins 金币兑换 $unbreakableName？"
}

fun exchangeConfirmPlanName(groupName: String, plan: ExchangePlan): String {
    val trimmed = groupName.trim()
    // A blank or whitespace-only group name yields only the duration. Otherwise " 月卡 " with "30天"
    // gives "月卡 30天".
    if (trimmed.isEmpty()) return plan.durationText
    return "$trimmed ${plan.durationText}"
}

/**
 * "兑换成功" is passed to ToastMessage.mapSuccess together with the server message.
 */
fun exchangeSuccessToastText(message: String): String =
    ToastMessage.mapSuccess(message, "兑换成功")

@Composable
fun rememberExchangeMemberColors(level: String?): MemberColors {
    val memberColors = rememberMemberColorsOrNull(rememberMemberLevel(level))
    val brandColor = MyukoTheme.colorScheme.brandColor
    val textAndIconColorAnti = MyukoTheme.colorScheme.textAndIconColorAnti
    // The fallback is built only when the level has no colors, and it is rebuilt only when either
    // theme color changes.
    return memberColors ?: remember(brandColor, textAndIconColorAnti) {
        brandFallbackColors(brandColor, textAndIconColorAnti)
    }
}

/**
 * The link uses the member palette's secondary text-button color, underlined at 13sp.
 */
private fun taskCenterLinkStyle(colors: MemberColors): SpanStyle =
    SpanStyle(
        color = colors.textButtonSecondary,
        fontSize = 13.sp,
        textDecoration = TextDecoration.Underline,
    )
