package com.yy.myuko.shared.domain.membership

import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The account's chosen download concurrency. A choice is kept locally at once ([selectLocally]) and
 * pushed to the server afterwards ([syncNow]); until the server adopted it, it stays pending and
 * wins over the value the server reports ([applyFetched]). [changes] tells the download queue the
 * limit in force for the signed-in account.
 */
class DownloadConcurrencyPreference(
    private val remoteRepository: DownloadConcurrencyRightsRepository,
    private val localStore: DownloadConcurrencyLocalStore,
    private val accountIdProvider: () -> String?,
    private val scope: CoroutineScope,
) {
    private val syncLock = Mutex()
    private val limit = MutableStateFlow<Int?>(null)

    /** The limit in force for the signed-in account (null: none chosen or signed out). */
    val changes: StateFlow<Int?> = limit.asStateFlow()

    /** The record of the signed-in account, or null when signed out or nothing is stored. */
    fun currentRecord(): DownloadConcurrencyRecord? {
        val accountId = accountIdProvider()?.takeIf { it.isNotBlank() } ?: return null
        return localStore.read(accountId)
    }

    /** The concurrency the download queue should use now. */
    fun effectiveLimit(): Int? {
        val record = currentRecord()
        val value = record?.let { r -> r.currentMax?.let { minOf(r.chosen, it) } ?: r.chosen }
        limit.value = value
        return value
    }

    /**
     * Merges fetched [rights] with the local record: a pending local choice within the unlocked
     * maximum stays selected; otherwise the server's selection is stored.
     */
    fun applyFetched(rights: DownloadConcurrencyRights): DownloadConcurrencyRights {
        val accountId = accountIdProvider()?.takeIf { it.isNotBlank() } ?: return rights
        val record = localStore.read(accountId)
        val accepted = if (record != null && record.pending && record.chosen <= rights.currentMax) {
            rights.copy(selected = record.chosen)
        } else {
            rights
        }
        localStore.write(
            accountId,
            DownloadConcurrencyRecord(
                chosen = accepted.selected,
                pending = record != null && record.pending && accepted.selected == record.chosen &&
                    accepted.selected != rights.selected,
                currentMax = rights.currentMax,
            ),
        )
        effectiveLimit()
        return accepted
    }

    /**
     * Stores [value] (clamped) as the pending choice of the signed-in account; null when signed
     * out or the value is above the unlocked maximum.
     */
    fun selectLocally(value: Int): Int? {
        val accountId = accountIdProvider()?.takeIf { it.isNotBlank() } ?: return null
        val clamped = clampDownloadConcurrency(value)
        val record = localStore.read(accountId)
        if (record?.currentMax != null && clamped > record.currentMax) return null
        localStore.write(accountId, DownloadConcurrencyRecord(clamped, pending = true, currentMax = record?.currentMax))
        effectiveLimit()
        return clamped
    }

    /** Pushes a pending choice to the server. */
    suspend fun syncNow(): DownloadConcurrencySyncOutcome = syncLock.withLock {
        val accountId = accountIdProvider()?.takeIf { it.isNotBlank() }
            ?: return@withLock DownloadConcurrencySyncOutcome.NothingPending
        val record = localStore.read(accountId)
        if (record == null || !record.pending) return@withLock DownloadConcurrencySyncOutcome.NothingPending
        remoteRepository.select(record.chosen).fold(
            ifLeft = { DownloadConcurrencySyncOutcome.Failed(it) },
            ifRight = { result ->
                when (result) {
                    is DownloadConcurrencySelectResult.OverLimit -> {
                        val max = clampDownloadConcurrency(result.currentMax)
                        val latest = localStore.read(accountId)
                        if (latest == null || latest.chosen == record.chosen) {
                            localStore.write(accountId, DownloadConcurrencyRecord(minOf(record.chosen, max), false, max))
                        } else {
                            localStore.write(accountId, latest.copy(currentMax = max))
                        }
                        effectiveLimit()
                        DownloadConcurrencySyncOutcome.OverLimit(max)
                    }
                    else -> {
                        val latest = localStore.read(accountId)
                        if (latest != null && latest.chosen == record.chosen) {
                            localStore.write(accountId, latest.copy(pending = false))
                        }
                        DownloadConcurrencySyncOutcome.Synced(record.chosen)
                    }
                }
            },
        )
    }

    /** [syncNow] whose outcome is only logged. */
    suspend fun syncSelection() {
        val outcome = syncNow()
        if (outcome is DownloadConcurrencySyncOutcome.Failed) log.w { "同时缓存数量同步失败: ${outcome.error}" }
    }

    /** Starts [syncSelection] in the preference's own scope; [reason] names the caller in the log. */
    fun syncPendingInBackground(reason: String) {
        scope.launch {
            log.d { "同时缓存数量后台同步 reason=$reason" }
            syncSelection()
        }
    }

    private companion object {
        val log = Logger.withTag("DownloadConcurrencySetting")
    }
}
