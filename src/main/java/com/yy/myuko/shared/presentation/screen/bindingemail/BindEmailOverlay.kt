package com.yy.myuko.shared.presentation.screen.bindingemail

import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.usecase.GetUserStatusUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase

/** One bind-email prompt; [onRetry] runs after the dialog closes without a binding, [onBound] after one. */
class BindEmailPromptRequest(val onRetry: () -> Unit, val onBound: () -> Unit = {})

/**
 * Prompts a logged-in user who still needs an email to bind one, at most once per login session
 * (user and session generation).
 */
open class BindEmailOverlay(
    private val observeLoginState: ObserveLoginStateUseCase,
    private val getUserStatus: GetUserStatusUseCase,
) : OnceOverlay<BindEmailPromptRequest>() {

    private var promptedSession: BindEmailAuthSessionIdentity? = null

    private fun currentSession(): BindEmailAuthSessionIdentity? =
        (observeLoginState.current() as? LoginState.LoggedIn)
            ?.let { BindEmailAuthSessionIdentity(it.userId, it.sessionGeneration) }

    /** Shows the prompt when [needBindEmail] and this login session was not prompted yet. */
    fun requestAutoPrompt(needBindEmail: Boolean, onRetry: () -> Unit = {}) {
        if (!needBindEmail) return
        val session = currentSession() ?: return
        synchronized(this) {
            if (promptedSession == session) return
            if (show(BindEmailPromptRequest(onRetry))) promptedSession = session
        }
    }

    /** Reads the user status again (after a login) and prompts when it asks for an email. */
    suspend fun refreshAndRequestAutoPrompt() {
        getUserStatus().onRight { status -> requestAutoPrompt(status.needBindEmail) }
    }

    @Composable
    override fun Overlay(event: BindEmailPromptRequest, dismiss: () -> Unit) {
        BindEmailDialog(
            show = true,
            onDismissRequest = {
                dismiss()
                event.onRetry()
            },
            onSwitchToLogin = dismiss,
            onSuccess = { dismiss(); event.onBound() },
        )
    }
}
