/*
 * On a granted privilege, clears the free-cache claim flag at once, then refreshes the quota in
 * backgroundScope, so onPrivilegeGranted returns without waiting for it.
 */
package com.yy.myuko.shared.presentation.screen.download

import kotlinx.coroutines.launch

class PrivilegeGrantedHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    fun onPrivilegeGranted(action: DownloadSelectAction.PrivilegeGranted) {
        viewModel.updateState {
            copy(
                freeCacheClaimInProgress = false,
            )
        }
        viewModel.backgroundScope.launch {
            QuotaRefresher(viewModel).refresh()
        }
    }
}
