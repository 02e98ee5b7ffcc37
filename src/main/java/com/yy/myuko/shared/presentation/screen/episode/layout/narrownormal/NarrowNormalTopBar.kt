/*
 * Draws a stateless top bar for the episode screen and passes each tap to a lambda supplied by the
 * caller. The outer Row places the back arrow and a right-hand button group at opposite edges. The
 * cast button appears only when showCast is true. Its small dot follows LocalCastEntryHint, read
 * from the composition, so a provider higher in the tree controls it rather than a parameter. All
 * spacing and colors come from MyukoTheme.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeft
import com.yy.myuko.shared.presentation.res.icon.More
import com.yy.myuko.shared.presentation.res.icon.ScreenMirroring
import com.yy.myuko.shared.presentation.res.icon.SmallWindow
import com.yy.myuko.shared.presentation.screen.episode.LocalCastEntryHint

/**
 * 剧集详情 - 窄屏横屏 Normal 顶栏。
 * 左：返回箭头；右：小窗 + 投屏 + 更多。
 */
@Composable
internal fun NarrowNormalTopBar(
    showCast: Boolean,
    onBack: () -> Unit,
    onPipClick: () -> Unit,
    onCastClick: () -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // p and cs are read once and shared by every child, so all icons use the same tint and padding
    // scale.
    val p = MyukoTheme.paddings
    val cs = MyukoTheme.colorScheme
    // With fillMaxWidth, SpaceBetween puts all leftover width between the arrow and the button
    // group, pinning each to an edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = p.huge, vertical = p.large),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow uses clickable with indication = null, so a tap shows no ripple, unlike the
        // IconButtons. Because clickable comes after size, the touch area is only 16.dp square.
        Icon(
            imageVector = AppIcons.ArrowLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack,
                ),
            tint = cs.textAndIconColorPrimary,
        )
        // spacedBy inserts p.giant between neighbours. When showCast is false, two buttons remain
        // and the group shrinks without leaving a gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(p.giant),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 小窗
            IconButton(onClick = onPipClick, modifier = Modifier.size(32.dp)) {
                // The 20.dp icon sits centered in a 32.dp IconButton, leaving 6.dp of touch margin
                // on each side.
                Icon(
                    imageVector = AppIcons.SmallWindow,
                    contentDescription = "小窗",
                    modifier = Modifier.size(20.dp),
                    tint = cs.textAndIconColorPrimary,
                )
            }
            // 投屏（仅 showCast 时显示）
            if (showCast) {
                IconButton(onClick = onCastClick, modifier = Modifier.size(32.dp)) {
                    // This Box wraps the 20.dp icon, so a TopEnd child lands on the icon's own
                    // corner, not the button's.
                    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                        Icon(
                            imageVector = AppIcons.ScreenMirroring,
                            contentDescription = "投屏",
                            modifier = Modifier.size(20.dp),
                            tint = cs.textAndIconColorPrimary,
                        )
                        // 投屏入口红点
                        if (LocalCastEntryHint.current) {
                            // The 6.dp brandColor circle is declared after the icon, so it draws
                            // on top of it.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(6.dp)
                                    .background(cs.brandColor, CircleShape),
                            )
                        }
                    }
                }
            }
            // 更多
            IconButton(onClick = onMoreClick, modifier = Modifier.size(32.dp)) {
                // Declared last, this button sits at the far right edge of the bar.
                Icon(
                    imageVector = AppIcons.More,
                    contentDescription = "更多",
                    modifier = Modifier.size(20.dp),
                    tint = cs.textAndIconColorPrimary,
                )
            }
        }
    }
}
