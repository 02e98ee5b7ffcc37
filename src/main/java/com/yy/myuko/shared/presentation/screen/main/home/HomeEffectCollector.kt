/*
 * Collects one-off HomeEffect values from a flow and shows each one as a toast through the
 * Toaster. Each effect type goes through its own ToastMessage mapping.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.shared.presentation.toast.ToastMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * 一次性副作用收集器：把 [HomeEffect] 翻译成 Toast。
 */
internal class HomeEffectCollector(
    private val toaster: Toaster,
) : FlowCollector<HomeEffect> {
    override suspend fun emit(effect: HomeEffect) {
        // The when covers the three effect types. Plain messages carry the "HomePage" tag, and
        // success messages go through succeed rather than show.
        when (effect) {
            is HomeEffect.ShowMessage -> toaster.show(ToastMessage.map(effect.message, tag = "HomePage"))
            is HomeEffect.ShowSuccess -> toaster.succeed(ToastMessage.mapSuccess(effect.message))
            is HomeEffect.ShowServerReason -> toaster.show(ToastMessage.mapServerReason(effect.message))
        }
    }
}
