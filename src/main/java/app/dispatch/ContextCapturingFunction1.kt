/*
 * Turns four fixed nine-argument calls into one-argument functions. Each secondary constructor
 * packs eight captured values into f0 to f7 and picks the arity. invoke later casts them back,
 * restores their parameter order and appends the call-time argument p1. The values are not stored
 * in parameter order, so each constructor and its invoke branch must be changed together. Casts
 * are checked only when invoke runs, so a wrongly typed field or argument fails there with a cast
 * error, not at construction.
 */
package app.dispatch

import android.content.Context
import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.yy.myuko.component.hotplug.configureHotplugHttpClient
import com.yy.myuko.component.ktor.KtorProperties
import com.yy.myuko.component.ktor.PrioritizedHttpClientConfigDeclaration
import com.yy.myuko.feature.qrscan.bindCameraPreview
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway
import com.yy.myuko.shared.data.ad.AdEventExtraJsonEncoder
import com.yy.myuko.shared.domain.ad.AdSdkErrorDiagnostic
import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Ref
import org.koin.core.scope.Scope

/**
 * Synthetic lambda Function1 whose captured variables (the enclosing
 * scope's variables) are stored as fields. invoke(p1) delegates back
 * to the target member, passing p1 as the trailing parameter.
 * Dispatch is on `arity`; field types are fixed by the arity.
 */
class ContextCapturingFunction1 private constructor(
    @JvmField val arity: Int,
    @JvmField val f0: Any? = null,
    @JvmField val f1: Any? = null,
    @JvmField val f2: Any? = null,
    @JvmField val f3: Any? = null,
    @JvmField val f4: Any? = null,
    @JvmField val f5: Any? = null,
    @JvmField val f6: Any? = null,
    @JvmField val f7: Any? = null,
) : Function1<Any?, Any?> {
    /**
     * Stores diagnostic in f6 and secondText in f2, so the fields do not follow the parameter
     * list. The arity 0 branch reads f0, f1, f3, f6, f4, f5, f7, f2, which puts them back into
     * exactly this constructor's order.
     */
    constructor(
        encoder: AdEventExtraJsonEncoder,
        firstText: String,
        firstRef: Ref.ObjectRef<*>,
        diagnostic: AdSdkErrorDiagnostic,
        secondRef: Ref.ObjectRef<*>,
        thirdRef: Ref.ObjectRef<*>,
        items: ArrayList<*>,
        secondText: String,
    ) : this(0, encoder, firstText, secondText, firstRef, secondRef, thirdRef, diagnostic, items)

    /**
     * Arity 1 stores the two callbacks in f0 and f3 and the three texts in f1, f2 and f6. invoke
     * reorders them back to callback, callback, logging, declaration, text, text, text, scope.
     */
    constructor(
        firstCallback: Function1<*, *>,
        secondCallback: Function1<*, *>,
        logging: KtorProperties.Logging,
        declaration: PrioritizedHttpClientConfigDeclaration,
        firstText: String,
        secondText: String,
        thirdText: String,
        scope: Scope,
    ) : this(1, firstCallback, firstText, secondText, secondCallback, logging, declaration, thirdText, scope)

    /**
     * Uses arity 3 although it is the third constructor listed. gateway goes to f0 and items to
     * f7, and the arity 3 branch moves them back so text comes first, matching this parameter
     * list.
     */
    constructor(
        text: String,
        gateway: GarlenexPlaybackGateway,
        items: ArrayList<*>,
        firstFlag: Ref.BooleanRef,
        counter: Ref.LongRef,
        secondFlag: Ref.BooleanRef,
        secondItems: ArrayList<*>,
        thirdItems: ArrayList<*>,
    ) : this(3, gateway, text, firstFlag, counter, secondFlag, secondItems, thirdItems, items)

    /**
     * The only constructor whose field order equals its parameter order. Since the primary
     * constructor is private, the only reachable arities are 0 to 3, and 2 is the only one that
     * reaches invoke's else branch.
     */
    constructor(
        context: Context,
        firstState: State<*>,
        previewView: PreviewView,
        secondState: State<*>,
        thirdState: State<*>,
        lifecycleOwner: LifecycleOwner,
        mutableState: MutableState<*>,
        fourthState: State<*>,
    ) : this(2, context, firstState, previewView, secondState, thirdState, lifecycleOwner, mutableState, fourthState)

    /**
     * The Ref.ObjectRef, BooleanRef and LongRef fields hold the same mutable boxes the creator
     * passed in. Any value written through them during one call is seen by later calls and by the
     * creator.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> AdEventExtraJsonEncoder.encodeWithAdnMessage(
            f0 as AdEventExtraJsonEncoder,
            f1 as String,
            f3 as Ref.ObjectRef<*>,
            f6 as AdSdkErrorDiagnostic,
            f4 as Ref.ObjectRef<*>,
            f5 as Ref.ObjectRef<*>,
            f7 as ArrayList<*>,
            f2 as String,
            p1 as String,
        )
        // p1 is cast to non-null HttpClientConfig, so a null or differently typed argument throws
        // before configureHotplugHttpClient runs.
        1 -> configureHotplugHttpClient(
            f0 as Function1<*, *>,
            f3 as Function1<*, *>,
            f4 as KtorProperties.Logging,
            f5 as PrioritizedHttpClientConfigDeclaration,
            f1 as String,
            f2 as String,
            f6 as String,
            f7 as Scope,
            p1 as HttpClientConfig,
        )
        // text sits in f1 but goes first, and gateway in f0 goes second, because this target's
        // parameter order differs from the field order.
        3 -> GarlenexPlaybackGateway.processLine(
            f1 as String,
            f0 as GarlenexPlaybackGateway,
            f7 as ArrayList<*>,
            f2 as Ref.BooleanRef,
            f3 as Ref.LongRef,
            f4 as Ref.BooleanRef,
            f5 as ArrayList<*>,
            f6 as ArrayList<*>,
            p1 as String,
        )
        else -> bindCameraPreview(
            f0 as Context,
            f1 as State<*>,
            f2 as PreviewView,
            f3 as State<*>,
            f4 as State<*>,
            f5 as LifecycleOwner,
            f6 as MutableState<*>,
            f7 as State<*>,
            p1 as DisposableEffectScope,
        )
    }
}
