package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class QualityAutoDowngradeTrackerTest {
    private val q1080 = VideoQualityUi("1080P", "1080P")
    private val q720 = VideoQualityUi("720P", "720P")
    private val q480 = VideoQualityUi("480P", "480P")

    @Test
    fun qualityCodesCompareWithoutCase() {
        assertTrue(VideoQualityUi("1080p", "x").sameCodeAs(q1080))
        assertFalse(q720.sameCodeAs(q1080))
    }

    @Test
    fun nextEpisodeTriesTheOriginalQualityOnceAfterADowngrade() {
        val tracker = QualityAutoDowngradeTracker()
        tracker.onAutoDowngrade(q1080, q720)
        assertEquals(q1080, tracker.qualityForEpisodeSwitch(q720))
        // a second downgrade from 1080P counts a retry: the next episode keeps 720P
        tracker.onAutoDowngrade(q1080, q720)
        assertEquals(1, tracker.getCurrent()!!.retries)
        assertEquals(q720, tracker.qualityForEpisodeSwitch(q720))
    }

    @Test
    fun chainedDowngradeKeepsTheFirstQuality() {
        val tracker = QualityAutoDowngradeTracker()
        tracker.onAutoDowngrade(q1080, q720)
        tracker.onAutoDowngrade(q720, q480)
        val r = tracker.getCurrent()!!
        assertEquals(q1080, r.from)
        assertEquals(q480, r.to)
        assertEquals(0, r.retries)
    }

    @Test
    fun episodeFallbackDoesNotCountARetry() {
        val tracker = QualityAutoDowngradeTracker()
        tracker.onEpisodeFallback(carried = q1080, selected = q720)
        tracker.onAutoDowngrade(q1080, q720)
        assertEquals(0, tracker.getCurrent()!!.retries)
        assertFalse(tracker.getCurrent()!!.episodeFallback)
    }

    @Test
    fun backOnDowngradedOnlyWhenNotPlayingTheOriginal() {
        val tracker = QualityAutoDowngradeTracker()
        tracker.onAutoDowngrade(q1080, q720)
        assertTrue(tracker.isBackOnDowngraded(q1080, q720))
        tracker.onPlaybackStarted(q1080)
        assertFalse(tracker.isBackOnDowngraded(q1080, q720))
    }

    @Test
    fun manualSwitchClearsTheRecordButNotTheLineSwitchMark() {
        val tracker = QualityAutoDowngradeTracker()
        tracker.onAutoDowngrade(q1080, q720)
        tracker.onEnteredByLineSwitch()
        tracker.onManualQualitySwitch()
        assertNull(tracker.getCurrent())
        assertEquals(q720, tracker.qualityForEpisodeSwitch(q720))
        assertTrue(tracker.takeEnteredByLineSwitch())
        assertFalse(tracker.takeEnteredByLineSwitch())
    }
}
