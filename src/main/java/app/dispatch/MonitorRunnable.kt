package app.dispatch

import com.yy.myuko.shared.presentation.ad.AndroidAdOverlayMonitor
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * [Runnable] that passes its weak reference and object ref to the [AndroidAdOverlayMonitor]
 * call chosen by [selector].
 */
class MonitorRunnable(
    val monitorRef: WeakReference<Any?>,
    val ref: Ref.ObjectRef<Any?>,
    val selector: Int,
) : Runnable {
    /**
     * Either restores or locks orientation for the monitor held weakly. The weak reference lets
     * the monitor be collected while this runnable is still queued, and the static call receives
     * that reference as is.
     */
    override fun run() {
        when (selector) {
            // Only selector 0 restores. Every other value, including negatives, locks.
            0 -> AndroidAdOverlayMonitor.restoreOrientation(monitorRef, ref)
            else -> AndroidAdOverlayMonitor.lockOrientationOf(monitorRef, ref)
        }
    }
}
