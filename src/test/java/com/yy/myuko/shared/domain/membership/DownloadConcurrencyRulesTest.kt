/*
 * Covers the download-concurrency rules: clamping a value into the client range, capping server
 * rights to the client maximum, and spotting locked stops that have no unlock level. It also
 * covers the per-account DownloadConcurrencyPreference, which keeps a local choice pending until
 * the server accepts it. The preference tests pair an in-memory local store with a FakeRemote that
 * records every select value and returns a canned answer. They run on an Unconfined scope, so
 * launched work starts right away on the calling thread.
 */
package com.yy.myuko.shared.domain.membership

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DownloadConcurrencyRulesTest {
    private fun option(value: Int, locked: Boolean = false, level: String? = null) =
        DownloadConcurrencyOption(value, locked, unlockLevelCode = level)

    /**
     * Server rights: stops 1 and 2 are open, while 3 and 5 are locked behind levels 103 and 104;
     * the account is at level 102, with max and selection both 2.
     */
    private val rights = DownloadConcurrencyRights(
        options = listOf(option(1), option(2), option(3, true, "103"), option(5, true, "104")),
        currentMax = 2,
        selected = 2,
        currentLevelCode = "102",
    )

    /**
     * Keeps records per account id in a plain map and exposes them so tests can assert on what was
     * written.
     */
    private class MemoryStore : DownloadConcurrencyLocalStore {
        val records = mutableMapOf<String, DownloadConcurrencyRecord>()
        override fun read(accountId: String) = records[accountId]
        override fun write(accountId: String, record: DownloadConcurrencyRecord) { records[accountId] = record }
        override fun clear(accountId: String) { records.remove(accountId) }
    }

    /**
     * fetch always fails with a timeout, so rights reach the preference only through applyFetched.
     */
    private class FakeRemote(var answer: Either<DomainError, DownloadConcurrencySelectResult>) : DownloadConcurrencyRightsRepository {
        /**
         * Every value passed to select, in call order.
         */
        val sent = mutableListOf<Int>()
        override suspend fun fetch(): Either<DomainError, DownloadConcurrencyRights> = DomainError.Network.Timeout.left()
        override suspend fun select(value: Int): Either<DomainError, DownloadConcurrencySelectResult> {
            sent += value
            return answer
        }
    }

    /**
     * The account lambda is read whenever the preference asks for it; null stands for signed out.
     */
    private fun preference(remote: FakeRemote, store: MemoryStore, account: String? = "u1") =
        DownloadConcurrencyPreference(remote, store, { account }, CoroutineScope(Dispatchers.Unconfined))

    @Test
    fun clampKeepsValuesInClientRange() {
        // The expected client range is 1 to 3: 0 rises to 1, 2 stays 2 and 7 falls to 3, checked
        // in both the function form and the extension form.
        assertEquals(1, clampDownloadConcurrency(0))
        assertEquals(2, clampDownloadConcurrency(2))
        assertEquals(3, 7.clampDownloadConcurrency())
    }

    @Test
    fun cappingDropsStopsAboveClientMax() {
        // With max and selection raised to 5 above the client max of 3, stop 5 is removed, and max
        // and selection both drop to 3.
        val capped = cappedToClientMax(rights.copy(currentMax = 5, selected = 5))!!
        assertEquals(listOf(1, 2, 3), capped.options.map { it.value })
        assertEquals(3, capped.currentMax)
        assertEquals(3, capped.selected)
        // When the only stop lies above the client max, nothing remains and the result is null.
        assertNull(cappedToClientMax(rights.copy(options = listOf(option(4)))))
    }

    @Test
    fun lockedStopWithoutLevelHasNoUnlockLevel() {
        // Only a locked stop with no level code counts as having no unlock level; a locked stop
        // with a level and an unlocked stop both do not.
        assertTrue(option(3, locked = true).hasNoUnlockLevel)
        assertFalse(option(3, locked = true, level = "103").hasNoUnlockLevel)
        assertFalse(option(1).hasNoUnlockLevel)
    }

    @Test
    fun localChoiceIsPendingUntilSynced() = runBlocking {
        val store = MemoryStore()
        val remote = FakeRemote(DownloadConcurrencySelectResult.Selected(2).right())
        val preference = preference(remote, store)
        // The fetched selection is 1; the local pick of 2 is within currentMax 2, so it is
        // accepted and returned.
        preference.applyFetched(rights.copy(selected = 1))
        assertEquals(2, preference.selectLocally(2))
        // The pick is stored under account u1 and marked pending.
        assertTrue(store.records.getValue("u1").pending)
        // The pending pick already sets the effective limit before any sync.
        assertEquals(2, preference.effectiveLimit())
        // syncNow sends 2 exactly once, and the Selected(2) answer clears pending.
        assertEquals(DownloadConcurrencySyncOutcome.Synced(2), preference.syncNow())
        assertEquals(listOf(2), remote.sent)
        assertFalse(store.records.getValue("u1").pending)
        // With nothing left pending, a second sync reports NothingPending.
        assertEquals(DownloadConcurrencySyncOutcome.NothingPending, preference.syncNow())
    }

    @Test
    fun choiceAboveUnlockedMaxIsRefused() {
        val preference = preference(FakeRemote(DomainError.Network.Timeout.left()), MemoryStore())
        preference.applyFetched(rights)
        // 3 is a locked stop above currentMax 2, so selectLocally refuses it with null.
        assertNull(preference.selectLocally(3))
    }

    @Test
    fun signedOutSelectsNothing() {
        val preference = preference(FakeRemote(DomainError.Network.Timeout.left()), MemoryStore(), account = null)
        // With no account, nothing is chosen and no limit is reported.
        assertNull(preference.selectLocally(2))
        assertNull(preference.effectiveLimit())
    }

    @Test
    fun pendingChoiceWinsOverFetchedSelection() {
        val store = MemoryStore()
        // A stored local choice of 2 that has not yet been synced.
        store.records["u1"] = DownloadConcurrencyRecord(chosen = 2, pending = true, currentMax = 2)
        val accepted = preference(FakeRemote(DomainError.Network.Timeout.left()), store).applyFetched(rights.copy(selected = 1))
        // The pending 2 overrides the fetched selection of 1 in the accepted rights.
        assertEquals(2, accepted.selected)
    }

    @Test
    fun overLimitAnswerLowersTheChoice() = runBlocking {
        val store = MemoryStore()
        // A pending choice of 3 with no currentMax recorded.
        store.records["u1"] = DownloadConcurrencyRecord(chosen = 3, pending = true)
        val preference = preference(FakeRemote(DownloadConcurrencySelectResult.OverLimit(2).right()), store)
        assertEquals(DownloadConcurrencySyncOutcome.OverLimit(2), preference.syncNow())
        // The record drops to 2, stops being pending and takes currentMax 2 from the answer.
        assertEquals(DownloadConcurrencyRecord(2, false, 2), store.records["u1"])
        // The lowered value is published on changes.
        assertEquals(2, preference.changes.value)
    }

    @Test
    fun failedSyncKeepsTheChoicePending() = runBlocking {
        val store = MemoryStore()
        store.records["u1"] = DownloadConcurrencyRecord(chosen = 2, pending = true)
        // A timeout from select yields Failed, and the choice stays pending for a later sync.
        val outcome = preference(FakeRemote(DomainError.Network.Timeout.left()), store).syncNow()
        assertTrue(outcome is DownloadConcurrencySyncOutcome.Failed)
        assertTrue(store.records.getValue("u1").pending)
    }
}
