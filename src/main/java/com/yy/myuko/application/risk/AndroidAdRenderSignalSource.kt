/*
 * Feeds an ad render-proof observation with frame-draw and on-screen visibility signals from
 * whichever activity is currently resumed. Lifecycle callbacks track the resumed activity and,
 * while an observation is attached, hook an OnDrawListener onto its decor view. attach and detach
 * post their work to the main looper, where the lifecycle callbacks also run, so the shared fields
 * are changed from that one thread. Each drawn frame is reported, visibility is sampled at most
 * every 250 ms plus once right after hooking, and pausing the hooked activity reports a ratio of
 * zero.
 */
package com.yy.myuko.application.risk

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderObservation
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderSignalSource
import java.lang.ref.WeakReference

class AndroidAdRenderSignalSource(
    application: Application,
) : AdRenderSignalSource {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Reused for every getGlobalVisibleRect call, so no Rect is allocated per frame.
     */
    private val rect = Rect()

    private var observation: AdRenderObservation? = null
    /**
     * Weak references keep this long-lived source from holding destroyed activities or their views
     * in memory.
     */
    private var resumed: WeakReference<Activity>? = null
    private var attachedDecor: WeakReference<View>? = null
    private var drawListener: ViewTreeObserver.OnDrawListener? = null
    /**
     * Long.MIN_VALUE means no sample yet, so the first draw after hooking always takes a
     * visibility sample.
     */
    private var lastVisibilitySampleAt = Long.MIN_VALUE

    init {
        application.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?,
                ) = Unit

                override fun onActivityStarted(activity: Activity) = Unit

                override fun onActivityResumed(activity: Activity) {
                    resumed = WeakReference(activity)
                    // runCatching keeps a failure while hooking from escaping the lifecycle
                    // callback.
                    if (observation != null) runCatching { hook(activity) }
                }

                override fun onActivityPaused(activity: Activity) {
                    if (observation == null) return
                    // The listener stays registered after pause; when the same activity resumes,
                    // hook sees the same decor and returns early.
                    if (attachedDecor?.get() === activity.window?.decorView) {
                        observation?.onVisibleRatio(0f, now())
                    }
                }

                override fun onActivityStopped(activity: Activity) = Unit

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle,
                ) = Unit

                override fun onActivityDestroyed(activity: Activity) = Unit
            },
        )
    }

    override fun nowMs(): Long = SystemClock.uptimeMillis()

    override fun attach(observation: AdRenderObservation) {
        main.post {
            runCatching {
                // Drops the listener bound to the previous observation, since each listener
                // captures the observation current when it was made.
                unhook()
                this.observation = observation
                resumed?.get()?.let { hook(it) }
            }
        }
    }

    override fun detach() {
        main.post {
            runCatching {
                unhook()
                observation = null
            }
        }
    }

    private fun hook(activity: Activity) {
        val current = observation ?: return
        val decor = activity.window?.decorView ?: return
        // Already hooked to this decor, so adding a second listener is avoided.
        if (attachedDecor?.get() === decor) return
        unhook()
        val listener = ViewTreeObserver.OnDrawListener {
            val t = now()
            current.onFrameDrawn(t)
            val last = lastVisibilitySampleAt
            // Example: draws at 1000, 1100 and 1260 ms after hooking sample at 1000, skip 1100
            // (100 < 250) and sample at 1260 (260 >= 250).
            if (last == Long.MIN_VALUE || t - last >= VISIBILITY_SAMPLE_INTERVAL_MS) {
                lastVisibilitySampleAt = t
                current.onVisibleRatio(visibleRatio(decor), t)
            }
        }
        decor.viewTreeObserver.addOnDrawListener(listener)
        attachedDecor = WeakReference(decor)
        drawListener = listener
        lastVisibilitySampleAt = Long.MIN_VALUE
        current.onVisibleRatio(visibleRatio(decor), now())
    }

    private fun unhook() {
        val decor = attachedDecor?.get()
        val listener = drawListener
        // Removing a listener from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, hence the isAlive check.
        if (decor != null && listener != null &&
            decor.viewTreeObserver.isAlive
        ) {
            decor.viewTreeObserver.removeOnDrawListener(listener)
        }
        attachedDecor = null
        drawListener = null
    }

    private fun visibleRatio(decor: View): Float {
        // A hidden or unfocused window counts as fully invisible.
        if (!decor.isShown || !decor.hasWindowFocus()) return 0f
        val metrics = decor.resources.displayMetrics
        val screenArea = metrics.widthPixels.toFloat() *
            metrics.heightPixels.toFloat()
        if (screenArea <= 0f || !decor.getGlobalVisibleRect(rect)) return 0f
        // Visible area over screen area, e.g. a 1080x1200 visible rect on a 1080x2400 screen gives
        // 0.5, clamped to 0..1.
        return ((rect.width().toFloat() * rect.height().toFloat()) / screenArea)
            .coerceIn(0f, 1f)
    }

    private fun now(): Long = nowMs()

    private companion object {
        const val VISIBILITY_SAMPLE_INTERVAL_MS = 250L
    }
}
