/*
 * Holds a play source prepared ahead of playback, either already resolved or a remote quality
 * list. A remote source records when it was prepared, so token expiry can be judged later from
 * that moment.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.playback.PlayExchangeTtlDebug
import com.yy.myuko.shared.domain.playback.model.QualityListResult
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource

sealed interface PreparedPlaySource {
    data class Ready(
        val source: ResolvedPlaySource,
    ) : PreparedPlaySource

    /**
     * isExchangeTokenExpired passes expiresAt, the preparation time, the current time and an
     * optional debug override to isExchangeTokenExpiredAt.
     */
    class Remote internal constructor(
        internal val qualityResult: QualityListResult,
        private val preparedAtEpochMs: Long = currentTimeMillis(),
    ) : PreparedPlaySource {
        /** 判断兑换 token 是否已过期。 */
        internal fun isExchangeTokenExpired(
            nowMs: Long = currentTimeMillis(),
            debugMs: Long? = PlayExchangeTtlDebug.INSTANCE.currentMs,
        ): Boolean = isExchangeTokenExpiredAt(qualityResult.expiresAt, preparedAtEpochMs, nowMs, debugMs)

        /**
         * Prints only the quality codes, the expiry and the play mode.
         */
        override fun toString(): String {
            return "Remote(qualities=${qualityResult.qualities.map { it.code }}, expiresAt=${qualityResult.expiresAt}, playMode=${qualityResult.playMode})"
        }
    }
}
