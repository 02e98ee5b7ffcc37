/*
 * Fetches invite info through its use case: success stores the info and ends loading; failure
 * shows the error message and ends loading, leaving inviteInfo as it was.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

import com.yy.myuko.shared.domain.welfare.model.InviteInfo

internal suspend fun InviteViewModel.loadData() {
    getInviteInfoUseCase().fold(
        ifLeft = { error ->
            poseEffect(InviteEffect.ShowMessage(error.message))
            updateState(::stopLoading)
        },
        ifRight = { info ->
            updateState { applyLoadedInfo(info, it) }
        }
    )
}

/**
 * Takes the info first so the success branch can pass the current state in through its lambda.
 */
private fun applyLoadedInfo(info: InviteInfo, state: InviteState) =
    state.copy(isLoading = false, inviteInfo = info)

private fun stopLoading(state: InviteState) = state.copy(isLoading = false)
