/*
 * Wraps the session use case so that reward ad preparation returns a session, or null with a debug
 * log on failure. discard abandons the session's config signature under TaskReward and returns
 * that call's string.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import com.yy.myuko.shared.domain.ad.TaskReward

/** 激励广告预签：点击前先拿签名与配置，点击后直接渲染；不再使用时放弃签名。 */
class PreparedRewardSessionUseCase(private val sessionUseCase: AdSessionUseCase) {
    private val log = logger("RewardAdPreload")

    suspend fun prepare(orientation: AdOrientation): PreparedRewardSession? =
        sessionUseCase.prepareRewardSession(orientation).fold(
            ifLeft = { error ->
                log.d { "prepare failed: $error" }
                null
            },
            ifRight = { it },
        )

    suspend fun discard(session: PreparedRewardSession): String =
        sessionUseCase.abandonedSignatureSession(session.config.signature, TaskReward)
}
