// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the list of
// devices where IJK hardware decoding failed, kept in the app's preferences with an expiry. Written from
// IjkEngine.
package com.garlenex.player.ijk

import android.content.Context
import android.content.SharedPreferences

object HardwareBlacklist {
    private const val TTL_MS = 7L * 24 * 3600 * 1000
    @Volatile private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        if (prefs == null) prefs = context.applicationContext.getSharedPreferences("garlenex_hw_blacklist", Context.MODE_PRIVATE)
    }

    fun add(key: String) {
        prefs?.edit()?.putLong(key, System.currentTimeMillis())?.apply()
    }

    fun contains(key: String): Boolean {
        val at = prefs?.getLong(key, 0L) ?: 0L
        return at > 0 && System.currentTimeMillis() - at < TTL_MS
    }

    fun clearExpired() {
        val p = prefs ?: return
        val now = System.currentTimeMillis()
        val editor = p.edit()
        p.all.forEach { (k, v) -> if (v is Long && now - v >= TTL_MS) editor.remove(k) }
        editor.apply()
    }
}
