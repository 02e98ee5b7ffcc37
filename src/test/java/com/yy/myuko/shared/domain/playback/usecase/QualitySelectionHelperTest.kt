/*
 * Checks how QualitySelectionHelper picks an index into a four-rung quality ladder, and how
 * SwitchQualityUseCase changes quality. Both read and write preferences through one
 * PlayerConfigRepository that is backed by the `saved` map. A switch made earlier in a test is
 * therefore visible to a later getPreferredQuality call in the same test. Every index in the
 * assertions points into `ladder`: 0 is 360p, 1 is 720p, 2 is 1080p and 3 is the VIP-only 2160p.
 * helper() builds a new helper for each call, with either an unlimited decode capability or one
 * capped at a height.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.PlayerConfigRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Quality ladder rules of QualitySelectionHelper and SwitchQualityUseCase over a per-video preference store. */
class QualitySelectionHelperTest {
    /**
     * JUnit 4 creates a new test-class instance for each test method, so this map starts empty in
     * every test.
     */
    private val saved = mutableMapOf<String, String>()
    private val config = object : PlayerConfigRepository {
        // A video with no entry yields Right(null), which is how the tests express having no saved
        // preference.
        override suspend fun getQuality(videoId: String): Either<DomainError, String?> = saved[videoId].right()
        override suspend fun saveQuality(videoId: String, quality: String): Either<DomainError, Unit> {
            saved[videoId] = quality
            return Unit.right()
        }
    }
    private val ladder = listOf(
        option("360p"), option("720p"), option("1080p"), option("2160p", vip = true),
    )

    /**
     * The play URL is built from the code, so each rung has its own URL. Only the code and the VIP
     * flag differ between rungs.
     */
    private fun option(code: String, vip: Boolean = false) =
        ResolvedQualityOption(VideoQuality(code = code, isVipOnly = vip), playUrl = "https://cdn.test/$code.m3u8")

    /**
     * With maxHeight = 720, the capability's predicate is true for any height over 720; the tests
     * pair that with a device that decodes up to 720p. With null, DecodeCapability.unlimited is
     * used instead. The third constructor argument is always null here.
     */
    private fun helper(maxHeight: Int? = null) =
        QualitySelectionHelper(config, maxHeight?.let { max -> DecodeCapability { it > max } } ?: DecodeCapability.unlimited, null)

    @Test
    fun savedPreferenceIsPickedAndAMissingOneDowngradesByRank() = runBlocking {
        saved["v1"] = "720p"
        // The preference is read back from `saved` through getPreferredQuality, so index 1 (720p)
        // proves the repository round trip and the lookup by code.
        val helper = helper()
        assertEquals(1, helper.selectQualityIndex(ladder, helper.getPreferredQuality("v1"), null))
        // 1440p is not offered: the best rank under it (1080p) is taken.
        assertEquals(2, helper.selectQualityIndex(ladder, VideoQuality("1440p"), null))
    }

    @Test
    fun legacyLabelPreferenceMapsToItsCode() {
        assertEquals(1, helper().selectQualityIndex(ladder, VideoQuality("超清"), null))
    }

    @Test
    fun vipOnlyAndTooHeavyQualitiesAreSkipped() {
        // 2160p is VIP only, so a 2160p preference settles on 1080p.
        assertEquals(2, helper().selectQualityIndex(ladder, VideoQuality("2160p"), null))
        // A device that decodes up to 720p gets 720p for a 1080p preference, and the skip is reported.
        val weak = helper(maxHeight = 720)
        // useRankDowngradeWhenPickFails = true is passed only here, in the capped-device case.
        val picked = weak.selectQualityIndex(ladder, VideoQuality("1080p"), null, useRankDowngradeWhenPickFails = true)
        assertEquals(1, picked)
        // Given the ladder, the 1080p preference and the picked index 1, tooHeavyPreferenceSkipped
        // yields the 1080p entry rather than null.
        assertEquals("1080p", weak.tooHeavyPreferenceSkipped(ladder, VideoQuality("1080p"), picked)?.code)
    }

    @Test
    fun tenantDefaultAppliesOnlyWithoutPreference() {
        // The tenant default matters only when the preference is null: it picks 720p, index 1.
        // With neither a preference nor a default, index 0, the lowest rung, is chosen.
        assertEquals(1, helper().selectQualityIndex(ladder, null, null, defaultQuality = VideoQuality("720p")))
        assertEquals(0, helper().selectQualityIndex(ladder, null, null))
    }

    @Test
    fun switchingQualitySavesThePreferenceAndUnknownTargetFails() = runBlocking {
        val switch = SwitchQualityUseCase(config)
        // Switching from 360p to 1080p returns index 2 and writes "1080p" under "v2" through
        // saveQuality.
        val result = switch("v2", ladder, VideoQuality("360p"), VideoQuality("1080p")).getOrNull()!!
        assertEquals(2, result.newQualityIndex)
        assertEquals("1080p", saved["v2"])
        // 480p is not a rung of `ladder`, so the switch returns Left.
        assertEquals(true, switch("v2", ladder, VideoQuality("360p"), VideoQuality("480p")).isLeft())
        // A members' quality is refused, and not kept as the preference.
        assertEquals("2160p", (switch("v2", ladder, VideoQuality("360p"), VideoQuality("2160p")).leftOrNull() as PlaybackError.Quality.VipRequired).quality)
        // The refused 2160p switch leaves the 1080p preference from the first switch in place.
        assertEquals("1080p", saved["v2"])
    }
}
