/*
 * Reacts to auth effects collected from a flow. A navigation effect calls the success callback. A
 * message effect is mapped through ToastMessage.mapOutcome with the "AuthScreen" source and its
 * succeed flag, and the same flag is passed again to showSucceedIfTrue.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.showSucceedIfTrue
import com.yy.myuko.shared.presentation.toast.ToastMessage
import kotlinx.coroutines.flow.FlowCollector

internal class AuthScreenSideEffectCollector(
    private val onAuthSuccess: () -> Unit,
    private val toaster: Toaster,
) : FlowCollector<AuthEffect> {

    override suspend fun emit(value: AuthEffect) {
        when (value) {
            is AuthEffect.NavigateToMain -> onAuthSuccess.invoke()
            is AuthEffect.ShowMessage -> toaster.showSucceedIfTrue(
                ToastMessage.mapOutcome(
                    raw = value.message,
                    isSuccess = value.succeed,
                    source = "AuthScreen",
                ),
                value.succeed,
            )
        }
    }
}
