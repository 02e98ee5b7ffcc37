/*
 * Turns each effect from the forget-password view model's flow into UI work. Messages become
 * toasts tagged with the screen name, and success calls the supplied callback.
 */
package com.yy.myuko.shared.presentation.screen.auth.forget

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.toast.ToastMessage

import kotlinx.coroutines.flow.FlowCollector

/** Handles one-off effects from the forget-password view model: shows toasts and reports success. */
internal class SideEffectCollector(
    private val toaster: Toaster,
    private val onSuccess: () -> Unit,
) : FlowCollector<ForgetPasswordEffect> {
    /**
     * Runs once for each effect emitted, one at a time and in emission order.
     */
    override suspend fun emit(value: ForgetPasswordEffect) {
        when (value) {
            is ForgetPasswordEffect.ShowMessage -> {
                // ToastMessage.map converts the effect's message into what the toaster shows,
                // passing this screen's name as the source.
                toaster.show(
                    ToastMessage.map(
                        message = value.message,
                        sourceFunctionName = "ForgetPasswordScreen",
                    )
                )
            }

            // Succeeded has no payload, so the collector only calls the callback.
            ForgetPasswordEffect.Succeeded -> onSuccess()
        }
    }

}
