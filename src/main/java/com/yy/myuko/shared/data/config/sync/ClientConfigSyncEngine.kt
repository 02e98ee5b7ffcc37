package com.yy.myuko.shared.data.config.sync

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.data.account.AccountOwnerKey
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.config.model.ClientConfigBatchSetRequest
import com.yy.myuko.shared.data.config.model.ClientConfigSetRequest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A part of the app's settings that is kept on the device per owner (account key, see
 * [AccountOwnerKey]) and also stored as client config keys on the server.
 */
interface ClientConfigLocalStore {
    /** Values [ownerKey] changed on this device that the server doesn't hold yet; null when none. */
    suspend fun pendingUpload(ownerKey: String): Map<String, String>?

    /** The server took [values] for [ownerKey]. */
    suspend fun markUploaded(ownerKey: String, values: Map<String, String>)

    /** The server's whole config table for [ownerKey]; the store takes the keys it knows. */
    suspend fun applyServerValues(ownerKey: String, values: Map<String, String>)
}

/**
 * Keeps one [ClientConfigLocalStore] in step with `config.batchSet` / `config.resolve` for the
 * signed-in account: local changes go up first, then the server's values come down. A guest's
 * values stay on the device.
 */
class ClientConfigSyncEngine(
    private val api: ClientConfigApi,
    private val store: ClientConfigLocalStore,
    private val ownerKeyOf: () -> String,
    private val isOnline: () -> Boolean,
) {
    private val lock = Mutex()

    /** The owner key the engine syncs for now. */
    fun currentOwnerKey(): String = ownerKeyOf()

    suspend fun sync(): Either<DomainError, Unit> = lock.withLock {
        val owner = ownerKeyOf()
        if (owner == AccountOwnerKey.GUEST) return Unit.right()
        if (!isOnline()) return DomainError.Network.NoConnection().left()
        store.pendingUpload(owner)?.takeIf { it.isNotEmpty() }?.let { values ->
            upload(values).onLeft { return it.left() }
            store.markUploaded(owner, values)
        }
        val configs = api.resolve(fresh = true).fold({ return it.left() }, { it.configs })
        // An account switch while the answer was on its way: it belongs to the one who left.
        if (ownerKeyOf() == owner) store.applyServerValues(owner, configs)
        Unit.right()
    }

    /**
     * Sends [values] that [ownerKey] just changed. On failure they stay pending in the store for
     * the next [sync].
     */
    suspend fun push(ownerKey: String, values: Map<String, String>): Either<DomainError, Unit> = lock.withLock {
        if (ownerKey == AccountOwnerKey.GUEST || values.isEmpty()) return Unit.right()
        upload(values).onRight { store.markUploaded(ownerKey, values) }
    }

    private suspend fun upload(values: Map<String, String>): Either<DomainError, Unit> {
        val request = ClientConfigBatchSetRequest(values.map { (key, value) -> ClientConfigSetRequest(key, value) })
        return api.batchSet(request).fold(
            ifLeft = { it.left() },
            ifRight = { reply ->
                if (reply.success && reply.failed.isEmpty()) Unit.right()
                else DomainError.Unknown(message = "config.batchSet kept out ${reply.failed}").left()
            },
        )
    }
}

/** Makes a [ClientConfigSyncEngine] for each settings part that syncs through client config. */
class ClientConfigSyncEngineFactory(
    private val api: ClientConfigApi,
    private val authSessionManager: AuthSessionManager,
    private val networkReachability: NetworkReachability,
) {
    fun create(store: ClientConfigLocalStore): ClientConfigSyncEngine =
        ClientConfigSyncEngine(
            api = api,
            store = store,
            ownerKeyOf = { AccountOwnerKey.of(authSessionManager.loginState.value) },
            isOnline = networkReachability::isOnline,
        )
}
