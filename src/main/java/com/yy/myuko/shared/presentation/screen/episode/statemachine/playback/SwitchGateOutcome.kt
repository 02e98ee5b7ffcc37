package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * 切集换 token 闸的分类终局（见 switchGateOutcomeOf、decidePrefetchReuse）。
 */
enum class SwitchGateOutcome {
    /** 广告已展示，需携带 token 换源。 */
    AdShown,

    /** 闸未给出可用结论（出错或超时），预取源不复用。 */
    SoftFail,

    /** 无需广告，预取源可直接复用。 */
    ClearNoAd,
}
