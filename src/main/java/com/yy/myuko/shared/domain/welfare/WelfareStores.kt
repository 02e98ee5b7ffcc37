package com.yy.myuko.shared.domain.welfare

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/** A coin exchange sent to the server whose outcome is not yet known. */
@Serializable
data class PendingExchange(
    val key: String,
    val planId: String,
    val createdAtMs: Long,
)

/** Keeps the pending exchange of each owner. */
interface PendingExchangeStore {
    fun read(ownerKey: String): PendingExchange?

    fun write(ownerKey: String, pending: PendingExchange)

    /** Removes the owner's pending exchange if its key is [key]. */
    fun clear(ownerKey: String, key: String)
}

/** A [PendingExchangeStore] in memory only. */
class InMemoryPendingExchangeStore : PendingExchangeStore {
    private val records = mutableMapOf<String, PendingExchange>()

    override fun read(ownerKey: String): PendingExchange? = synchronized(records) { records[ownerKey] }

    override fun write(ownerKey: String, pending: PendingExchange) {
        synchronized(records) { records[ownerKey] = pending }
    }

    override fun clear(ownerKey: String, key: String) {
        synchronized(records) { if (records[ownerKey]?.key == key) records.remove(ownerKey) }
    }
}

/** Remembers which sign-in prompts the user has seen. */
interface SignInPromptStore {
    /** Claims the automatic sign-in prompt for [ownerKey] on [date]; false when already claimed. */
    fun claimAutoPrompt(ownerKey: String, date: LocalDate): Boolean

    fun hasSeenSignInDoublePrompt(): Boolean

    fun setHasSeenSignInDoublePrompt(seen: Boolean)
}
