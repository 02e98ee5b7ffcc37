package com.yy.myuko.app

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.NavigationCompose2xEngine
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.playback
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/**
 * The app's start as a user meets it, under Robolectric: the Application that the test's
 * configuration names ([HostedMyukoApplication]) has run the runner; [launch] starts the launcher activity, [settle] lets
 * frames, the main looper and the app's background work run, [save] writes what the window shows
 * as PNG under `target/screens/`, and the semantics helpers find and press what the screen offers.
 */
class MyukoStart private constructor(val activity: Activity) {

    /**
     * Runs [ms] of frames, advancing the main looper's clock in step with real time. Compose lays
     * out what only an invalidation asked for in its view's draw, and Robolectric draws the window
     * only when asked ([save]): each frame lays the content out, as a device's frame does.
     */
    fun settle(ms: Long) {
        var left = ms
        while (left > 0) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS))
            findComposeRoot(activity.window.decorView)?.measureAndLayoutForTest()
            Thread.sleep(FRAME_MS)
            left -= FRAME_MS
        }
    }

    /** Settles until [condition] holds, at most [timeoutMs]; returns whether it held. */
    fun settleUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
        var left = timeoutMs
        while (left > 0) {
            if (condition()) return true
            settle(100)
            left -= 100
        }
        return condition()
    }

    /** Saves the window as drawn (PixelCopy) to `<screens.dir>/<name>.png`. */
    fun save(name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Robolectric draws the window through its hardware renderer, as the device shows it.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
        PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        val dir = File(System.getProperty("screens.dir") ?: "target/screens").apply { mkdirs() }
        return File(dir, "$name.png").also { file ->
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Every semantics node of the Compose content, depth first, laid out as the next frame would. */
    fun nodes(): List<SemanticsNode> {
        val root = findComposeRoot(activity.window.decorView) ?: return emptyList()
        root.measureAndLayoutForTest()
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    /** The texts that the screen shows. */
    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }
    }

    fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The nearest clickable node that holds [text] (itself or an ancestor). */
    fun clickable(text: String): SemanticsNode? =
        nodes().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.let { generateSequence(it) { node -> node.parent }.firstOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null } }

    /** A finger's tap on [node] (a surface that reads its taps as pointer input). */
    fun tap(node: SemanticsNode) {
        val at = node.boundsInWindow.let { it.left + it.width / 4 to it.center.y }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50).forEach { (action, time) ->
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, time, action, at.first, at.second, 0))
        }
        settle(600)
    }

    /** The text fields that the window shows, top to bottom (fields of pages out of sight left out). */
    fun textFields(): List<SemanticsNode> {
        val width = activity.window.decorView.width
        return nodes().filter { node ->
            val b = node.boundsInRoot
            node.config.getOrNull(SemanticsActions.SetText) != null && !b.isEmpty && b.left >= 0f && b.right <= width
        }.sortedBy { it.boundsInRoot.top }
    }

    /** Types [text] into [field] as a user does: a tap to focus it, then the keyboard's text. */
    fun type(field: SemanticsNode, text: String) {
        field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        settle(100)
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(100)
    }

    /** The keyboard's action key (search, done, go) on [field]. */
    fun pressImeAction(field: SemanticsNode) {
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
    }

    /**
     * The card captioned [title] (a film on the home): its title row lies below its clickable
     * cover, not inside it, so this is the clickable that ends right above the title's start.
     */
    fun cardAbove(title: String): SemanticsNode? {
        val all = nodes()
        val clickables = all.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        return all.filter { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title } && !node.boundsInRoot.isEmpty }
            .firstNotNullOfOrNull { caption ->
                val c = caption.boundsInRoot
                clickables.filter { val b = it.boundsInRoot; c.left in b.left..b.right && b.bottom <= c.top && c.top - b.bottom < c.height }
                    .maxByOrNull { it.boundsInRoot.bottom }
            }
    }

    /** The system's back, as the device's back gesture gives it. */
    fun back() {
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The first launch's guide: a pager over the whole window. Pages it through as a user swipes
     * and presses the button of its last page; true when the guide was there.
     */
    fun passFirstLaunchGuide(): Boolean {
        fun findGuide() = nodes().lastOrNull { it.config.getOrNull(SemanticsActions.PageRight) != null && it.boundsInRoot.top == 0f }
        // The splash shows the guide once it knows that this is the first launch.
        settleUntil(10_000) { findGuide() != null }
        val guide = findGuide() ?: return false
        // The guide's button shows on its last page: the one clickable that paging brought.
        fun clickableIds() = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.map { it.id }.toSet()
        val before = clickableIds()
        fun enterButton() = nodes().firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.id !in before }
        repeat(MAX_GUIDE_PAGES) {
            if (enterButton() != null) return@repeat
            nodes().firstOrNull { it.id == guide.id }?.config?.getOrNull(SemanticsActions.PageRight)?.action?.invoke()
            settle(800)
        }
        click(enterButton() ?: return false)
        return settleUntil(10_000) { nodes().none { it.id == guide.id } }
    }

    /** The navigator that MainActivity gives its navigation graph. */
    val navigator: MyukoNavigator
        get() = MainActivity::class.java.getDeclaredField("navigator").apply { isAccessible = true }.get(activity) as MyukoNavigator

    /** The view model of the episode page on top (in its back stack entry); null before it has one. */
    fun episode(): EpisodeViewModel? {
        val entry = (navigator.engine as NavigationCompose2xEngine).getNavController().currentBackStackEntry ?: return null
        if (!entry.viewModelStore.keys().any { EpisodeViewModel::class.java.name in it }) return null
        return ViewModelProvider.create(entry)[EpisodeViewModel::class]
    }

    companion object {
        private const val FRAME_MS = 16L
        private const val MAX_GUIDE_PAGES = 6

        /** Starts MainActivity (the manifest's launcher) and lets its first frames run. */
        fun launch(): MyukoStart {
            // Frames come with the clock, one each FRAME_MS as on a device, and not at once: an
            // endless animation (a loading shimmer) would otherwise keep the looper busy forever.
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS))
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            return MyukoStart(controller.get()).apply { settle(500) }
        }

        private fun findComposeRoot(view: View): ViewRootForTest? {
            (view as? ViewRootForTest)?.let { return it }
            if (view is ViewGroup) for (i in 0 until view.childCount) findComposeRoot(view.getChildAt(i))?.let { return it }
            return null
        }
    }
}

/**
 * The position of the bound player while it plays episode [episode], else 0. The stand-in's
 * media is a WAV tone, which shows no video frame: the engine is told its first frame as its
 * video renderer would (as the page tests do), so that the player publishes its progress.
 */
fun EpisodeViewModel.playing(episode: Int): Long {
    val player = activePlayer.value as? MyukoGarlenexMediampPlayer ?: return 0L
    if ((state.value.playback as? PlaybackState.Playing)?.selection?.episodeNum != episode) return 0L
    if (player.playbackState.value == MediampPlaybackState.PLAYING && player.features[PlaybackFirstFrame]?.rendered?.value == false) {
        player.garlenexPlayer.onFirstFrame()
    }
    return player.currentPositionMillis.value
}
