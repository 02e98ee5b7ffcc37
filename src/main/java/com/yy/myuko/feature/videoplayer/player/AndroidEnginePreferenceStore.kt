/*
 * Stores a single engine preference token in a private SharedPreferences file, and loadToken
 * returns null when the token is missing or the read throws.
 */
package com.yy.myuko.feature.videoplayer.player

import android.content.Context
import android.content.SharedPreferences

/**
 * 单一偏好 token 的 SharedPreferences 持久化实现。读/写都吞掉异常：失败时等价于
 * “本次未持久化偏好”。
 */
internal class AndroidEnginePreferenceStore(context: Context) : EnginePreferenceStore {

    /**
     * The application context is used, so the store does not keep a reference to whatever Context
     * was passed in.
     */
    private val prefs = context.applicationContext.getSharedPreferences(
        "player_engine_pref",
        Context.MODE_PRIVATE,
    )

    override fun loadToken(): String? =
        runCatching { prefs.getString(KEY_TOKEN, null) }.getOrNull()

    override fun saveToken(token: String) {
        // apply() writes to disk asynchronously, so runCatching only catches exceptions thrown by
        // edit or putString, not a later write failure.
        runCatching { prefs.edit().putString(KEY_TOKEN, token).apply() }
    }

    private companion object {
        const val KEY_TOKEN = "preferred_engine_token"
    }
}
