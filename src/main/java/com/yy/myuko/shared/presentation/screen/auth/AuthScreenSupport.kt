/*
 * Pieces the login/register page composes with: the widget receiver of its form pages, the
 * remembered-password modes, the key a login field error is shown for, the send-code button text in
 * function form, the effect handler and the login-page preheater.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/** Receiver of the auth page's form pieces (LoginPage, RegisterPage, AttentionIconText). */
object AuthScreenWidgets

/** How the password field treats a remembered password: shown masked, being replaced, or none. */
enum class RememberedPasswordMode { Remembered, Pending, Empty }

/** The input a login field error belongs to: the account and password as typed. */
fun loginInputKey(account: String, password: String): String = "$account\u0000$password"

/** [buttonText] in function form. */
fun getButtonText(state: SendCodeUiState): String = state.buttonText

/** [canSend] in function form. */
fun getCanSend(state: SendCodeUiState): Boolean = state.canSend

/** Shows a message effect as a toast; NavigateToMain calls [onAuthSuccess]. */
internal suspend fun Toaster.handleEffect(effect: AuthEffect, onAuthSuccess: () -> Unit) =
    AuthScreenSideEffectCollector(onAuthSuccess, this).emit(effect)

/**
 * Loads the login page's classes once on a background thread after the home screen has settled,
 * so the first open of the page does not pay for it; nothing is preloaded once the page has opened.
 */
object LoginPagePreheater {
    val process: Process = Process()

    class Process internal constructor() {
        private val started = AtomicBoolean(false)

        @Volatile
        var authPageOpened: Boolean = false
            private set

        fun onHomeFirstScreenSettled() {
            if (authPageOpened || !started.compareAndSet(false, true)) return
            thread(name = "login-page-preheat", isDaemon = true) {
                PRELOAD.forEach { name -> runCatching { Class.forName(name) } }
            }
        }

        fun onAuthPageOpened() {
            authPageOpened = true
        }
    }

    private val PRELOAD = listOf(
        "com.yy.myuko.shared.presentation.screen.auth.AuthScreenKtKt",
        "com.yy.myuko.shared.presentation.screen.auth.AuthViewModel",
        "com.yy.myuko.shared.presentation.screen.auth.component.LoginPageKt",
        "com.yy.myuko.shared.presentation.screen.auth.component.RegisterPageKt",
    )
}
