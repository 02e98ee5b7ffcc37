/*
 * Shows a LoginEvent once, as a dialog that uses the event's title and confirm text.
 */
package com.yy.myuko.shared.domain.login

import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay
import com.yy.myuko.shared.presentation.widget.AppDialog
import com.yy.myuko.shared.presentation.widget.DialogMessageText

/** 账号通知 overlay 实现：以对话框展示事件的标题、消息与确认文案，
 *  确认或关闭都调用 dismiss()。 */
open class AccountNoticeOverlay : OnceOverlay<LoginEvent>() {
    @Composable
    override fun Overlay(event: LoginEvent, dismiss: () -> Unit) {
        AppDialog(
            true,
            event.title,
            event.confirmText,
            dismiss,
            dismiss,
        ) {
            // Only the event's message goes into the dialog body.
            DialogMessageText(event.message)
        }
    }
}
