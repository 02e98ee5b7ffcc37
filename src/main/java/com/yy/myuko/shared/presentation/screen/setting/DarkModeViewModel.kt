/*
 * The dark-mode settings page's view model: turns a switch toggle into the mode to apply. The
 * screen writes that mode into LocalDarkMode, and the app saves every change of it.
 */
package com.yy.myuko.shared.presentation.screen.setting

import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel

sealed interface DarkModeAction {
    /** 切换实际暗色模式；[followSystem] 是切换时“跟随系统”的状态。 */
    data class SetDarkMode(val checked: Boolean, val followSystem: Boolean) : DarkModeAction

    /** 切换“跟随系统”；[isDarkMode] 是切换时实际显示的模式。 */
    data class SetFollowSystem(val checked: Boolean, val isDarkMode: Boolean) : DarkModeAction
}

sealed interface DarkModeEffect {
    /** The mode the screen applies. */
    data class ApplyMode(val mode: DarkMode) : DarkModeEffect
}

class DarkModeViewModel : AbsMviViewModel<Unit, DarkModeAction, DarkModeEffect>() {
    override val initialState: Unit = Unit

    init {
        // A manual switch fixes the mode it shows, which ends following the system.
        actionHandlers.put(DarkModeAction.SetDarkMode::class) { action ->
            poseEffect(DarkModeEffect.ApplyMode(if (action.checked) DarkMode.Dark else DarkMode.Light))
        }
        // Leaving "follow system" keeps the mode that is shown at that moment.
        actionHandlers.put(DarkModeAction.SetFollowSystem::class) { action ->
            val mode = when {
                action.checked -> DarkMode.System
                action.isDarkMode -> DarkMode.Dark
                else -> DarkMode.Light
            }
            poseEffect(DarkModeEffect.ApplyMode(mode))
        }
    }
}
