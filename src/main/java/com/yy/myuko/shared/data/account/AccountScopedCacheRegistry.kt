@file:JvmName("AccountScopedCacheRegistryKt")

package com.yy.myuko.shared.data.account

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow

/** Owner keys of account-scoped caches: "user:<userId>" when logged in, "guest" otherwise. */
object AccountOwnerKey {
    const val GUEST: String = "guest"
    private const val USER_PREFIX = "user:"

    fun of(state: LoginState): String = when (state) {
        is LoginState.LoggedIn -> state.userId.takeIf { it.isNotBlank() }?.let { USER_PREFIX + it } ?: GUEST
        else -> GUEST
    }

    /** The user id inside a user owner key; null for the guest key or any other text. */
    fun userIdOf(ownerKey: String): String? =
        ownerKey.takeIf { it.startsWith(USER_PREFIX) }?.removePrefix(USER_PREFIX)?.takeIf { it.isNotBlank() }
}

/**
 * With no manager the key is always "guest". Otherwise login state is read on each invoke, so the
 * key follows login changes instead of being fixed at creation.
 */
fun accountOwnerKeyProvider(manager: AuthSessionManager?): () -> String =
    if (manager == null) {
        { AccountOwnerKey.GUEST }
    } else {
        { AccountOwnerKey.of(manager.loginState.value) }
    }

/** Returns null with no manager, and with a manager whenever the user is not logged in. */
fun accountUserIdProvider(manager: AuthSessionManager?): () -> String? =
    if (manager == null) {
        { null }
    } else {
        { (manager.loginState.value as? LoginState.LoggedIn)?.userId }
    }

/**
 * Caches kept per account register here; when the signed-in account changes (also across app
 * starts, the last owner is stored), each one is cleared for the owner that left.
 */
class AccountScopedCacheRegistry(
    settingsFactory: Settings.Factory,
) {
    private val settings: Settings = settingsFactory.create("account_scoped_cache")
    private val participants = LinkedHashMap<String, suspend (ownerKey: String) -> Unit>()

    fun register(name: String, clear: suspend (ownerKey: String) -> Unit) {
        synchronized(participants) { participants[name] = clear }
    }

    /** Follows [loginState] until cancelled; the unknown state before session restore is skipped. */
    suspend fun clearOnAccountChange(loginState: StateFlow<LoginState>, log: (String) -> Unit) {
        loginState.collect { state ->
            if (state is LoginState.Unknown) return@collect
            val owner = AccountOwnerKey.of(state)
            val previous = settings.getStringOrNull(KEY_LAST_OWNER)
            if (previous != null && previous != owner) {
                val targets = synchronized(participants) { participants.toList() }
                targets.forEach { (name, clear) ->
                    try {
                        clear(previous)
                        log("AccountCache cleared $name owner=$previous")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        log("AccountCache clear failed $name owner=$previous error=${e::class.simpleName}")
                    }
                }
            }
            settings.putString(KEY_LAST_OWNER, owner)
        }
    }

    private companion object {
        const val KEY_LAST_OWNER = "last_owner"
    }
}
