/*
 * Effect variants carrying a plain message, a bind-success message, or text to copy to the
 * clipboard.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

sealed interface InviteEffect {
    data class ShowMessage(val message: String) : InviteEffect
    data class BindSuccess(val message: String) : InviteEffect
    data class CopyToClipboard(val text: String) : InviteEffect
}
