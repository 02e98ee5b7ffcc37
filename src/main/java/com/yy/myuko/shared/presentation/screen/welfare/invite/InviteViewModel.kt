/*
 * The invite screen's view model: loads the invite info when it starts, keeps the typed code and
 * binds it; copying hands the user's own code to the screen as an effect.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.welfare.usecase.BindInviteCodeUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetInviteInfoUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InviteViewModel : AbsMviViewModel<InviteState, InviteAction, InviteEffect>(), KoinComponent {
    internal val getInviteInfoUseCase: GetInviteInfoUseCase by inject()
    internal val bindInviteCodeUseCase: BindInviteCodeUseCase by inject()

    override val initialState: InviteState = InviteState()

    init {
        actionHandlers.put(InviteAction.LoadInviteData::class) { loadData() }
        actionHandlers.put(InviteAction.CopyInviteCode::class) {
            state.value.inviteInfo?.myInviteCode?.takeIf { it.isNotEmpty() }?.let { poseEffect(InviteEffect.CopyToClipboard(it)) }
        }
        actionHandlers.put(InviteAction.UpdateInviteCodeInput::class) { action ->
            updateState { it.copy(inviteCodeInput = action.inviteCode) }
        }
        actionHandlers.put(InviteAction.BindInviteCode::class) { action -> bindInviteCode(action) }
        invoke(InviteAction.LoadInviteData)
    }
}

/** [AbsMviViewModel.updateState] with a plain state-to-state function. */
internal fun InviteViewModel.updateState(reducer: (InviteState) -> InviteState) = updateState { reducer(it) }
