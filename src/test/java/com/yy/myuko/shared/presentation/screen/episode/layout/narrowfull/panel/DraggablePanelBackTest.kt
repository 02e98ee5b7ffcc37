/*
 * Renders a DraggablePanel in a real ComponentActivity under Robolectric and presses back through
 * the activity's dispatcher. It then checks that the panel's onDismissRequest ran once and that
 * its state reports hidden. The main looper is pumped by hand around each step so composition and
 * effects can settle.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A shown panel with no inner layer hides itself on back and tells its owner. */
@RunWith(RobolectricTestRunner::class)
class DraggablePanelBackTest {
    /**
     * Pushes pending snapshot writes to the recomposer, then runs main-looper work scheduled
     * within the next 100 ms.
     */
    private fun idle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun backHidesAPanelThatHasNoInnerLayer() {
        // A panel state sized in pixels, shared with the composable so the test can read its
        // visibility afterwards.
        val panelState = DraggablePanelState(defaultHeightPx = 300f, maxHeightPx = 600f)
        var dismissed = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Box(Modifier.fillMaxSize()) {
                DraggablePanel(visible = true, panelState = panelState, onDismissRequest = { dismissed++ }, color = Color.White) { _, _ ->
                    Text("panel")
                }
            }
        }
        // Ten rounds give the panel time to compose, show and register its back handler before
        // back is pressed.
        repeat(10) { idle() }

        activity.onBackPressedDispatcher.onBackPressed()
        // Lets the hide and the dismiss callback run before asserting.
        repeat(10) { idle() }

        assertEquals(1, dismissed)
        assertFalse(panelState.isVisible)
    }
}
