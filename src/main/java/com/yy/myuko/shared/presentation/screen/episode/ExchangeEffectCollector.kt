/*
 * Shows toasts for exchange effects and closes the exchange sheet after a successful exchange. It
 * shares the sheet flag and preferred level id with EpisodeSideEffectCollector, which sets them
 * when a VIP exchange opens; success here resets both, while message effects leave the sheet open.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.MutableState
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.component.exchange.ExchangeEffect
import com.yy.myuko.shared.presentation.component.exchange.exchangeSuccessToastText
import com.yy.myuko.shared.presentation.toast.ToastMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ExchangeEffectCollector(
    private val toaster: FullscreenCenteredToaster,
    private val isExchangeSheetVisible: MutableState<Boolean>,
    private val preferredExchangeLevelId: MutableState<String?>,
) : FlowCollector<ExchangeEffect> {
    override suspend fun emit(value: ExchangeEffect) {
        // Message effects only toast: server reasons go through mapServerReason, plain messages
        // are mapped with the screen tag.
        when (value) {
            is ExchangeEffect.ExchangeSuccess -> {
                toaster.show(exchangeSuccessToastText(value.message))
                isExchangeSheetVisible.value = false
                preferredExchangeLevelId.value = null
            }
            is ExchangeEffect.ShowMessage ->
                toaster.show(
                    ToastMessage.map(
                        value.message,
                        tag = "EpisodeScreen",
                    ),
                )
            is ExchangeEffect.ShowServerReason -> toaster.show(
                ToastMessage.mapServerReason(value.message),
            )
        }
    }
}
