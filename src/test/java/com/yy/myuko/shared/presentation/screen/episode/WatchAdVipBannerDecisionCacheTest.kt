package com.yy.myuko.shared.presentation.screen.episode

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WatchAdVipBannerDecisionCacheTest {

    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())

    @Test
    fun cacheKeepsOneViewerInMemoryAndOnDiskAcrossRestarts() = runBlocking {
        val first = WatchAdVipBannerDecisionCache(factory, Dispatchers.Unconfined)
        first.warmUp()
        first.put("u:1|none", WatchAdVipQuotaSnapshot(exhausted = true, entryVisible = null))
        first.put("u:2|none", WatchAdVipQuotaSnapshot(exhausted = false, entryVisible = true))
        // writing for u:2 switched the viewer: u:1's row is gone from memory
        assertNull(first.get("u:1|none"))

        val restarted = WatchAdVipBannerDecisionCache(factory, Dispatchers.Unconfined)
        // a cold read misses instead of waiting for disk
        assertNull(restarted.get("u:2|none"))
        restarted.retainViewer(LoginState.LoggedIn("2"))
        restarted.warmUp()
        assertEquals(WatchAdVipQuotaSnapshot(false, true), restarted.get("u:2|none"))
        // only the retained viewer's rows come back
        assertNull(restarted.get("u:1|none"))
        // Unknown is a guard: the retained viewer and its rows stay
        restarted.retainViewer(LoginState.Unknown)
        assertEquals(WatchAdVipQuotaSnapshot(false, true), restarted.get("u:2|none"))
    }
}
