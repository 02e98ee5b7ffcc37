/*
 * Handles picking an episode from the list by passing the chosen episode straight to
 * machine.switchEpisode. There is no queue lookup and no null case, and the progress text embeds
 * the episode's name.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.yy.myuko.shared.domain.cast.CastSwitchReason

/** 用户点选集列表里的某一集 —— 走 `switchEpisode` 通用路径。 */
internal class SelectEpisodeHandler(
    private val machine: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: com.freeletics.flowredux2.ChangeableState<CastState>,
        action: CastAction.SelectEpisode,
    ): com.freeletics.flowredux2.ChangedState<CastState> =
        machine.switchEpisode(
            state,
            action.episode,
            CastSwitchReason.SelectEpisode,
            "正在切换${action.episode.episodeName}",
        )
}
