/*
 * Turns the dialog ViewModel's side effects into UI actions. A Finished effect passes its result
 * and hides the dialog, while each of the three message effects shows a toast through the Toaster
 * it was given.
 */
package com.yy.myuko.shared.presentation.component.adfree

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.toast.ToastMessage

import kotlinx.coroutines.flow.FlowCollector

internal class AdFreeIncentiveEffectCollector(
    private val toaster: Toaster,
    private val setPendingResult: (AdFreeIncentiveDialogResult) -> Unit,
    private val setVisible: (Boolean) -> Unit,
) : FlowCollector<AdFreeIncentiveEffect> {

    override suspend fun emit(value: AdFreeIncentiveEffect) {
        when (value) {
            is AdFreeIncentiveEffect.Finished -> {
                // The result is stored before hiding, so it is already set when the exit animation
                // ends and onFinished reads it.
                setPendingResult(value.result)
                setVisible(false)
            }

            is AdFreeIncentiveEffect.ShowMessage -> {
                // The effect's message is passed as the throwable argument, tagged with the
                // dialog's name.
                toaster.show(
                    ToastMessage.map(
                        throwable = value.message,
                        tag = "AdFreeIncentiveDialog",
                    ),
                )
            }

            is AdFreeIncentiveEffect.ShowSuccess -> {
                toaster.show(ToastMessage.mapSuccess(value.message))
            }

            is AdFreeIncentiveEffect.ShowServerReason -> {
                toaster.show(ToastMessage.mapServerReason(value.message))
            }
        }
    }
}
