/*
 * Does for one-argument callbacks what the no-argument dispatcher in this package does. Three
 * captured values and a selector are fixed at construction, and the argument supplied at invoke
 * time is appended as the last parameter of whichever target the selector picks. The selector
 * comes first in this constructor and no branch reorders slots, so every target receives first,
 * second, third, then the invocation value. The argument's expected type differs per branch, for
 * example a Throwable, a Boolean, a scope or a state object. So the same instance only works with
 * callers that pass that branch's type.
 */
package app.dispatch

import android.content.Context
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.c
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.j
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.k
import androidx.compose.foundation.text.t
import androidx.compose.material3.BottomAppBarState
import androidx.compose.material3.DragHandleColors
import androidx.compose.material3.DragHandleShapes
import androidx.compose.material3.EnterAlwaysSearchBarScrollBehavior
import androidx.compose.material3.TooltipState
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.a
import androidx.compose.material3.b as dragHandleB
import androidx.compose.material3.e as appBarE
import androidx.compose.material3.x
import androidx.compose.material3.internal.b as accessibilityB
import androidx.compose.material3.internal.d
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.okio.OkioSerializer
import androidx.lifecycle.LifecycleOwner
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.velrilio.sdk.WindMillError
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import com.yy.myuko.component.datastore.DataStoreFactory
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.feature.advertising.types.interstitial.AndroidInterstitialAdState
import com.yy.myuko.feature.advertising.types.interstitial.AndroidInterstitialAdState2
import com.yy.myuko.feature.honeyad.sdk.runtime.AbstractHoneyAd
import com.yy.myuko.feature.honeyad.sdk.runtime.HoneyAdLifecycle.Destroying
import com.yy.myuko.feature.riskcollector.binding.DualEngineRiskScriptRunner
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.cast.CastDeviceQueryResult
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastRemotePlayback
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartReceipt
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartResult
import com.yy.myuko.shared.presentation.ad.AdCloseProbeResult
import com.yy.myuko.shared.presentation.ad.AdSessionDetacher
import com.yy.myuko.shared.presentation.ad.onCloseProbeResult
import com.yy.myuko.shared.presentation.ad.onDisposeFullscreenSession
import com.yy.myuko.shared.presentation.screen.auth.onLoginFocusChanged
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext
import com.yy.myuko.shared.presentation.screen.episode.comment.onSubmitText
import com.yy.myuko.shared.presentation.screen.episode.comment.submitReply
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputImeDismissGate
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.clearFocusOnImeHidden
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.onImeInsetsChanged
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.screen.episode.widget.endSheetTagClick
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.Ref
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * One-argument callback that forwards to the target chosen by [selector],
 * passing the captured values followed by the invocation argument.
 */
class SwitchingFunction12(
    val selector: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : Function1<Any?, Any?> {
    /**
     * The invocation value is cast just like the captured slots. For example, an instance with
     * selector 9 that is invoked with a String throws ClassCastException here, before the target
     * runs, and a null argument throws wherever the cast type is non-nullable. Any selector
     * outside 0 through 28 goes to the final branch.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(value: Any?): Any? = when (selector) {
        // Selectors 0, 3, 6 and 24 take the argument as a Throwable, so their callbacks must be
        // invoked with a Throwable.
        0 -> AbstractHoneyAd.onDestroyCompleted(first as AbstractHoneyAd, second as Destroying, third as Throwable, value as Throwable)
        // Selectors 1 and 2 take a DisposableEffectScope as the argument, which matches the
        // receiver of a Compose DisposableEffect block. Whatever the target returns is handed back
        // unchanged as the callback's result.
        1 -> accessibilityB(first as LifecycleOwner, second as Function1<Any?, Unit>, third as Function0<Unit>, value as DisposableEffectScope)
        2 -> onDisposeFullscreenSession(first as CoroutineScope, second as FullscreenAdSession, third as AdRequest, value as DisposableEffectScope)
        3 -> AdSessionDetacher.onSessionCompleted(first as Deferred<Unit>, second as AdSessionDetacher, third as Function1<Throwable, Unit>, value as Throwable)
        4 -> onCloseProbeResult(first as Function1<Any?, Unit>, second as String, third as AdCloseProbeResult, value as Boolean)
        5 -> AllFilmViewModel.applyFilmFilter(first as AllFilmViewModel, second as List<Any?>, third as String, value as String)
        6 -> AndroidInterstitialAdState2.reportOriginalLoadFailure(first as AndroidInterstitialAdState, second as WindMillError, third as String, value as Throwable)
        // Selectors 7 and 8 share a layout: two Ref.FloatRef holders around an app bar state, with
        // an AnimationScope as the argument. The holders are shared objects, so any write made
        // through them is visible to whoever created the refs.
        7 -> x(first as Ref.FloatRef, second as TopAppBarState, third as Ref.FloatRef, value as AnimationScope<Float, AnimationVector1D>)
        8 -> appBarE(first as Ref.FloatRef, second as BottomAppBarState, third as Ref.FloatRef, value as AnimationScope<Float, AnimationVector1D>)
        9 -> onLoginFocusChanged(first as TextFieldState, second as MutableState<String?>, third as MutableState<String?>, value as Boolean)
        // An array of any reference element type passes the Array<Any?> cast, because only the
        // object-array class is checked at runtime. The database is the invocation argument.
        10 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.e(first as String, second as String, third as Array<Any?>, value as SupportSQLiteDatabase)
        11 -> t(first as Function1<TextFieldValue, Unit>, second as MutableState<TextFieldValue>, third as MutableState<Boolean>, value as TextFieldValue)
        12 -> d(first as String, second as CoroutineScope, third as TooltipState, value as SemanticsPropertyReceiver)
        13 -> c(first as String, second as CoroutineScope, third as BasicTooltipState, value as SemanticsPropertyReceiver)
        // The first slot must hold a boxed Long. An Int fails because casts never widen numbers,
        // and a null fails because the target type is non-nullable.
        14 -> CastPlaybackSession.applyRefreshedPosition(first as Long, second as CastPlaybackSession, third as CastDeviceQueryResult, value as CastRemotePlayback)
        // Selectors 15 and 19 pass a six-parameter function with every type argument erased. This
        // cast checks only that the value is a Function6, not what it accepts.
        15 -> submitReply(first as ReplyTargetContext, second as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Unit>, third as Comment, value as String)
        16 -> clearFocusOnImeHidden(first as CommentInputImeDismissGate, second as FocusManager, third as Function0<Unit>, value as Boolean)
        17 -> onImeInsetsChanged(first as CommentInputImeDismissGate, second as WindowInsets, third as Density, value as Boolean)
        // The current CommentState arrives as the argument, and the result is whatever the target
        // returns. This suits an update step that receives the present state.
        18 -> CommentViewModel.removeReportedFromState(first as CommentViewModel, second as String, third as String, value as CommentState)
        19 -> onSubmitText(first as ReplyTargetContext, second as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Unit>, third as Function1<String, Unit>, value as String)
        20 -> k(first as LegacyTextFieldState, second as TextFieldValue, third as OffsetMapping, value as DrawScope)
        // The OkioSerializer cast cannot check its element type, so a serializer for any type
        // passes here.
        21 -> DataStoreFactory.handleCorruption(first as DataStoreFactory, second as OkioSerializer<Any?>, third as String, value as CorruptionException)
        22 -> j(first as TextContextMenuData, second as Context, third as TextContextMenuSession, value as ContextMenuScope)
        23 -> endSheetTagClick(first as MutableState<Long?>, second as MutableState<String?>, third as State<String?>, value as String)
        // The first slot must be a kotlinx.atomicfu AtomicBoolean, not the java.util.concurrent
        // one used by the no-argument dispatcher. Storing the latter here fails the cast.
        24 -> DownloadScheduler.releasePermitOnce(first as AtomicBoolean, second as DownloadScheduler, third as DownloadConcurrencyGate.Permit, value as Throwable)
        25 -> DownloadSelectViewModel.mergeBatchStartReceipt(first as BatchDownloadStartResult, second as Map<String, String>, third as BatchDownloadStartReceipt, value as DownloadSelectState)
        26 -> dragHandleB(first as DragHandleShapes, second as State<Color>, third as MutableState<Boolean>, value as GraphicsLayerScope)
        27 -> a(first as DragHandleColors, second as State<Color>, third as MutableState<Boolean>, value as DrawScope)
        // Both maps are checked only as Map; their key and value types are not verified at this
        // cast. The argument is the script text, cast to a non-nullable String.
        28 -> DualEngineRiskScriptRunner.runScript(first as DualEngineRiskScriptRunner, second as Map<String, String>, third as Map<String, String>, value as String)
        else -> EnterAlwaysSearchBarScrollBehavior.Companion.a(first as Function0<Unit>, second as AnimationSpec<Float>, third as DecayAnimationSpec<Float>, value as List<Any?>)
    }
}
