/*
 * Models the download concurrency screen state as loading, unavailable with an opNotRegistered
 * flag, or ready with the rights that the sheet renders.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights

sealed interface DownloadConcurrencyUi {
    data object Loading : DownloadConcurrencyUi

    data class Unavailable(val opNotRegistered: Boolean) : DownloadConcurrencyUi

    data class Ready(
        val rights: DownloadConcurrencyRights,
    ) : DownloadConcurrencyUi
}
