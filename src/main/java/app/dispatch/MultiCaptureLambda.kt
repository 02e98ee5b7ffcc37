/*
 * Packs five captured values and a selector into one single-argument function, and on each call
 * forwards them with the argument to one of twelve targets. The targets cover animation, text
 * input, state machines, bottom sheets, view inspection, navigation, playback, toasts and quality
 * panels. Typed constructors each fix a selector and place their values into the five untyped
 * slots. A general constructor takes any selector. invoke casts the slots back in the order the
 * chosen target needs, so each constructor's slot placement and the matching branch must be kept
 * in step.
 */
package app.dispatch

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.a
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.media3.datasource.DataSource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl
import com.freeletics.flowredux2.State
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.widgets.toast.Toast
import com.yy.myuko.core.ui.foundation.widgets.toast.presentToast
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuBlockedWordsUseCase
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.presentation.ad.inspectChildView
import com.yy.myuko.shared.presentation.screen.auth.createSendCodeMachine
import com.yy.myuko.shared.presentation.screen.episode.PhoneFallbackBaseline
import com.yy.myuko.shared.presentation.screen.episode.createPlayerDisposeEffect
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.populateQualityItems
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.createDanmakuStateMachine
import com.yy.myuko.shared.presentation.screen.episode.widget.bottomSheetTagClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref
import org.tallator.mediamp.MediampPlayer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lambda class that picks one of several implementation methods by an
 * integer selector and passes it the captured values and the argument.
 */
class MultiCaptureLambda : Function1<Any?, Any?> {
    /**
     * Fixed at construction. The values 0 to 10 each pick one branch. Every other value, negatives
     * included, falls through to the playback probe branch.
     */
    @JvmField val selector: Int
    /**
     * The slots hold unrelated types depending on the selector. A slot's name does not match the
     * position it feeds, because each branch reads the slots in its own order.
     */
    @JvmField val first: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val second: Any?

    constructor(
        animationSpec: AnimationSpec<Float>,
        decayAnimationSpec: DecayAnimationSpec<Float>,
        firstCallback: Function1<*, *>,
        valueProvider: Function0<*>,
        secondCallback: Function1<*, *>,
    ) {
        // Selector 0 reads first, third, fourth, fifth, then second. That order yields the first
        // callback, the value provider, both specs, then the second callback, which is why the
        // provider sits in third.
        selector = 0
        first = firstCallback
        third = valueProvider
        fourth = animationSpec
        fifth = decayAnimationSpec
        second = secondCallback
    }

    constructor(
        value: TextFieldValue,
        adapter: AndroidLegacyPlatformTextInputServiceAdapter,
        imeOptions: ImeOptions,
        firstCallback: Function1<*, *>,
        secondCallback: Function1<*, *>,
    ) {
        // Selector 1 forwards the text value, the adapter, the IME options and both callbacks. It
        // expects a LegacyTextInputMethodRequest as the call argument.
        selector = 1
        third = value
        fourth = adapter
        fifth = imeOptions
        first = firstCallback
        second = secondCallback
    }

    constructor(
        episodeKey: EpisodeKey,
        player: MediampPlayer,
        firstCallback: Function1<*, *>,
        baseline: PhoneFallbackBaseline,
        secondCallback: Function1<*, *>,
    ) {
        // Branch 6 reads third before fourth, so the player goes in third and the episode key in
        // fourth. This yields the order player, key, first callback, baseline, second callback.
        selector = 6
        third = player
        fourth = episodeKey
        first = firstCallback
        fifth = baseline
        second = secondCallback
    }

    /**
     * Stores values in plain slot order with any selector. It is the only way to build selectors
     * 4, 5, 8, 9 and the fallback, since every typed constructor fixes its own selector. Callers
     * must match the slot types that branch will cast.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, selector: Int) {
        this.selector = selector
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(
        items: List<*>,
        colorScheme: MyukoColorScheme,
        selected: String,
        callback: Function1<*, *>,
        decodeCapability: DecodeCapability,
    ) {
        // The callback sits in first because branch 10 reads second through fifth before first.
        // That gives list, color scheme, selected string, callback, decode capability.
        selector = 10
        second = items
        third = colorScheme
        fourth = selected
        first = callback
        fifth = decodeCapability
    }

    constructor(
        firstCallback: Function1<*, *>,
        codeType: CodeType,
        sendVerifyCode: SendVerifyCodeUseCase,
        secondCallback: Function1<*, *>,
        handler: Function2<*, *, *>,
    ) {
        // Branch 7 passes first callback, code type, use case, second callback and the
        // two-argument handler to createSendCodeMachine, with a State as the call argument.
        selector = 7
        first = firstCallback
        third = codeType
        fourth = sendVerifyCode
        second = secondCallback
        fifth = handler
    }

    constructor(
        callback: Function1<*, *>,
        reducer: Function3<*, *, *, *>,
        flow: Flow<*>,
        updateBlockedWords: UpdateDanmakuBlockedWordsUseCase,
        provider: Function0<*>,
    ) {
        // The reducer goes in second and the provider in third. Branch 2 reads first, second,
        // fourth, fifth, third, giving callback, reducer, flow, use case, provider.
        selector = 2
        first = callback
        second = reducer
        fourth = flow
        fifth = updateBlockedWords
        third = provider
    }

    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        sheetState: SheetState,
        onDismiss: Function0<*>,
        callback: Function1<*, *>,
    ) {
        // Branch 3 reads second, fourth, fifth, third, first, giving scope, state, sheet state,
        // dismiss action, callback. The call argument must be a String.
        selector = 3
        second = scope
        fourth = state
        fifth = sheetState
        third = onDismiss
        first = callback
    }

    /**
     * Generic type arguments in these casts are erased at run time, so only the outer class is
     * checked. A callback of the right class but wrong parameter types fails later inside the
     * target. A null in a slot cast to a non-null type throws here.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> AnchoredDraggableState.Companion.h(
            first as Function1<Float, Float>,
            third as Function0<Float>,
            fourth as AnimationSpec<Float>,
            fifth as DecayAnimationSpec<Float>,
            second as Function1<Any?, Boolean>,
            p1,
        )
        1 -> AndroidLegacyPlatformTextInputServiceAdapter.a(
            third as TextFieldValue,
            fourth as AndroidLegacyPlatformTextInputServiceAdapter,
            fifth as ImeOptions,
            first as Function1<Any?, Unit>,
            second as Function1<Any?, Unit>,
            p1 as LegacyTextInputMethodRequest,
        )
        2 -> createDanmakuStateMachine(
            first as Function1<Any?, Unit>,
            second as Function3<Any?, Any?, Any?, Any?>,
            fourth as Flow<Any?>,
            fifth as UpdateDanmakuBlockedWordsUseCase,
            third as Function0<Any?>,
            p1 as State<Any?>,
        )
        3 -> bottomSheetTagClick(
            second as CoroutineScope,
            fourth as MutableState<Any?>,
            fifth as SheetState,
            third as Function0<Unit>,
            first as Function1<Any?, Unit>,
            p1 as String,
        )
        // Selectors 4 and 5 carry Ref holders. The same holder objects go to every call, so a
        // value a target writes into them is seen by later calls and by anyone else holding them.
        4 -> inspectChildView(
            first as View,
            second as Ref.BooleanRef,
            third as Ref.BooleanRef,
            fourth as Rect,
            fifth as View,
            p1 as View,
        )
        // fifth is cast to a nullable Bundle, so only this slot may be null for selector 5.
        5 -> NavControllerImpl.i(
            first as Ref.BooleanRef,
            second as List<Any?>,
            third as Ref.IntRef,
            fourth as NavControllerImpl,
            fifth as Bundle?,
            p1 as NavBackStackEntry,
        )
        6 -> createPlayerDisposeEffect(
            third as MediampPlayer,
            fourth as EpisodeKey,
            first as Function1<Any?, Unit>,
            fifth as PhoneFallbackBaseline,
            second as Function1<Any?, Unit>,
            p1 as DisposableEffectScope,
        )
        7 -> createSendCodeMachine(
            first as Function1<Any?, Unit>,
            third as CodeType,
            fourth as SendVerifyCodeUseCase,
            second as Function1<Any?, Unit>,
            fifth as Function2<Any?, Any?, Any?>,
            p1 as State<Any?>,
        )
        // Branch 8 forwards cursor state, offset mapping, text value, text field state and brush,
        // with a ContentDrawScope as the argument.
        8 -> a(
            first as CursorAnimationState,
            second as OffsetMapping,
            third as TextFieldValue,
            fourth as LegacyTextFieldState,
            fifth as Brush,
            p1 as ContentDrawScope,
        )
        // The three MutableState slots share the same erased cast, so swapping them at
        // construction goes unnoticed here and only changes which state presentToast receives in
        // each position.
        9 -> presentToast(
            first as MonoTasker,
            second as MutableTransitionState<Boolean>,
            third as MutableState<Any?>,
            fourth as MutableState<Any?>,
            fifth as MutableState<Any?>,
            p1 as Toast,
        )
        // Any selector above 10 or below 0 skips this branch and reaches probeCandidateSource.
        // That call casts first to AtomicBoolean and takes a String argument.
        10 -> populateQualityItems(
            second as List<Any?>,
            third as MyukoColorScheme,
            fourth as String,
            first as Function1<Any?, Unit>,
            fifth as DecodeCapability,
            p1 as PanelCardItemsScope,
        )
        else -> GarlenexPlaybackGateway.probeCandidateSource(
            first as AtomicBoolean,
            second as List<Any?>,
            third as GarlenexPlaybackGateway,
            fourth as DataSource.Factory,
            fifth as String,
            p1 as String,
        )
    }
}
