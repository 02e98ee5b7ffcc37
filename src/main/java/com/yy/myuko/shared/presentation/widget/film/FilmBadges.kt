/*
 * Draws small Compose film badges: 4K, member-access, rank flag and tag-driven badges. Every text
 * badge ends in the private Brush-based VideoBadge, and the public overloads only choose its
 * brush, padding, shape and label style. The tag overload resolves a FilmBadgeTag against the
 * membership catalog from LocalMembershipCatalog and then shows either MemberBadge or a plain
 * generic badge. RankFlagBadge works differently: it paints a tinted flag vector behind the rank
 * number.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.extension.paintBackground
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.collect
import com.yy.myuko.core.ui.foundation.theme.disable
import com.yy.myuko.core.ui.foundation.theme.error
import com.yy.myuko.core.ui.foundation.theme.warning
import com.yy.myuko.shared.presentation.membership.LocalMembershipCatalog
import com.yy.myuko.shared.presentation.membership.component.MemberBadge
import com.yy.myuko.shared.presentation.membership.theme.rememberEntryMemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.dynamic.main.RankFlag
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * Indexed by rank minus one, so ranks 1, 2 and 3 take the error, warning and collect colors; it
 * must keep three entries to match the 1..3 check in RankFlagBadge.
 */
private val RankColors = listOf(
    MyukoColorScheme.error,
    MyukoColorScheme.warning,
    MyukoColorScheme.collect,
)

@Composable
fun FourKBadge(color: Color? = null) {
    // A null color falls back to the theme warning color, which is read during composition.
    val resolved = color ?: MyukoColorScheme.warning
    VideoBadge(text = "4K", color = resolved)
}

/**
 * 影片会员付费标记：按播放入口档位配色（[rememberEntryMemberColors]）；无会员配色时降级为品牌色。
 */
@Composable
fun MemberAccessBadge(text: String = "VIP") {
    val entry = rememberEntryMemberColors()
    // The brush is rebuilt only when the entry colors change. When entry or its
    // buttonIconLabelBorder is null, the elvis supplies a solid brand-color brush instead.
    val background = remember(entry) {
        entry?.buttonIconLabelBorder?.toHorizontalBrush()
    } ?: SolidColor(brandFallbackColor())
    val labelStyle = MyukoTheme.typography.labelMedium.copy(
        color = entry?.textButtonPrimary ?: MyukoTheme.colorScheme.textAndIconColorAnti,
        fontWeight = FontWeight.Medium,
    )
    VideoBadge(
        brush = background,
        text = text,
        labelStyle = labelStyle,
    )
}

@Composable
private fun brandFallbackColor(): Color = MyukoTheme.colorScheme.brandColor

@Composable
fun RankFlagBadge(rank: Int? = null) {
    // A null rank renders nothing.
    rank ?: return
    // Zero or negative ranks are clamped to 1, so rank -3 shows "1" with the error color.
    val value = rank.coerceAtLeast(1)
    // For example, rank 2 picks RankColors[1], the warning color. Rank 7 gets the disabled color
    // composited over the page background, which gives an opaque flag fill.
    val color = if (value in 1..3) {
        RankColors[value - 1]
    } else {
        MyukoTheme.colorScheme.textAndIconColorDisabled.compositeOver(MyukoTheme.colorScheme.bgColorPage)
    }
    // The flag vector is rebuilt only when its fill color changes.
    val icon = remember(color) {
        AppIcons.RankFlag(fill = color)
    }
    val rankNumberStyle = MyukoTheme.typography.labelMedium.copy(
        color = MyukoTheme.colorScheme.textAndIconColorAnti,
        fontWeight = FontWeight.SemiBold,
    )
    // Horizontal padding is applied before paintBackground, so it stays outside the flag. Vertical
    // padding comes after, so the flag extends above and below the top-aligned number.
    Box(
        modifier = Modifier
            .padding(horizontal = MyukoTheme.paddings.medium)
            .paintBackground(painter = rememberVectorPainter(icon))
            .padding(vertical = MyukoTheme.paddings.extraSmall),
        contentAlignment = Alignment.TopCenter,
    ) {
        SingleText(
            value.toString(),
            style = rankNumberStyle,
        )
    }
}

/**
 * 影片角标渲染分派：先经 [resolveFilmBadgeRender] 收敛为 [FilmBadgeRender]，
 * 会员档位 -> [MemberBadge]，通用 -> 纯色 [VideoBadge]；标签名为空时不渲染。
 */
@Composable
fun VideoBadge(badge: FilmBadgeTag?) {
    // The name is trimmed before the emptiness check, so a whitespace-only name renders nothing,
    // just like a null tag.
    val name = badge?.name?.trim().orEmpty()
    if (badge == null || name.isEmpty()) return

    // A null render result draws nothing. Generic text is trimmed again before display.
    when (val render = resolveFilmBadgeRender(badge, LocalMembershipCatalog.current)) {
        is FilmBadgeRender.Member -> MemberBadge(render.level)
        is FilmBadgeRender.Generic -> VideoBadge(text = render.text.trim())
        null -> Unit
    }
}

/**
 * 纯色影片角标：以 [color] 为背景，委托给 Brush 版 [VideoBadge] 渲染。
 */
@Composable
fun VideoBadge(
    text: String,
    color: Color = MyukoTheme.colorScheme.brandColor,
    paddingValues: PaddingValues =
        PaddingValues(horizontal = MyukoTheme.paddings.small, vertical = MyukoTheme.paddings.extraSmall / 2),
    shape: RoundedCornerShape = MyukoTheme.shapes.smallMedium.disable(topStart = true, bottomEnd = true),
    labelStyle: TextStyle = MyukoTheme.typography.labelMedium.copy(
        color = MyukoTheme.colorScheme.textAndIconColorAnti,
        fontWeight = FontWeight.Medium,
    ),
) {
    // Wraps the color in a SolidColor and passes the arguments by position to the Brush overload.
    VideoBadge(SolidColor(color), text, paddingValues, shape, labelStyle)
}

/** 渐变 / 实色角标的渲染实现：背景 = [brush]。 */
@Composable
private fun VideoBadge(
    brush: Brush,
    text: String,
    paddingValues: PaddingValues =
        PaddingValues(horizontal = MyukoTheme.paddings.small, vertical = MyukoTheme.paddings.extraSmall / 2),
    shape: Shape = MyukoTheme.shapes.smallMedium.disable(topStart = true, bottomEnd = true),
    labelStyle: TextStyle,
) {
    // minWidth keeps very short labels from narrowing the badge below 25dp. The background is
    // drawn before padding, so the padding sits inside the colored shape.
    Box(
        modifier = Modifier
            .sizeIn(minWidth = 25.dp)
            .background(brush = brush, shape = shape)
            .padding(paddingValues),
        contentAlignment = Alignment.Center,
    ) {
        SingleText(
            text = text,
            style = labelStyle,
        )
    }
}
