/*
 * Renders a full-width dark membership promo banner with a title, a subtitle and a gradient
 * capsule button that calls the caller's watch-ad callback. NewVipBanner resolves the member
 * colors and passes them to both the private content layout and the button, so the banner and
 * button share one palette. NewVipBannerContent builds a dark surface from those colors and uses
 * it for the banner and both text colors. The button is passed in as a RowScope slot and placed
 * after the text column.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface
import com.yy.myuko.shared.presentation.membership.component.MemberCapsuleButton
import com.yy.myuko.shared.presentation.membership.component.MemberCapsuleStyle
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBanner
import com.yy.myuko.shared.presentation.membership.component.subtitleColor
import com.yy.myuko.shared.presentation.membership.component.titleColor
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.rememberEntryMemberColors
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * The button's enabled flag defaults to false, so callers must pass true for the watch-ad button
 * to respond to clicks.
 */
@Composable
fun NewVipBanner(
    onWatchAdClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = MyukoTheme.paddings.huge,
        vertical = MyukoTheme.paddings.mediumLarge,
    ),
    shape: Shape = RectangleShape,
    enabled: Boolean = false,
) {
    // When the remembered colors are null, the function returns early and the whole banner, button
    // included, is left out of the composition.
    val colors = rememberEntryMemberColors() ?: return
    NewVipBannerContent(
        colors = colors,
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        values = contentPadding,
        shape = shape,
    ) {
        // The gradient style is built from the same colors as the banner surface, so the button
        // matches the banner's palette.
        MemberCapsuleButton(
            label = "立即观看",
            style = MemberCapsuleStyle.Gradient(colors),
            onClick = onWatchAdClick,
            enabled = enabled,
        )
    }
}

@Composable
private fun NewVipBannerContent(
    colors: MemberColors,
    modifier: Modifier,
    title: String?,
    subtitle: String?,
    values: PaddingValues,
    shape: Shape,
    content: @Composable RowScope.() -> Unit,
) {
    // This one surface value drives the banner background and both title and subtitle colors, so
    // they stay consistent with each other.
    val bannerSurface = MemberBannerSurface.Dark(colors)
    // fillMaxWidth is chained after the caller's modifier, so the banner always takes the full
    // available width.
    MemberPromoBanner(
        surface = bannerSurface,
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        contentPadding = values,
        content = {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.metrics.extraSmallSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                // A null title falls back to this default text, which is cut with an ellipsis when
                // it overflows.
                SingleText(
                    text = title ?: "观看视频 免费领取VIP会员！",
                    color = titleColor(bannerSurface),
                    overflow = TextOverflow.Ellipsis,
                    style = MyukoTheme.typography.bodySmall.copy(
                        letterSpacing = 0.26.sp,
                        lineHeight = 20.sp,
                    ),
                )
                // A null subtitle falls back to its own default text in the smaller label style.
                SingleText(
                    text = subtitle ?: "高清画质 免广告 抢先看",
                    color = subtitleColor(bannerSurface),
                    overflow = TextOverflow.Ellipsis,
                    style = MyukoTheme.typography.labelMedium.copy(
                        letterSpacing = 0.22.sp,
                        lineHeight = 14.sp,
                    ),
                )
            }
            content()
        },
    )
}
