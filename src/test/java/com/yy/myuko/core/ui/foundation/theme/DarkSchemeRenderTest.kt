package com.yy.myuko.core.ui.foundation.theme

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A page drawn in the dark mode, as pages draw themselves (a full-size box on bgColorPage with
 * text in textAndIconColorPrimary): its background is dark and its text stands out light.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DarkSchemeRenderTest {

    @Test
    fun darkModePageIsDarkWithLightText() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            MyukoTheme(mode = DarkMode.Dark) {
                Box(Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorPage)) {
                    BasicText(
                        text = "HHHH",
                        style = TextStyle(color = MyukoTheme.colorScheme.textAndIconColorPrimary, fontSize = 48.sp),
                    )
                }
            }
        }
        repeat(10) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
        PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()

        // The page's own area of the window: its text at the top left, bare page below.
        val content = activity.findViewById<View>(android.R.id.content)!!
        val at = IntArray(2).also(content::getLocationInWindow)
        val background = luminance(bitmap.getPixel(at[0] + content.width / 2, at[1] + content.height * 3 / 4))
        val text = (at[1] until at[1] + content.height / 4).maxOf { y ->
            (at[0] until at[0] + content.width / 2).maxOf { x -> luminance(bitmap.getPixel(x, y)) }
        }
        assertTrue("page background is dark (luminance $background)", background < 0.1)
        // WCAG contrast ratio of the brightest text pixel against the page.
        val contrast = (text + 0.05) / (background + 0.05)
        assertTrue("text contrasts with the page (ratio $contrast)", contrast >= 4.5)
    }

    /** Relative luminance of an opaque ARGB pixel, as WCAG defines it. */
    private fun luminance(argb: Int): Double {
        fun channel(c: Int): Double {
            val v = c / 255.0
            return if (v <= 0.03928) v / 12.92 else Math.pow((v + 0.055) / 1.055, 2.4)
        }
        return 0.2126 * channel(argb shr 16 and 0xFF) + 0.7152 * channel(argb shr 8 and 0xFF) +
            0.0722 * channel(argb and 0xFF)
    }
}
