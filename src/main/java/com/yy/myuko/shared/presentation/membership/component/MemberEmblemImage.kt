package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.membership.model.BenefitIconLayer
import com.yy.myuko.shared.presentation.membership.theme.MemberColors

/**
 * A level's emblem drawn from its icon [layers] at [size]; `Member` layers take the palette's
 * textIcon colors, or the brand color without a palette.
 */
@Composable
fun MemberEmblemImage(
    layers: List<BenefitIconLayer>,
    memberColors: MemberColors?,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    val tint = memberColors?.textIcon?.takeIf { it.isNotEmpty() } ?: listOf(MyukoTheme.colorScheme.brandColor)
    BenefitIcon(layers, tint, modifier.size(size))
}
