/*
 * Fetches download-concurrency rights and turns the result into state for the caching detail
 * screen. On failure it marks the control unavailable, records whether the op is not registered,
 * and closes the sheet. On success the server rights are capped to the client range and passed
 * through the preference. The result is then stored as Ready, a background sync of pending choices
 * starts, and the optional onLoaded callback receives the accepted rights.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.business.base.rdic.isRdicOpNotRegistered
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRightsRepository
import com.yy.myuko.shared.domain.membership.cappedToClientMax

internal class RefreshDownloadConcurrencyHandler(
    private val repository: DownloadConcurrencyRightsRepository,
    private val viewModel: CachingEpisodeDetailViewModel,
    private val preference: DownloadConcurrencyPreference,
    private val onLoaded: ((DownloadConcurrencyRights) -> Unit)?,
) {

    suspend operator fun invoke() {
        repository.fetch().fold(
            ifLeft = { error ->
                val opNotRegistered = error.isRdicOpNotRegistered()
                downloadConcurrencyLog.w { "同时缓存数量读取失败 opNotRegistered=$opNotRegistered error=$error" }
                viewModel.updateState { withConcurrencyUnavailable(opNotRegistered, it) }
            },
            ifRight = { rights ->
                // 服务端值超出客户端可选范围时，按截断后的值展示，不回写。
                val clientRights = rights.cappedToClientMax()
                if (clientRights.selected != rights.selected) {
                    downloadConcurrencyLog.i {
                        "同时缓存数量服务端当前值 ${rights.selected} 超出客户端 1..3，" +
                            "按 ${clientRights.selected} 显示，不回写"
                    }
                }
                val acceptedRights = preference.applyFetched(clientRights)
                viewModel.updateState { withConcurrencyReady(acceptedRights, it) }
                preference.syncPendingInBackground("cachingDetailEntry")
                onLoaded?.invoke(acceptedRights)
            }
        )
    }

    // 读取失败：标记挡位不可用，并收起已打开的面板。
    private fun withConcurrencyUnavailable(
        opNotRegistered: Boolean,
        state: CachingEpisodeDetailState,
    ): CachingEpisodeDetailState = state.copy(
        downloadConcurrencyUi = DownloadConcurrencyUi.Unavailable(opNotRegistered),
        isDownloadConcurrencySheetVisible = false,
    )

    /**
     * Replaces only the concurrency UI and leaves sheet visibility unchanged, unlike the failure
     * path.
     */
    private fun withConcurrencyReady(
        rights: DownloadConcurrencyRights,
        state: CachingEpisodeDetailState,
    ): CachingEpisodeDetailState {
        return state.copy(downloadConcurrencyUi = DownloadConcurrencyUi.Ready(rights))
    }
}
