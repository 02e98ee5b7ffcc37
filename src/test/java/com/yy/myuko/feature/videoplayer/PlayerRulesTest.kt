/*
 * Tests player rules that need no device: speed clamping and the tier list, parsing of config
 * strings for software speed and debug fault injection, PlayerEngineGate choosing the preferred
 * engine from a config map and app id and storing its token, the render-mode prompt detector's
 * bad-window count and weekly quota, and the stable keys derived from playables.
 */
package com.yy.myuko.feature.videoplayer

import com.yy.myuko.feature.videoplayer.player.DebugRejectInject
import com.yy.myuko.feature.videoplayer.player.DebugSlowInject
import com.yy.myuko.feature.videoplayer.player.EnginePreferenceStore
import com.yy.myuko.feature.videoplayer.player.FrameSample
import com.yy.myuko.feature.videoplayer.player.PlayerEngineGate
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayableKey
import com.yy.myuko.feature.videoplayer.player.PreferredEngine
import com.yy.myuko.feature.videoplayer.player.PromptQuotaStore
import com.yy.myuko.feature.videoplayer.player.RenderModePromptDetector
import com.yy.myuko.feature.videoplayer.player.stableKey
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedTiersKt
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Speed, engine-choice and render-quality rules of the player feature. */
class PlayerRulesTest {
    /**
     * In-memory EnginePreferenceStore; the token starts null and then holds whatever the gate last
     * saved.
     */
    private class MemoryStore(var token: String? = null) : EnginePreferenceStore {
        override fun loadToken(): String? = token
        override fun saveToken(token: String) { this.token = token }
    }

    @Test
    fun speedIsClampedToThreeAndTiersRunFromHalfToThree() {
        assertEquals(3f, PlaybackSpeedTiersKt.coerceToSupportedPlaybackSpeed(5f))
        // Values above the top tier are cut to 3, while 1.1 inside the range comes back unchanged.
        assertEquals(1.1f, PlaybackSpeedTiersKt.coerceToSupportedPlaybackSpeed(1.1f))
        val tiers = PlaybackSpeedTiersKt.getCanonicalPlaybackSpeedTiers()
        assertEquals(0.5f, tiers.first())
        assertEquals(3f, tiers.last())
        assertTrue(1f in tiers)
    }

    @Test
    fun softwareSpeedIsOffOnlyForZeroOrFalse() {
        // Surrounding spaces and upper case still count: " FALSE " and "0" turn it off, while null
        // and "no" leave it on.
        assertFalse(PlayerEngineGate.parseSoftwareSpeedEnabled(" FALSE "))
        assertFalse(PlayerEngineGate.parseSoftwareSpeedEnabled("0"))
        assertTrue(PlayerEngineGate.parseSoftwareSpeedEnabled(null))
        assertTrue(PlayerEngineGate.parseSoftwareSpeedEnabled("no"))
    }

    @Test
    fun debugInjectSpecsSplitAtSpaces() {
        // Fields are read in order from a space-separated string: "4 200 64" fills the three
        // DebugSlowInject values and "10 404" the two of DebugRejectInject.
        assertEquals(DebugSlowInject(4, 200L, 64L), DebugSlowInject.parse("4 200 64"))
        assertEquals(DebugRejectInject(10L, 404), DebugRejectInject.parse("10 404"))
    }

    @Test
    fun perAppEngineWinsOverDefaultAndIsStored() = runBlocking {
        val store = MemoryStore()
        val gate = PlayerEngineGate(
            {
                mapOf(
                    "player.engine.default" to "ijk",
                    "player.engine.app.app1.default" to "media3",
                    "player.uhd.force_media3" to " 1 ",
                    "player.direct_out.watchdog_ms" to "20000",
                )
            },
            { "app1" },
            store,
        )
        // Before refresh reads the config, the gate reports AUTO.
        assertEquals(PreferredEngine.AUTO, gate.currentPreferredEngine())
        gate.refresh()
        // The per-app key for "app1" (media3) wins over the global default (ijk), and its token is
        // saved to the store.
        assertEquals(PreferredEngine.MEDIA3, gate.currentPreferredEngine())
        assertEquals("media3", store.token)
        // " 1 " with surrounding spaces still counts as on.
        assertTrue(gate.isMedia3ForcedForUhd())
        assertEquals(1000L, gate.directOutWatchdogMs())
        // An unknown token maps to null.
        assertEquals(null, PreferredEngine.fromToken("exo"))
    }

    @Test
    fun renderModePromptNeedsTwoBadWindowsAndShowsOncePerWeek() {
        val shown = HashMap<String, Long>()
        val quota = object : PromptQuotaStore {
            override fun lastShownAtMs(mode: String) = shown[mode] ?: 0L
            override fun markShown(mode: String, shownAtMs: Long) { shown[mode] = shownAtMs }
        }
        var now = 1_000_000L
        // The clock lambda reads `now`, which the test moves forward later.
        val detector = RenderModePromptDetector(quota) { now }
        // 80% of released frames presented: each window of 200 frames is bad.
        var presented = 0L
        var released = 0L
        fun badWindow(): Boolean {
            presented += 160; released += 200
            return detector.onWindow(FrameSample(presented = presented, released = released), enabled = true)
        }
        assertFalse(badWindow()) // baseline
        assertFalse(badWindow()) // first bad window
        assertTrue(badWindow())  // second bad window in a row
        // The prompt is marked under "gl" at the current clock value.
        assertEquals(now, shown["gl"])
        detector.onNewSession()
        now += 24 * 3600 * 1000L
        // One day later is still inside the once-per-week quota, so even three more bad windows
        // after a new session show nothing.
        assertFalse(badWindow()); assertFalse(badWindow()); assertFalse(badWindow())
    }

    @Test
    fun playableKeysTellPartsAndUrlsApart() {
        val remote = Playable.Remote("https://cdn.example/a.m3u8", mapOf("Referer" to "x"))
        // A remote key keeps both the URL and the headers.
        assertEquals(PlayableKey.Remote("https://cdn.example/a.m3u8", mapOf("Referer" to "x")), remote.stableKey)
        val local = Playable.Local(7L, Path("/data/7.mp4"), null)
        assertEquals(PlayableKey.Local(7L), local.stableKey)
        // Local and LocalHls with the same id 7 give different keys, so the key also tells the
        // kind of playable apart.
        assertFalse(PlayableKey.Local(7L) == Playable.LocalHls(7L, Path("/data/7.m3u8"), null).stableKey)
    }
}
