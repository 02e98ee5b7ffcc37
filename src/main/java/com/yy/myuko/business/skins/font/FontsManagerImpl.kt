/*
 * Holds the chosen font id and the list of selectable fonts as state flows, and persists the
 * choice in a "fonts" settings store. The list starts as whatever getBuiltinFontOptions returns.
 * mergeServerFonts appends server fonts to that list, and applyFont only accepts ids found in the
 * current list.
 */
package com.yy.myuko.business.skins.font

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FontsManagerImpl(
    settingsFactory: Settings.Factory,
) : FontsManager {
    private val settings = settingsFactory.create("fonts")

    /**
     * Restores the last applied id, or "system" on first run; this id is not checked against the
     * list.
     */
    private val _currentFontId = MutableStateFlow(
        settings.getString("currentFontId", "system")
    )
    override val currentFontId: StateFlow<String> = _currentFontId.asStateFlow()

    private val _availableFonts = MutableStateFlow(getBuiltinFontOptions())
    override val availableFonts: StateFlow<List<AppFontOption>> = _availableFonts.asStateFlow()

    override fun applyFont(id: String) {
        val fonts = _availableFonts.value
        if (fonts.isEmpty()) return
        if (fonts.any { it.id == id }) {
            _currentFontId.value = id
            settings.putString("currentFontId", id)
        }
    }

    override fun mergeServerFonts(server: List<AppFontOption>) {
        // An empty server list keeps the previous list, including server fonts merged earlier.
        if (server.isEmpty()) return

        val builtinFonts = getBuiltinFontOptions()
        val builtinIds = builtinFonts.map { it.id }.toSet()
        // Built-in ids win: a server entry with a built-in's id is dropped. Duplicate ids among
        // server entries are kept.
        val serverFonts = server.filter { it.id !in builtinIds }
        _availableFonts.value = builtinFonts + serverFonts

        val fonts = _availableFonts.value
        // If the merge removed the current font, selection resets; when "system" is also missing,
        // applyFont leaves the id unchanged.
        if (fonts.isEmpty() || fonts.none { it.id == _currentFontId.value }) {
            applyFont("system")
        }
    }

    companion object
}
