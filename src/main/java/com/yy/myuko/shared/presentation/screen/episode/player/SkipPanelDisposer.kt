/*
 * A DisposableEffectResult that closes the skip panel when its effect leaves composition, by
 * writing false into the shared open flag.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * 销毁时把跳过面板的打开状态复位为 false。
 */
class SkipPanelDisposer(
    private val skipPanelOpen: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        skipPanelOpen.value = false
    }
}
