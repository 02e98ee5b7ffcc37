/*
 * Stores eight arguments for one of two deferred calls and runs that call on invoke, returning its
 * result. The primary constructor is private, so selector is only ever 0 (the reward-abandon call)
 * or 1 (the camera binding). Each public constructor takes its arguments in the same order as the
 * matching call. The field names do not follow that order.
 */
package app.dispatch

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.yy.myuko.feature.qrscan.QrScanner_androidKt
import com.yy.myuko.shared.presentation.ad.AdEventTracker
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt
import kotlin.jvm.internal.Ref

/**
 * Function0 holding the arguments of either the ad render host call or the QR scanner camera
 * binding; [selector] is set by the constructor used and picks which one is called.
 */
@Suppress("UNCHECKED_CAST")
class RenderEffectThunk private constructor(
    val selector: Int,
    val state: MutableState<*>,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
) : Function0<Any?> {
    /**
     * Sets selector 1. The state is kept apart from the numbered fields but is still passed
     * seventh to the camera call.
     */
    constructor(
        first: ProcessCameraProvider,
        second: LifecycleOwner,
        third: Preview,
        fourth: ImageAnalysis,
        fifth: Ref.ObjectRef<*>,
        sixth: DisposableEffectScope,
        state: MutableState<*>,
        seventh: State<*>,
    ) : this(1, state, first, second, third, fourth, fifth, sixth, seventh)

    override fun invoke(): Any? = when (selector) {
        // Casts to function types and to MutableState<Boolean> or MutableState<Int> check only the
        // raw class, so the value type inside is not verified here.
        0 -> AdSdkRenderHostKt.settleRewardAbandon(
            first as () -> Unit, third as AdEventTracker, second as () -> Unit, state,
            sixth as String, seventh as String,
            fourth as MutableState<Boolean>, fifth as MutableState<Int>,
        )
        else -> QrScanner_androidKt.bindCameraUseCases(
            first as ProcessCameraProvider, second as LifecycleOwner, third as Preview,
            fourth as ImageAnalysis, fifth as Ref.ObjectRef<Any?>, sixth as DisposableEffectScope,
            state, seventh as State<Boolean>,
        )
    }

    /**
     * Sets selector 0. The third and second values are taken in swapped order, which matches the
     * call's argument order of first, third, second.
     */
    constructor(
        first: () -> Unit,
        third: AdEventTracker,
        second: () -> Unit,
        state: MutableState<*>,
        sixth: String,
        seventh: String,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
    ) : this(0, state, first, second, third, fourth, fifth, sixth, seventh)
}
