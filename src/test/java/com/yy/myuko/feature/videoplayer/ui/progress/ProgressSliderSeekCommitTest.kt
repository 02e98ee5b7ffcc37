/*
 * Drives PlayerProgressSliderState through lambdas that read this class's fields and record
 * previews and commits. A drag previews every move but commits only once, at release, and the
 * slider holds the committed position until that commit settles. The last test covers
 * PlaybackSpeedControllerState over both a fake PlaybackSpeed and the no-op controller.
 */
package com.yy.myuko.feature.videoplayer.ui.progress

import com.yy.myuko.feature.videoplayer.ui.NoOpPlaybackSpeedController
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.features.PlaybackSpeed

/** The progress slider seeks once, at release, and the speed panel's rules. */
@RunWith(RobolectricTestRunner::class)
class ProgressSliderSeekCommitTest {
    /**
     * The player stays at 10,000 ms; the slider shows this value whenever no drag or pending
     * commit overrides it.
     */
    private var playerPosition = 10_000L
    private val previews = mutableListOf<Long>()
    private val commits = mutableListOf<ProgressSeekCommit>()
    private var seekDisabled = false

    /**
     * With a 100,000 ms duration, a ratio r previews r × 100,000 ms; for example, 0.3 gives
     * 30,000.
     */
    private val state = PlayerProgressSliderState(
        playerPositionMillis = { playerPosition },
        durationMillis = { 100_000L },
        onPreview = { previews += it },
        onSeekCommit = { commits += it },
        isSeekDisabled = { seekDisabled },
    )

    @Test
    fun dragPreviewsEachMoveAndCommitsOnlyOnReleaseThenHoldsUntilSettled() {
        state.previewPositionRatio(0.3f)
        state.previewPositionRatio(0.5f)
        assertEquals(listOf(30_000L, 50_000L), previews)
        assertTrue(commits.isEmpty())
        // During a drag the slider shows the latest preview rather than the player position.
        assertEquals(50_000L, state.currentPositionMillis)

        state.finishPreview()
        assertEquals(1, commits.size)
        assertEquals(50_000L, commits.single().positionMillis)
        // The player has not caught up yet: the slider keeps the committed position.
        assertEquals(50_000L, state.currentPositionMillis)

        commits.single().settle()
        assertNull(state.pendingCommit)
        // Settling releases the hold, so with no pending commit the slider falls back to the
        // player's 10,000 ms.
        assertEquals(10_000L, state.currentPositionMillis)
    }

    @Test
    fun cancelledOrDisabledDragCommitsNothing() {
        state.previewPositionRatio(0.4f)
        // The cancel drops the drag, so the finishPreview that follows commits nothing.
        state.cancelPreview()
        state.finishPreview()
        seekDisabled = true
        state.previewPositionRatio(0.6f)
        state.finishPreview()
        assertTrue(commits.isEmpty())
        // Only the first drag previewed, so a drag made while seeking is disabled produces neither
        // a preview nor a commit.
        assertEquals(listOf(40_000L), previews)
        assertEquals(10_000L, state.currentPositionMillis)
    }

    @Test
    fun olderCommitSettlingLateDoesNotReleaseANewerOne() {
        state.previewPositionRatio(0.2f)
        state.finishPreview()
        state.previewPositionRatio(0.7f)
        state.finishPreview()
        // The first commit (20,000 ms) settles while the second (70,000 ms) is still pending, and
        // the slider keeps showing the newer one.
        commits.first().settle()
        assertEquals(70_000L, state.currentPositionMillis)
    }

    @Test
    fun speedPanelSetsPlayerSpeedButNoOpPlayerOnlyReportsUnavailable() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val speed = object : PlaybackSpeed {
            override val valueFlow = MutableStateFlow(1f)
            override val value: Float get() = valueFlow.value
            override fun set(speed: Float) { valueFlow.value = speed }
        }
        val reported = mutableListOf<Float>()
        // Every speed this controller applies is appended to reported; the second argument is what
        // the no-op case below counts as the unavailable call.
        val real = PlaybackSpeedControllerState(speed, { 1f }, scope, { reported += it })
        // A request for 5 is applied to the player as 3 and reported once as 3.
        real.setSpeed(5f)
        assertEquals(3f, speed.value)
        assertEquals(listOf(3f), reported)
        assertEquals(real.speedList.indexOf(3f), real.currentIndex)
        speed.set(1.1f)
        // A speed the list lacks marks the default speed's entry.
        assertEquals(real.speedList.indexOf(1f), real.currentIndex)

        var unavailable = 0
        // Over NoOpPlaybackSpeedController, setSpeed calls the unavailable callback once, reports
        // nothing and leaves the index on the entry for 1.
        val noOp = PlaybackSpeedControllerState(NoOpPlaybackSpeedController, { unavailable++ }, scope, { reported += it })
        noOp.setSpeed(2f)
        assertEquals(1, unavailable)
        assertEquals(listOf(3f), reported)
        assertEquals(noOp.speedList.indexOf(1f), noOp.currentIndex)
        // Cancels the shared Unconfined scope once both controllers are done.
        scope.cancel()
    }
}
