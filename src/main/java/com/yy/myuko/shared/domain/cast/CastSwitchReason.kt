package com.yy.myuko.shared.domain.cast

/** Why the session pushes new content to the TV; reported as `reason` of cast_episode_switch. */
enum class CastSwitchReason {
    NextEpisode,
    PreviousEpisode,
    SelectEpisode,
    AutoPlay,
    Quality,
    ChangeDevice,
    Reconnect,
}
