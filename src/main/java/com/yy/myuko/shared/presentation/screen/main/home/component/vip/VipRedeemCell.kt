/*
 * Renders a home-screen promo cell: a caller-supplied icon in a clickable area, with a small close
 * icon pinned to the top-right corner. Tapping the icon area sends
 * HomeUiEvent.VipRewardIconClicked through onClick, and tapping the close icon sends
 * HomeAction.CloseVipRedeem through onClose.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.vip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.closeCircle1
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent

@Composable
fun VipRedeemCell(
    icon: @Composable () -> Unit,
    onClick: (HomeUiEvent) -> Unit,
    onClose: (HomeAction) -> Unit,
    hidden: Boolean,
    show: Boolean = true,
) {
    // The cell appears only when hidden is false and show is true; for example, hidden=false with
    // show=false keeps it gone. Only the exit animation is set to a fade, so entry uses
    // AnimatedVisibility's default enter transition.
    AnimatedVisibility(visible = !hidden && show, exit = fadeOut()) {
        // The outer box is 8dp taller than the 80dp click area, which sits at the bottom. This
        // leaves a top strip where the 16dp close icon sticks out above the icon's corner.
        Box(modifier = Modifier
            .width(68.dp)
            .height(88.dp)
            .background(Color.Transparent), contentAlignment = Alignment.TopStart) {
            // Both taps pass indication = null with their own interaction source, so neither tap
            // draws a ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(80.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onClick(HomeUiEvent.VipRewardIconClicked) },
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                icon()
            }

            val closeInteractionSource = remember { MutableInteractionSource() }
            // The close icon is declared after the icon box, so it draws on top of it. Where the
            // two overlap, it gets the tap first.
            Icon(
                imageVector = AppIcons.closeCircle1,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp)
                    .clickable(
                        interactionSource = closeInteractionSource,
                        indication = null,
                        onClick = { onClose(HomeAction.CloseVipRedeem) },
                    ),
                tint = MyukoTheme.colorScheme.textAndIconColorDisabled
            )
        }
    }
}
