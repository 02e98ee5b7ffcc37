/*
 * Contract for choosing the app font and merging server fonts into the offered list.
 */
package com.yy.myuko.business.skins.font

import kotlinx.coroutines.flow.StateFlow

interface FontsManager {
    fun applyFont(id: String)

    val availableFonts: StateFlow<List<AppFontOption>>

    val currentFontId: StateFlow<String>

    fun mergeServerFonts(server: List<AppFontOption>)
}
