/*
 * Handles a bind request by trimming and checking the typed code, setting isBinding, calling the
 * bind use case, and then reporting the outcome as an effect and updating the state through the
 * small copy helpers below.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

internal suspend fun InviteViewModel.bindInviteCode(action: InviteAction.BindInviteCode) {
    val inputStr = state.value.inviteCodeInput.trim()
    if (inputStr.isEmpty()) {
        poseEffect(InviteEffect.ShowMessage("请输入邀请码"))
        return
    }

    val code = inputStr
    // While a bind is running, further requests return silently; this check comes after the empty
    // check, so empty input still shows its message.
    if (state.value.isBinding) return

    updateState(::startBinding)

    bindInviteCodeUseCase(code).fold(
        ifLeft = { error ->
            poseEffect(InviteEffect.ShowMessage(error.message))
            updateState(::stopBinding)
        },
        ifRight = { result ->
            poseEffect(InviteEffect.BindSuccess(result.message))
            updateState(::bindSucceeded)
        }
    )
}

private fun startBinding(state: InviteState) = state.copy(isBinding = true)

private fun stopBinding(state: InviteState) = state.copy(isBinding = false)

/**
 * inviteInfo is marked bound only when it exists (null stays null), and the input is cleared for
 * the next entry.
 */
private fun bindSucceeded(state: InviteState) = state.copy(
    isBinding = false,
    inviteInfo = state.inviteInfo?.copy(hasBoundInviteCode = true),
    inviteCodeInput = "",
)
