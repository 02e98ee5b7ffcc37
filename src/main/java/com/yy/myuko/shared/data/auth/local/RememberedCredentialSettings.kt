/*
 * Keeps one remembered account, password, optional user id and save time in its own Settings
 * store, with every public method under one lock so a read never sees a half-written save. Expiry
 * is checked lazily: load and readPassword wipe all four keys once the credential is older than
 * validityMs.
 */
package com.yy.myuko.shared.data.auth.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.auth.RememberedCredentialStore
import com.yy.myuko.shared.domain.auth.model.RememberedCredential

/**
 * The remembered login account and password in their own Settings file. A credential older than
 * [validityMs] counts as forgotten and is removed when read.
 */
class RememberedCredentialSettings(
    private val settings: Settings,
    private val validityMs: Long = DEFAULT_VALIDITY_DAYS * DAY_MS,
    private val clock: () -> Long = { System.currentTimeMillis() },
) : RememberedCredentialStore {
    private val lock = Any()

    override fun load(): RememberedCredential? = synchronized(lock) {
        // A missing or blank account counts as nothing remembered.
        val account = settings.getStringOrNull(KEY_ACCOUNT)?.takeIf { it.isNotBlank() } ?: return null
        if (expired()) {
            clearAll()
            return null
        }
        // Only whether a non-empty password exists is exposed here; readPassword fetches the
        // password itself.
        RememberedCredential(
            account = account,
            hasPassword = !settings.getStringOrNull(KEY_PASSWORD).isNullOrEmpty(),
            userId = settings.getStringOrNull(KEY_USER_ID),
        )
    }

    override fun readPassword(): String? = synchronized(lock) {
        if (expired()) {
            clearAll()
            return null
        }
        settings.getStringOrNull(KEY_PASSWORD)?.takeIf { it.isNotEmpty() }
    }

    // Every save restamps the time, which restarts the validity window, and a null userId removes
    // any id left from an earlier account.
    override fun save(account: String, password: String, userId: String?) {
        synchronized(lock) {
            settings.putString(KEY_ACCOUNT, account)
            settings.putString(KEY_PASSWORD, password)
            if (userId != null) settings.putString(KEY_USER_ID, userId) else settings.remove(KEY_USER_ID)
            settings.putLong(KEY_SAVED_AT, clock())
        }
    }

    // The save time stays, so the account still expires on its original schedule.
    override fun clearPassword() {
        synchronized(lock) { settings.remove(KEY_PASSWORD) }
    }

    override fun clear() {
        synchronized(lock) { clearAll() }
    }

    private fun expired(): Boolean {
        // With no save time the credential never expires. With 90 days (7,776,000,000 ms) saved at
        // 0, a clock at 7,776,000,001 counts as expired, but exactly 7,776,000,000 does not,
        // because the test is a strict greater-than.
        val savedAt = settings.getLongOrNull(KEY_SAVED_AT) ?: return false
        return clock() - savedAt > validityMs
    }

    private fun clearAll() {
        listOf(KEY_ACCOUNT, KEY_PASSWORD, KEY_USER_ID, KEY_SAVED_AT).forEach(settings::remove)
    }

    companion object {
        const val SETTINGS_NAME = "remembered_credentials"
        /** As the app's setting auth.rememberedCredentials.validityDays. */
        const val DEFAULT_VALIDITY_DAYS = 90L
        /**
         * 86,400,000 ms.
         */
        private const val DAY_MS = 24L * 60 * 60 * 1000
        private const val KEY_ACCOUNT = "account"
        private const val KEY_PASSWORD = "password"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_SAVED_AT = "saved_at_ms"
    }
}
