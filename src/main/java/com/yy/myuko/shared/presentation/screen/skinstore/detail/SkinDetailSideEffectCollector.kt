/*
 * Collects skin-store effects and turns them into UI state changes in states owned by the caller.
 * A message effect goes to the toaster. A mode-change request only opens the confirm dialog by
 * setting its visibility and target flags. A dark-mode switch recomputes darkModeState through
 * darkModeAfterSkinApply from the settings repository, the current mode, the requested mode and
 * whether the system is dark.
 */
package com.yy.myuko.shared.presentation.screen.skinstore.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.setting.SettingRepository
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreEffect
import com.yy.myuko.shared.presentation.screen.skinstore.darkModeAfterSkinApply

import kotlinx.coroutines.flow.FlowCollector

import org.koin.mp.KoinPlatform

internal class SkinDetailSideEffectCollector(
    private val toaster: Toaster,
    private val darkModeState: MutableState<DarkMode>,
    private val modeChangeConfirmVisible: MutableState<Boolean>,
    private val modeChangeConfirmIsDark: MutableState<Boolean>,
    private val systemIsDark: State<Boolean>,
) : FlowCollector<SkinStoreEffect> {
    override suspend fun emit(effect: SkinStoreEffect) {
        // The else branch drops every other effect, so a new effect type does nothing until it
        // gets a branch here.
        when (effect) {
            is SkinStoreEffect.ShowMessage -> toaster.show(effect.message)
            // 不送 darkModeState，改由确认弹窗决定后再切。
            is SkinStoreEffect.ShowModeChangeConfirm -> {
                modeChangeConfirmVisible.value = true
                modeChangeConfirmIsDark.value = effect.targetIsDark
            }

            is SkinStoreEffect.SwitchDarkMode -> {
                // The repository is looked up from Koin each time this effect arrives, not passed
                // in through the constructor.
                val skinRepository: SettingRepository = KoinPlatform.getKoin().get<SettingRepository>()
                darkModeState.value = darkModeAfterSkinApply(
                    skinRepository,
                    darkModeState.value,
                    effect.darkMode,
                    systemIsDark.value,
                )
            }

            else -> {}
        }
    }
}
