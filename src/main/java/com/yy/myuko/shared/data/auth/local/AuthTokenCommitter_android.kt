package com.yy.myuko.shared.data.auth.local

import android.content.Context

/**
 * Commits the session keys synchronously to the same SharedPreferences file that the Settings of
 * [AuthSettings] use, so a process killed right after login keeps the tokens.
 */
fun createAuthTokenCommitter(context: Context): AuthTokenCommitter {
    val preferences = context.getSharedPreferences(AuthSettings.SETTINGS_NAME, Context.MODE_PRIVATE)
    return AuthTokenCommitter { values ->
        val editor = preferences.edit()
        values.forEach { (key, value) ->
            when {
                value == null -> editor.remove(key)
                key in AuthSettings.LONG_KEYS -> editor.putLong(key, value.toLong())
                else -> editor.putString(key, value)
            }
        }
        editor.commit()
    }
}
