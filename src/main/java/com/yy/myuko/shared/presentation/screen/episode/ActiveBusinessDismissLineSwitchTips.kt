/*
 * Dismisses two fixed text tips from the view model's player tips, one after the other, each time
 * it is invoked.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

private class ActiveBusinessDismissLineSwitchTips(
    val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(flow: State<EpisodeState.Active>) {
        viewModel.playerTips.dismissText("已为你切换到其它线路")
        viewModel.playerTips.dismissText("当前线路较慢，正在为你切换")
    }
}
