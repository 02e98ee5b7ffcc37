/*
 * Adapts a kind code and three captured values into a LifecycleEventObserver. Each onStateChanged
 * call passes them, together with the reporting owner and the event, to one of three handlers.
 * Kinds 0 and 1 take a start/stop or a resume/pause effect scope. Any other kind passes a
 * MenuHostHelper, a Lifecycle.State and a MenuProvider to MenuHostHelper.a.
 */
package app.dispatch

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Lifecycle observer that forwards each event to the handler selected by [kind]. */
internal class LifecycleEventDispatcher(
    private val kind: Int,
    private val second: Serializable,
    private val first: Any,
    private val third: Any,
) : LifecycleEventObserver {
    /**
     * The constructor order is kind, second, first, third, yet every handler receives first before
     * second. The second value is typed Serializable, which both the Ref.ObjectRef of kinds 0 and
     * 1 and the Lifecycle.State of the other kinds must satisfy.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // No event is filtered here: every Lifecycle.Event the owner reports is forwarded along
        // with its source.
        when (kind) {
            // Kind 0 passes the start/stop scope, its Ref holder and a Function1.
            0 -> LifecycleEffectKt.j(
                first as LifecycleStartStopEffectScope,
                second as Ref.ObjectRef<*>,
                third as Function1<*, *>,
                source,
                event,
            )

            // Kind 1 has the same layout as kind 0, but with a resume/pause scope.
            1 -> LifecycleEffectKt.r(
                first as LifecycleResumePauseEffectScope,
                second as Ref.ObjectRef<*>,
                third as Function1<*, *>,
                source,
                event,
            )

            else -> MenuHostHelper.a(
                first as MenuHostHelper,
                second as Lifecycle.State,
                third as MenuProvider,
                source,
                event,
            )
        }
    }
}
