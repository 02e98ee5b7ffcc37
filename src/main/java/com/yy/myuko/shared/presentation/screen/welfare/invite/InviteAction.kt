/*
 * What the invite screen can ask of its view model.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

sealed interface InviteAction {
    /** Loads the user's invite code and the activity text. */
    data object LoadInviteData : InviteAction

    /** Copies the user's own invite code. */
    data object CopyInviteCode : InviteAction

    data class UpdateInviteCodeInput(val inviteCode: String) : InviteAction

    /** Binds the code typed into the input to this account. */
    data object BindInviteCode : InviteAction
}
