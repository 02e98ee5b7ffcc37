/*
 * Fetches the download quota in the view model scope. A failed call leaves state untouched, and a
 * result is dropped unless its generation still equals quotaRefreshGeneration.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun DownloadSelectViewModel.refreshQuota(generation: Long) {
    viewModelScope.launch {
        getDownloadQuotaUseCase()
            .onRight { data ->
                // 只采用最新一次刷新的结果
                if (generation == quotaRefreshGeneration) {
                    updateState { copy(downloadQuota = data) }
                }
            }
    }
}
