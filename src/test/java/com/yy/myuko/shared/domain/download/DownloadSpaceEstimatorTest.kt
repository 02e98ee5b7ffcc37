/*
 * Checks two DownloadSpaceEstimator calls. findShortfall returns null when every episode fits, and
 * otherwise how many fit and the bytes all of them need. estimateEpisodeBytes prefers a known size
 * over an estimate from the quality and duration.
 */
package com.yy.myuko.shared.domain.download

import com.yy.myuko.shared.domain.download.usecase.DownloadSpaceEstimator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The space check before a submission: how many of the selected episodes fit. */
@RunWith(RobolectricTestRunner::class)
class DownloadSpaceEstimatorTest {
    private val mb = 1024L * 1024

    @Test
    fun episodesFitAfterRunningDownloadsAndTheMarginAreTakenOff() = runBlocking {
        val episodes = listOf(100 * mb, 100 * mb, 100 * mb)
        // 600 MB free, 150 MB still owed to running downloads, 200 MB margin: two of three fit.
        val shortfall = DownloadSpaceEstimator.findShortfall(episodes, { 600 * mb }, { 150 * mb })!!
        assertEquals(2, shortfall.fitCount)
        assertEquals(300 * mb, shortfall.requiredBytes)
        // With nothing running, 600 − 200 = 400 MB holds all 300 MB, so there is no shortfall.
        assertNull(DownloadSpaceEstimator.findShortfall(episodes, { 600 * mb }, { 0L }))
        // 100 MB free is below the 200 MB margin alone, so none fit.
        assertEquals(0, DownloadSpaceEstimator.findShortfall(episodes, { 100 * mb }, { 0L })!!.fitCount)
    }

    @Test
    fun aKnownSizeWinsOverTheQualityRateEstimate() {
        assertEquals(5_000L, DownloadSpaceEstimator.estimateEpisodeBytes(5_000L, 1080, 90))
        val hd = DownloadSpaceEstimator.estimateEpisodeBytes(null, 1080, 90)
        val sd = DownloadSpaceEstimator.estimateEpisodeBytes(0L, 480, 90)
        assertEquals(true, hd > sd)
        // A null duration is estimated as DEFAULT_DURATION_SECONDS.
        assertEquals(
            DownloadSpaceEstimator.estimateEpisodeBytes(null, 720, DownloadSpaceEstimator.DEFAULT_DURATION_SECONDS),
            DownloadSpaceEstimator.estimateEpisodeBytes(null, 720, null),
        )
    }
}
