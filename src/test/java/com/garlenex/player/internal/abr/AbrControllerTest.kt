/*
 * Checks AbrController.selectVariant against a three-variant ZqmIndex with bitrates 1000, 2500 and
 * 5000, using a bandwidth estimate supplied by a lambda. The chosen index depends on the estimate
 * scaled by a safety factor and on the buffered milliseconds.
 */
package com.garlenex.player.internal.abr

import com.garlenex.player.zqmf.ZqmIndex
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbrControllerTest {
    private val index = ZqmIndex(listOf(ZqmIndex.Variant(1000), ZqmIndex.Variant(2500), ZqmIndex.Variant(5000)))

    @Test
    fun highestVariantWithinSafeBandwidthIsChosen() {
        // 0.8 × 4000 kbps = 3200: the 2500 variant fits, the 5000 one does not.
        assertEquals(1, AbrController { 4000L }.selectVariant(index, bufferedMs = 10_000))
    }

    @Test
    fun thinBufferDropsToTheFirstVariant() {
        // With only 2000 ms buffered, index 0 is chosen despite a 100000 estimate.
        assertEquals(0, AbrController { 100_000L }.selectVariant(index, bufferedMs = 2_000))
    }

    @Test
    fun underEightSecondsBufferedQualityDoesNotRise() {
        // Plenty of bandwidth, but under 8 s buffered: stays at the first variant.
        val rising = AbrController { 100_000L }
        // The same controller is reused: 3500 and 5000 ms stay at index 0, and 9000 ms jumps
        // straight to the top variant, index 2.
        assertEquals(0, rising.selectVariant(index, bufferedMs = 3_500))
        assertEquals(0, rising.selectVariant(index, bufferedMs = 5_000))
        assertEquals(2, rising.selectVariant(index, bufferedMs = 9_000))
    }

    @Test
    fun singleVariantSourcesAlwaysUseIt() {
        // With a single variant, index 0 is the only possible answer.
        assertEquals(0, AbrController { 100_000L }.selectVariant(ZqmIndex(listOf(ZqmIndex.Variant(1))), 10_000))
    }
}
