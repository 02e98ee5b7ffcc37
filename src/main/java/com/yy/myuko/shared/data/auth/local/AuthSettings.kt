package com.yy.myuko.shared.data.auth.local

import com.russhwolf.settings.Settings

/** Writes the session keys to disk at once (the plain Settings may write them later). */
fun interface AuthTokenCommitter {
    /** Stores each value under its key; a null value removes the key. */
    fun commit(values: Map<String, String?>)
}

/**
 * The stored session: access and refresh token, their expiry (epoch ms), the user id, the token an
 * older app version left behind, and the generation number of the session.
 */
class AuthSettings(
    settingsFactory: Settings.Factory,
    private val committer: AuthTokenCommitter? = null,
) {
    private val settings: Settings = settingsFactory.create(SETTINGS_NAME)

    val token: String? get() = settings.getStringOrNull(KEY_TOKEN)
    val refreshToken: String? get() = settings.getStringOrNull(KEY_REFRESH_TOKEN)
    val expireAtMs: Long? get() = settings.getLongOrNull(KEY_EXPIRE_AT)
    val refreshExpireAtMs: Long? get() = settings.getLongOrNull(KEY_REFRESH_EXPIRE_AT)
    val userId: String? get() = settings.getStringOrNull(KEY_USER_ID)
    val legacyToken: String? get() = settings.getStringOrNull(KEY_LEGACY_TOKEN)
    val sessionGeneration: Long get() = settings.getLong(KEY_GENERATION, 0L)

    /** Stores a whole session at once; the generation grows by one when [newSession] is true. */
    fun saveSession(
        token: String,
        refreshToken: String?,
        expireAtMs: Long?,
        refreshExpireAtMs: Long?,
        userId: String?,
        newSession: Boolean,
    ) {
        val generation = if (newSession) sessionGeneration + 1 else sessionGeneration
        write(
            mapOf(
                KEY_TOKEN to token,
                KEY_REFRESH_TOKEN to refreshToken,
                KEY_EXPIRE_AT to expireAtMs?.toString(),
                KEY_REFRESH_EXPIRE_AT to refreshExpireAtMs?.toString(),
                KEY_USER_ID to userId,
                KEY_GENERATION to generation.toString(),
            ),
        )
    }

    /** Removes the session; the generation number stays. */
    fun clearSession() {
        write(
            mapOf(
                KEY_TOKEN to null,
                KEY_REFRESH_TOKEN to null,
                KEY_EXPIRE_AT to null,
                KEY_REFRESH_EXPIRE_AT to null,
                KEY_USER_ID to null,
            ),
        )
    }

    fun clearLegacyToken() {
        write(mapOf(KEY_LEGACY_TOKEN to null))
    }

    /** The token of an older app version, kept until it is exchanged for a session. */
    fun saveLegacyToken(token: String) {
        write(mapOf(KEY_LEGACY_TOKEN to token))
    }

    private fun write(values: Map<String, String?>) {
        values.forEach { (key, value) ->
            when {
                value == null -> settings.remove(key)
                key in LONG_KEYS -> settings.putLong(key, value.toLong())
                else -> settings.putString(key, value)
            }
        }
        committer?.commit(values)
    }

    companion object {
        const val SETTINGS_NAME = "auth_settings"
        const val KEY_TOKEN = "token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_EXPIRE_AT = "expire_at_ms"
        const val KEY_REFRESH_EXPIRE_AT = "refresh_expire_at_ms"
        const val KEY_USER_ID = "user_id"
        const val KEY_LEGACY_TOKEN = "legacy_token"
        const val KEY_GENERATION = "session_generation"
        internal val LONG_KEYS = setOf(KEY_EXPIRE_AT, KEY_REFRESH_EXPIRE_AT, KEY_GENERATION)
    }
}
