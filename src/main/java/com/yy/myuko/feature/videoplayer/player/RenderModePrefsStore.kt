/*
 * Keeps the user's RenderMode in private SharedPreferences as its code string, and load maps that
 * string back to an entry.
 */
package com.yy.myuko.feature.videoplayer.player

import android.content.Context
import android.content.SharedPreferences

/** [RenderModeStore.Store] backed by SharedPreferences (file: player_render_mode, key: user_mode).
 *  load() / save() swallow ALL Throwable. */
class RenderModePrefsStore(context: Context) : RenderModeStore.Store {
    private val prefs = context.applicationContext
        .getSharedPreferences("player_render_mode", Context.MODE_PRIVATE)

    override fun load(): RenderMode? = try {
        // A missing code, a code that matches no RenderMode entry, or any thrown error gives null.
        prefs.getString("user_mode", null)?.let { code -> RenderMode.entries.firstOrNull { it.code == code } }
    } catch (_: Throwable) { null }

    override fun save(mode: RenderMode) {
        // apply() commits asynchronously, so save returns before the write reaches disk.
        try { prefs.edit().putString("user_mode", mode.code).apply() } catch (_: Throwable) { }
    }
}
