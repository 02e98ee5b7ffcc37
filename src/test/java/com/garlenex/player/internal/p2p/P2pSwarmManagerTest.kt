/*
 * Exercises the shared P2pSwarmManager.instance singleton. Its state carries over between tests,
 * so tearDown leaves the swarm after each one to clear the cache. tryFetchFromPeers is called
 * inside runTest.
 */
package com.garlenex.player.internal.p2p

import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Slices come from the local cache first; with no peer holding one, the fetch gives up at once. */
@RunWith(RobolectricTestRunner::class)
class P2pSwarmManagerTest {
    private val swarm = P2pSwarmManager.instance

    @After
    fun tearDown() = swarm.leaveSwarm()

    @Test
    fun cachedSliceIsServedAndUnknownSliceWithoutPeersIsNull() = runTest {
        swarm.onSegmentDownloadedFromCdn(4, byteArrayOf(1, 2, 3))
        // Slice 4, stored through onSegmentDownloadedFromCdn, comes back with the same bytes.
        // Slice 5 was never stored and no peers exist, so the fetch returns null.
        assertArrayEquals(byteArrayOf(1, 2, 3), swarm.tryFetchFromPeers(4))
        assertNull(swarm.tryFetchFromPeers(5))
    }

    @Test
    fun leavingTheSwarmDropsTheCache() = runTest {
        swarm.onSegmentDownloadedFromCdn(7, byteArrayOf(9))
        // After leaveSwarm, even a slice that was cached is gone.
        swarm.leaveSwarm()
        assertNull(swarm.tryFetchFromPeers(7))
    }
}
