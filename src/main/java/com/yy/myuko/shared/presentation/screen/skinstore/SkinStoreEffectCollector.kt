/*
 * Receives skin store effects from a flow and turns each one into UI state. Messages go to the
 * toaster. Dark mode switches recompute the dark mode state from the settings, the current mode,
 * the requested mode and whether the system is dark. Mode change confirmations store the target
 * skin id and target darkness for later reading.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.dispatch.MediaUtils
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.setting.SettingRepository
import kotlinx.coroutines.flow.FlowCollector
import org.koin.mp.KoinPlatform

internal class SkinStoreEffectCollector(
    private val toaster: Toaster,
    private val darkModeState: MutableState<DarkMode>,
    private val modeChangeConfirmSkinsIdState: MutableState<String?>,
    private val modeChangeConfirmIsDarkState: MutableState<Boolean?>,
    private val systemIsDarkState: State<Boolean>,
) : FlowCollector<SkinStoreEffect> {
    override suspend fun emit(value: SkinStoreEffect) {
        when (value) {
            is SkinStoreEffect.ShowMessage -> toaster.show(value.message)
            is SkinStoreEffect.SwitchDarkMode -> {
                // The setting repository is looked up from the Koin root scope on each switch
                // effect rather than passed in.
                val settingRepo = MediaUtils.rootScopeOf(KoinPlatform).get<SettingRepository>()
                darkModeState.value = darkModeAfterSkinApply(settingRepo, darkModeState.value, value.darkMode, systemIsDarkState.value)
            }
            is SkinStoreEffect.ShowModeChangeConfirm -> {
                // Both confirm fields are written together, so readers see a skin id and target
                // mode from the same effect.
                modeChangeConfirmSkinsIdState.value = value.skinsId
                modeChangeConfirmIsDarkState.value = value.targetIsDark
            }
        }
    }
}
