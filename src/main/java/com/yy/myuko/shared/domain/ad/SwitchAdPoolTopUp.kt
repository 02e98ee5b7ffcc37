/*
 * Decides for each episode whether to ask the preload port for the switch-episode slot's
 * placement. It returns true only when a preload was actually requested.
 */
package com.yy.myuko.shared.domain.ad

import com.yy.myuko.core.platform.logger

/**
 * 换免广预取：本集剩余时长进入配置的提前量后，为切集贴片按当前方向预拉广告位，
 * 已在池中就绪的不重复预拉。
 */
class SwitchAdPoolTopUp(
    private val configRepository: SwitchAdPoolConfigRepository,
    private val state: AdvertisingState,
    private val port: AdPreloadPort,
) {
    private val log = logger("SwitchAdPool")

    /** 返回是否发起了预拉。 */
    suspend fun runForEpisode(orientation: AdOrientation, remainingMs: () -> Long?): Boolean {
        // The debug flag is read before the refresh, so a disabled pool skips the refresh too.
        if (SwitchAdPoolDebug.INSTANCE.current().disablePool) return false
        configRepository.refresh()
        val config = configRepository.current()
        if (!config.enabled || !state.shouldShow(PlayerSwitchEpisode)) return false
        val remaining = remainingMs() ?: return false
        // A remaining time equal to leadMs still preloads; e.g. with lead 30000, remaining 30001
        // skips, and a null remaining time skips as well.
        if (remaining > config.leadMs) return false
        val portrait = state.placementIdPortrait(PlayerSwitchEpisode).orEmpty()
        // The portrait placement is used only for Portrait when it is configured; otherwise the
        // default placement is used.
        val placementId = if (orientation == AdOrientation.Portrait && portrait.isNotEmpty()) {
            portrait
        } else {
            state.placementId(PlayerSwitchEpisode).orEmpty()
        }
        if (placementId.isEmpty() || port.isReady(placementId)) return false
        log.d { "top up placementId=$placementId remainingMs=$remaining" }
        port.preload(setOf(placementId))
        return true
    }
}
