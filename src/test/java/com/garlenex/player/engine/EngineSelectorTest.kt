/*
 * Checks EngineSelector.select and its fallback helpers on a machine where the native IJK and MAO
 * libraries do not load. Each test passes a GarlenexMediaSpec, with an optional StrategyCache,
 * forced engine and allowlist. It then asserts the primary engine, the fallback and the reason
 * string of the returned EngineChoice. IJK availability can be forced through the static
 * ijkAvailabilityOverride, which outlives a single test and so must be reset to null.
 */
package com.garlenex.player.engine

import com.garlenex.player.config.StrategyCache
import com.garlenex.player.internal.IjkBridge
import com.garlenex.player.spec.GarlenexMediaSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Engine selection with the native engines (ijkplayer, MAO) missing, as on this machine. */
@RunWith(RobolectricTestRunner::class)
class EngineSelectorTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun nativeIjkMissingSendsFlvToMedia3WithoutFallback() {
        // Guards the premise of the test: if ijkplayer ever loads here, the expectations below no
        // longer hold.
        assertFalse(IjkBridge.isNativeAvailable())
        val choice = EngineSelector.select(context, GarlenexMediaSpec("https://cdn.example/a.flv?t=1"), allowedEngines = emptySet())
        assertEquals(EngineType.MEDIA3, choice.primary)
        // With IJK unavailable, an FLV URL gets no fallback, and the reason is the default
        // "fastest_ttff_choice" rather than "flv_format".
        assertNull(choice.fallback)
        assertEquals("fastest_ttff_choice", choice.reason)
    }

    @Test
    fun upperCaseFlvSuffixGoesToIjkWhenIjkIsAvailable() {
        // The override is static, so the finally block clears it to keep later tests on real
        // availability.
        EngineSelector.ijkAvailabilityOverride = true
        try {
            // An upper-case .FLV suffix followed by a query string is still treated as FLV.
            val choice = EngineSelector.select(context, GarlenexMediaSpec("https://cdn.example/A.FLV?t=1"), allowedEngines = emptySet())
            assertEquals(EngineType.IJK, choice.primary)
            assertEquals("flv_format", choice.reason)
        } finally {
            EngineSelector.ijkAvailabilityOverride = null
        }
    }

    @Test
    fun nativeMaoMissingIsNeverChosenForH264() {
        val spec = GarlenexMediaSpec("https://cdn.example/a.m3u8", vCodec = "avc1.64001f")
        // maoSupports is expected to report false for an avc1 H.264 stream when MAO cannot load,
        // so select falls to MEDIA3.
        assertFalse(EngineSelector.maoSupports(spec))
        assertEquals(EngineType.MEDIA3, EngineSelector.select(context, spec, allowedEngines = emptySet()).primary)
    }

    @Test
    fun fallbackFromMedia3IsDroppedWhenIjkCannotLoad() {
        // getFallbackEngine names IJK for Media3 whatever the availability, while
        // getAvailableFallbackEngine returns null because IJK cannot load; MAO's fallback, MEDIA3,
        // is available.
        assertEquals(EngineType.IJK, EngineSelector.getFallbackEngine(EngineType.MEDIA3))
        assertNull(EngineSelector.getAvailableFallbackEngine(EngineType.MEDIA3))
        assertEquals(EngineType.MEDIA3, EngineSelector.getAvailableFallbackEngine(EngineType.MAO))
    }

    @Test
    fun freshStrategyCacheEntryIsReused() {
        val cache = StrategyCache()
        // The entry is keyed by host, codec, width and height, and the spec below matches it on
        // all four.
        cache.saveStrategy("cdn.example", "hevc", 1920, 1080, EngineType.MEDIA3, 0, "fallback_from_MAO_err-9010")
        val spec = GarlenexMediaSpec("https://cdn.example/v.m3u8", vCodec = "hevc", width = 1920, height = 1080)
        val choice = EngineSelector.select(context, spec, cache, allowedEngines = emptySet())
        assertEquals("hit_strategy_cache", choice.reason)
        assertEquals(EngineType.MEDIA3, choice.primary)
    }

    @Test
    fun forcedEngineSkipsTheCacheAndHasNoFallback() {
        // Forcing MEDIA3 bypasses the cache, which is recorded as "skipped_forced" in cacheNote,
        // and no fallback is offered.
        val choice = EngineSelector.select(
            context, GarlenexMediaSpec("https://cdn.example/v.mp4"), StrategyCache(), EngineType.MEDIA3, emptySet(),
        )
        assertEquals("user_forced_media3", choice.reason)
        assertEquals("skipped_forced", choice.cacheNote)
        assertNull(choice.fallback)
    }

    @Test
    fun allowlistReplacesAnEngineOutsideIt() {
        // No cache is passed, IJK is forced, and the allowlist holds only MEDIA3. The primary is
        // replaced and the reason joins both decisions with "+".
        val choice = EngineSelector.select(
            context, GarlenexMediaSpec("https://cdn.example/v.mp4"), null, EngineType.IJK, setOf(EngineType.MEDIA3),
        )
        assertEquals(EngineType.MEDIA3, choice.primary)
        assertEquals("user_forced_ijk+whitelist_media3", choice.reason)
    }
}
