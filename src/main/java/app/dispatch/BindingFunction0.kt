package app.dispatch

import androidx.compose.material3.LabelKt

import kotlin.jvm.internal.Ref.ObjectRef

import okhttp3.internal.ws.RealWebSocket

/** Zero-argument function whose body is chosen by [selector], using the captured [ref]. */
class BindingFunction0(
    val ref: ObjectRef<*>,
    val selector: Int,
) : () -> Any? {
    /**
     * Selector 0 runs LabelKt.b. Every other value, negatives included, runs the second branch.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> LabelKt.b(ref)
        else -> RealWebSocket.c(ref)
    }
}
