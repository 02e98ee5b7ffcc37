/*
 * Wraps one font option as a no-argument callback that asks the fonts manager to apply that
 * option's id.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import com.yy.myuko.business.skins.font.AppFontOption
import com.yy.myuko.business.skins.font.FontsManager

internal class ApplyFontAction(private val fontsManager: FontsManager, private val option: AppFontOption) : () -> Unit {
    override fun invoke() {
        fontsManager.applyFont(option.id)
    }
}
