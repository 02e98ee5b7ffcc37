package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode

/** Widths from this many dp up count as medium: the header's rows then stand side by side. */
private const val MEDIUM_WIDTH_DP = 600

/**
 * The home header: its rows (search row, channel tabs) one under the other; on a medium width they
 * stand in one row, in reverse order when [isNeedReverseAtMedium].
 */
@Composable
fun HomeHeader(nodes: List<ComponentNode>, isNeedReverseAtMedium: Boolean) {
    if (LocalConfiguration.current.screenWidthDp >= MEDIUM_WIDTH_DP) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.extraSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            (if (isNeedReverseAtMedium) nodes.asReversed() else nodes).forEach { DynamicLayoutContent(it) }
        }
    } else {
        Column(modifier = Modifier.fillMaxWidth()) {
            nodes.forEach { DynamicLayoutContent(it) }
        }
    }
}
