/*
 * Checks RungSelector.select against four rungs that mix the avc1, h264, hevc and hev1 codec tags
 * at three heights. Each test passes a different DeviceCapability and compares the exact list
 * returned, order included.
 */
package com.garlenex.player.codec

import org.junit.Assert.assertEquals
import org.junit.Test

class RungSelectorTest {
    private val rungs = listOf(
        Rung("a", "1080P", "1920x1080", "avc1"),
        Rung("b", "720P", "1280x720", "h264"),
        Rung("c", "4K", "3840x2160", "hevc"),
        Rung("d", "1080P", "1920x1080", "hev1"),
    )

    @Test
    fun bestHardwareCodecWinsAndTooTallRungsAreDropped() {
        // Both hardware decoders are present and hevc is capped at 1080, so only rung d is
        // expected: the hev1 rung is kept ahead of the avc1 and h264 ones, and the 2160-high hevc
        // rung is dropped.
        val cap = DeviceCapability(hevcHwDecode = true, h264HwDecode = true, maxHeights = mapOf("hevc" to 1080))
        assertEquals(listOf(rungs[3]), RungSelector.select(rungs, cap))
    }

    @Test
    fun withoutHardwareCodecsAllRungsComeBack() {
        val cap = DeviceCapability(h264HwDecode = false)
        assertEquals(rungs, RungSelector.select(rungs, cap))
    }

    @Test
    fun aFilterThatDropsEverythingGivesAllOfTheCodec() {
        // A 480 cap on h264 would remove both h264-family rungs, and the expected result is then
        // the full input list rather than an empty one.
        val cap = DeviceCapability(h264HwDecode = true, maxHeights = mapOf("h264" to 480))
        assertEquals(rungs, RungSelector.select(rungs, cap))
    }
}
