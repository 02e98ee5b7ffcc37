package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color

/* The member banner parts in the call forms the episode banners use. */

/** [MemberBannerSurface.titleColor] of [surface]. */
@Composable
fun titleColor(surface: MemberBannerSurface): Color = surface.titleColor()

/** [MemberBannerSurface.subtitleColor] of [surface]. */
@Composable
fun subtitleColor(surface: MemberBannerSurface): Color = surface.subtitleColor()

/** [MemberCapsuleButton] labelled [label]; while not [enabled] it is dimmed and drops clicks. */
@Composable
fun MemberCapsuleButton(
    label: String,
    style: MemberCapsuleStyle,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) = MemberCapsuleButton(
    text = label,
    style = style,
    onClick = { if (enabled) onClick() },
    modifier = modifier.alpha(if (enabled) 1f else 0.5f),
)
