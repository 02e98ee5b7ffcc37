/*
 * Persists, per mode, the time a prompt was last shown, in a private preferences file under a key
 * formed by appending the mode to a fixed prefix.
 */
package com.yy.myuko.feature.videoplayer.player

import android.content.Context

/**
 * 按模式 lastShownAtMs 的 SharedPreferences 薄壳（[PromptQuotaStore] 的系统实现）。
 *
 * 只存**弹出**时刻，不存「同意」。读写失败乐观降级：读回 0，写静默忽略。
 */
class RenderModePromptPrefsStore(context: Context) : PromptQuotaStore {
    /**
     * Using the application context keeps this store from pinning an activity.
     */
    private val prefs = context.applicationContext
        .getSharedPreferences("player_render_mode_prompt", Context.MODE_PRIVATE)

    override fun lastShownAtMs(mode: String): Long =
        runCatching { prefs.getLong("last_shown_at_ms_$mode", 0L) }.getOrDefault(0L)

    override fun markShown(mode: String, shownAtMs: Long) {
        runCatching { prefs.edit().putLong("last_shown_at_ms_$mode", shownAtMs).apply() }
    }

    private companion object
}
