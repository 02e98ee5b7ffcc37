/*
 * Composes MemberTintedIcon inside a Box that records its size through onSizeChanged, pumps the
 * main looper so composition and layout run, then compares the recorded size with 16 dp converted
 * to pixels.
 */
package com.yy.myuko.shared.presentation.membership.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Crown3
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A member-tinted icon takes the size its caller gives it (the crowns beside a name are 16 to 18 dp). */
@RunWith(RobolectricTestRunner::class)
class MemberTintedIconTest {
    @Test
    fun theCallersSizeWins() {
        var drawn = IntSize.Zero
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The Box wraps its only child, so the recorded size is the icon's own size.
            Box(Modifier.onSizeChanged { drawn = it }) {
                MemberTintedIcon(AppIcons.Crown3, listOf(Color.Red, Color.Blue), Modifier.size(16.dp))
            }
        }
        // Lets the pending composition and layout frame run before the size is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Truncates dp to whole pixels. At a density of 2.0 the expected size is 32 by 32.
        val px = (16 * activity.resources.displayMetrics.density).toInt()
        assertEquals(IntSize(px, px), drawn)
    }
}
