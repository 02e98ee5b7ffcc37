/*
 * Holds two captured values and a selector, and on each call forwards both with the argument to
 * one of thirty targets. The targets span animation, drawing, text, lifecycle, persistence,
 * networking headers, telemetry and welfare screens. Every branch passes first, then second, then
 * the argument. Only the cast types change from branch to branch, so the constructor's pair must
 * suit the selector chosen. Selectors 0 to 28 have their own branches, and every other value
 * reaches the semantics branch.
 */
package app.dispatch

import androidx.arch.core.util.Function
import androidx.collection.LongSparseArray
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.material3.AnalogTimePickerState
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TooltipScopeImpl
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.sqlite.SQLiteConnection
import com.russhwolf.settings.Settings
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope
import com.yy.myuko.component.telemetry.TelemetryProperties
import com.yy.myuko.component.telemetry.configureTelemetryModule
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState
import com.yy.myuko.feature.videoplayer.ui.videoPlayerDisposableEffect
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatusResult
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipQuotaSnapshot
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.updateWidthFromLayout
import com.yy.myuko.shared.presentation.screen.episode.widget.measureLabelWidth
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel
import com.yy.myuko.shared.presentation.screen.welfare.handleContentRendered
import com.yy.myuko.shared.presentation.screen.welfare.observeLifecycle
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubState
import com.yy.myuko.shared.presentation.screen.welfare.hub.handleActivityClick
import com.yy.myuko.shared.presentation.screen.welfare.hub.welfareHubItems
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.content.OutgoingContent
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import org.koin.core.module.Module
import org.tallator.mediamp.MediampPlayer

/**
 * A lambda class that picks one of several implementation methods by an
 * integer selector and passes it the captured values and the argument.
 */
class ScopedDelegateLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val selector: Int,
) : Function1<Any?, Any?> {

    /**
     * Each branch casts first and second to its expected types before the call. Any mismatch or
     * disallowed null throws before the target runs.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> androidx.compose.animation.core.c(
            first as Function2<Any?, Any?, Unit>,
            second as TwoWayConverter<Any?, AnimationVector>,
            p1 as AnimationScope<Any?, AnimationVector>,
        )
        // The argument is unboxed to Float here, so a null or non-Float argument fails instead of
        // reaching onSeekDelta.
        1 -> SwipeSeekerState.Companion.onSeekDelta(
            first as SwipeSeekerState,
            second as Function1<Float, Unit>,
            p1 as Float,
        )
        // measureLabelWidth gets a two-argument callback and a text style, with the label String
        // as the argument.
        2 -> measureLabelWidth(
            first as Function2<Any?, Any?, Unit>,
            second as TextStyle,
            p1 as String,
        )
        // The Koin Module arrives as the call argument, while the configuration scope and
        // telemetry properties are fixed per object.
        3 -> configureTelemetryModule(
            first as KoinAutoConfigurationScope,
            second as TelemetryProperties,
            p1 as Module,
        )
        // Selectors 4 and 5 share a ColorProducer in second. They differ in taking an Outline with
        // a DrawScope, or a Shape with a CacheDrawScope.
        4 -> androidx.compose.material3.internal.c(
            first as Outline,
            second as ColorProducer,
            p1 as DrawScope,
        )
        5 -> androidx.compose.material3.internal.h(
            first as Shape,
            second as ColorProducer,
            p1 as CacheDrawScope,
        )
        6 -> androidx.compose.foundation.text.a(
            first as MutableState<Any?>,
            second as MutableInteractionSource,
            p1 as DisposableEffectScope,
        )
        // Branch 7 receives the link scope itself and one annotated range, with a
        // GraphicsLayerScope as the argument.
        7 -> TextLinkScope.d(
            first as TextLinkScope,
            second as AnnotatedString.Range<Any?>,
            p1 as GraphicsLayerScope,
        )
        8 -> androidx.compose.material3.G(
            first as AnalogTimePickerState,
            second as TimePickerColors,
            p1 as ContentDrawScope,
        )
        9 -> TooltipScopeImpl.a(
            first as Function2<Any?, Any?, Any?>,
            second as TooltipScopeImpl,
            p1 as CacheDrawScope,
        )
        // Selectors 10 to 12 pass the argument with no cast, so any value, null included, is
        // forwarded as is.
        10 -> Transformations.b(
            first as MediatorLiveData<Any?>,
            second as Function1<Any?, Any?>,
            p1,
        )
        11 -> Transformations.d(
            first as MediatorLiveData<Any?>,
            second as Ref.BooleanRef,
            p1,
        )
        // second must implement androidx.arch.core.util.Function here, not Kotlin's Function1 as
        // in branch 10. A plain Kotlin lambda stored for selector 12 fails this cast.
        12 -> Transformations.c(
            first as MediatorLiveData<Any?>,
            second as Function<Any?, Any?>,
            p1,
        )
        // Selectors 13 to 16 all expect a DisposableEffectScope argument. Branch 13 alone pairs
        // the Transition with a CoroutineScope.
        13 -> Transition.b(
            first as CoroutineScope,
            second as Transition<Any?>,
            p1 as DisposableEffectScope,
        )
        14 -> androidx.compose.animation.core.e(
            first as Transition<Any?>,
            second as Transition<Any?>,
            p1 as DisposableEffectScope,
        )
        // Branches 15 and 16 cast second to an inner-class instance of the Transition held in
        // first.
        15 -> androidx.compose.animation.core.h(
            first as Transition<Any?>,
            second as Transition<Any?>.DeferredAnimation<Any?, AnimationVector>,
            p1 as DisposableEffectScope,
        )
        16 -> androidx.compose.animation.core.g(
            first as Transition<Any?>,
            second as Transition<Any?>.TransitionAnimationState<Any?, AnimationVector>,
            p1 as DisposableEffectScope,
        )
        17 -> TypefaceRequestCache.a(
            first as TypefaceRequestCache,
            second as TypefaceRequest,
            p1 as TypefaceResult,
        )
        // The argument is unboxed to Long, so the call must pass a non-null Long.
        18 -> UpdatableAnimationState.a(
            first as UpdatableAnimationState,
            second as Function1<Float, Unit>,
            p1 as Long,
        )
        19 -> io.ktor.client.engine.a(
            first as Headers,
            second as OutgoingContent,
            p1 as HeadersBuilder,
        )
        // Both width states are captured, and the LayoutCoordinates arrive per call, so
        // updateWidthFromLayout can write into both from each layout pass.
        20 -> updateWidthFromLayout(
            first as MutableIntState,
            second as MutableIntState,
            p1 as LayoutCoordinates,
        )
        // The DAO and the open SQLiteConnection are fixed per object. The LongSparseArray passed
        // in is the per-call input.
        21 -> VideoDownloadDao_Impl.fetchRelationshipBatch(
            first as VideoDownloadDao_Impl,
            second as SQLiteConnection,
            p1 as LongSparseArray<Any?>,
        )
        // second is cast to the Compose runtime State, not another State type.
        22 -> videoPlayerDisposableEffect(
            first as MediampPlayer,
            second as State<Any?>,
            p1 as DisposableEffectScope,
        )
        // The string and snapshot are fixed, and the Settings store arrives as the argument, so
        // one object can write the same snapshot into any store it is called with.
        23 -> WatchAdVipBannerDecisionCache.storeSnapshot(
            first as String,
            second as WatchAdVipQuotaSnapshot,
            p1 as Settings,
        )
        24 -> welfareHubItems(
            first as WelfareHubState,
            second as Function1<Any?, Unit>,
            p1 as LazyListScope,
        )
        25 -> handleActivityClick(
            first as Function1<Any?, Unit>,
            second as WelfareActivity,
            p1 as String,
        )
        // The BooleanArray is shared by reference, so writes made through it by the target are
        // visible to whoever built this object.
        26 -> observeLifecycle(
            first as Function1<Any?, Unit>,
            second as BooleanArray,
            p1 as DisposableEffectScope,
        )
        // The argument is unboxed to Boolean and must be non-null.
        27 -> handleContentRendered(
            first as WelfareViewModel,
            second as MutableState<Boolean>,
            p1 as Boolean,
        )
        // Branch 28 combines the fixed status and result with the WelfareState passed in. The else
        // branch after it takes a String and a MutableState with a SemanticsPropertyReceiver
        // argument.
        28 -> WelfareViewModel.applySignInDoubleStatus(
            first as SignInDoubleStatus,
            second as SignInDoubleStatusResult,
            p1 as WelfareState,
        )
        else -> androidx.compose.material3.a(
            first as String,
            second as MutableState<Any?>,
            p1 as SemanticsPropertyReceiver,
        )
    }
}
