package com.garlenex.player.lua

/**
 * Runs the source scripts that list a title's playable items; the player labels a quality change
 * with the chosen item.
 */
class LuaScriptEngine {
    /** One playable item of a script's list: its display name and its video height in pixels. */
    data class PlayItem(val name: String, val height: Int)
}
