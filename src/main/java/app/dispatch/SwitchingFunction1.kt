/*
 * Packs up to four captured values and an integer selector into one Function1 object, so a single
 * class can stand in for many different one-argument callbacks. Construction only stores values
 * and checks nothing. When invoke runs, fnId picks a target, the stored fields are cast to that
 * target's parameter types, the call argument is appended as the last parameter, and whatever the
 * target returns is returned. The secondary constructors mostly differ in argument order and in
 * whether fnId is fixed, so a caller can supply values in the order the chosen target expects.
 */
package app.dispatch

import android.os.Bundle
import androidx.collection.MutableIntIntMap
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.PrefetchScheduler
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.feature.honeyad.sdk.gateway.AndroidHoneyCommonAdGateway
import com.yy.myuko.feature.honeyad.sdk.model.HoneyAdRequestSession
import com.yy.myuko.feature.honeyad.sdk.transport.IHoneyAdRemoteService
import com.yy.myuko.feature.textbubble.TextBubbleRenderError
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.video.VideoDetailSnapshotRepositoryImpl
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinStyle
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.user.model.UserTitle
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel
import com.yy.myuko.shared.presentation.screen.download.DownloadSubmissionMode
import com.yy.myuko.shared.presentation.screen.download.QualitySheetState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope
import com.yy.myuko.shared.presentation.screen.history.HistoryState
import com.yy.myuko.shared.presentation.screen.search.SearchAction
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.film.FilmExposureSink
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlin.text.MatchResult
import kotlinx.coroutines.CoroutineScope

// One-argument function that forwards its captured values to one of several targets, chosen by fnId.
class SwitchingFunction1 private constructor(val fnId: Int, val first:Any?, val second:Any?, val third:Any?, val fourth:Any?):Function1<Any?, Any?>{
 /**
  * Takes the captured values in the order third, fourth, first, second, which is the order targets
  * 8 and 19 receive them. The Boolean is not stored. Without it, this constructor would have the
  * same JVM signature as the primary one (an Int plus four Any?), and the two declarations would
  * clash.
  */
 constructor(fnId:Int,third:Any?,fourth:Any?,first:Any?,second:Any?,marker:Boolean):this(fnId,first,second,third,fourth)
 /**
  * Moves the callback into first and keeps the other three positions. For example, (6, nav, route,
  * film, cb) stores first = cb, second = nav, third = route, fourth = film. Targets 6, 11, 15 and
  * 21 all take first last, just before the call argument.
  */
 constructor(fnId:Int,second:Any?,third:Any?,fourth:Any?,callback:Function1<*, *>):this(fnId,callback,second,third,fourth)
 /**
  * Same field order as the primary constructor, with fnId moved to the end.
  */
 constructor(first:Any?,second:Any?,third:Any?,fourth:Any?,fnId:Int):this(fnId,first,second,third,fourth)
 /**
  * Fixes fnId to 16 and takes its parameters in the same order that handleSearchAction receives
  * them.
  */
 constructor(third:()->Unit,first:(String)->Unit,second:SearchViewModel,fourth:State<Boolean>):this(16,first,second,third,fourth)
 /**
  * Fixes fnId to 0. The two Function1 values land in first and second and the two Function0 values
  * in third and fourth, and target 0 reads them in the order first, third, fourth, second.
  */
 constructor(third:Function0<*>,first:Function1<*, *>,second:Function1<*, *>,fourth:Function0<*>):this(0,first,second,third,fourth)
 /**
  * Fixes fnId to 5 and accepts a MutableState<*>. Target 5 later casts it to
  * MutableState<DraggablePanelState>, and that cast does not check the element type.
  */
 constructor(first:CoroutineScope,second:MutableState<*>,fourth:DraggablePanelState,third:()->Unit):this(5,first,second,third,fourth)
 /**
  * Each branch casts the stored fields and p right before the call, so a wrong pairing of fnId and
  * values surfaces as a cast failure here rather than at construction. Casts to generic types such
  * as List<VideoQuality> or (Any?)->Unit check only the raw class or interface, because type
  * arguments are erased on the JVM. Any fnId other than 0 to 23, negative values included, falls
  * through to the URL-match handler in the last branch.
  */
 override fun invoke(p: Any?):Any? = when(fnId){
 0 -> AnchoredDraggableState.Companion.b(first as Function1<*, *>, third as Function0<*>, fourth as Function0<*>, second as Function1<*, *>, p)
 // second and fourth are both cast to the same request-session type, so their order matters and a
 // swap would pass the casts unnoticed.
 1 -> AndroidHoneyCommonAdGateway.invokeRemoteService(first as AndroidHoneyCommonAdGateway, second as HoneyAdRequestSession, third as Map<*, *>, fourth as HoneyAdRequestSession, p as IHoneyAdRemoteService)
 2 -> androidx.compose.foundation.text.p(first as LegacyTextFieldState, second as TextInputService, third as TextFieldValue, fourth as ImeOptions, p as DisposableEffectScope)
 // fourth is cast to a nullable VideoQuality, so null is accepted here, unlike in most other
 // branches.
 3 -> DownloadSelectViewModel.applyQualitySelection(first as QualitySheetState, second as List<VideoQuality>, third as DownloadSelectViewModel, fourth as VideoQuality?, p as DownloadSelectState)
 // third and fourth are both Strings, so swapping them is not caught by the casts.
 4 -> DownloadSelectViewModel.applySubmissionMode(first as List<*>, second as DownloadSubmissionMode, third as String, fourth as String, p as DownloadSelectState)
 // p must itself be a ()->Unit, and it is passed after the stored action held in third.
 5 -> com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.launchPanelAction(first as CoroutineScope, second as MutableState<DraggablePanelState>, fourth as DraggablePanelState, third as ()->Unit, p as ()->Unit)
 6 -> com.yy.myuko.shared.presentation.screen.film.component.openFilm(second as MyukoNavigator, third as String, fourth as FilmUiModel, first as (Any?)->Unit, p as String)
 // p must be a boxed Int: invoke(3) passes the cast, while invoke(3L) fails it.
 7 -> com.yy.myuko.shared.presentation.widget.film.reportFilmExposure(first as FilmExposureSink, second as FilmUiModel, third as String, fourth as BehaviorTracker, p as Int)
 8 -> com.yy.myuko.shared.presentation.screen.history.historyListContent(third as HistoryState, fourth as ListFooterState, first as (Any?)->Unit, second as (Any?)->Unit, p as LazyListScope)
 // first is a Ref.ObjectRef, a mutable cell shared with the code that created this object, so
 // anything the target writes into it is visible there after the call.
 9 -> androidx.compose.ui.text.a(first as Ref.ObjectRef<String>, second as (Int, Int, String)->Unit, third as AnnotatedString, fourth as MutableIntIntMap, p as List<Int>)
 10 -> androidx.compose.foundation.lazy.layout.e(first as LazyLayoutPrefetchState, second as LazyLayoutItemContentFactory, third as SubcomposeLayoutState, fourth as PrefetchScheduler, p as DisposableEffectScope)
 // second is a shared Ref.FloatRef that works like the ObjectRef above. The (Float)->Unit callback
 // sits in first, matching the callback constructor.
 11 -> MouseWheelScrollingLogic.a(second as Ref.FloatRef, third as MouseWheelScrollingLogic, fourth as NestedScrollScope, first as (Float)->Unit, p as AnimationScope<Float, AnimationVector1D>)
 // The Ref.BooleanRef in first is shared with its creator in the same way as the Refs above.
 12 -> NavControllerImpl.b(first as Ref.BooleanRef, second as NavControllerImpl, third as NavDestination, fourth as Bundle, p as NavBackStackEntry)
 // p must be a boxed Float: invoke(1.5f) matches, while a Double such as invoke(1.5) fails the
 // cast. The same holds for case 14.
 13 -> com.yy.myuko.shared.presentation.screen.episode.player.onPlaybackSpeedChanged(first as State<Boolean>, second as PlaybackSpeedControllerState, third as PlayerFastSkipLockState, fourth as EpisodeViewModel, p as Float)
 // third and fourth are two MutableLongState values that the casts cannot tell apart, so their
 // order must match the target's.
 14 -> com.yy.myuko.feature.videoplayer.ui.gesture.updateSeekPosition(first as PlayerProgressSliderState, second as SwipeSeekerState, third as MutableLongState, fourth as MutableLongState, p as Float)
 // Same shape as case 6: navigator, string and item, then the callback from first, with the string
 // argument in p.
 15 -> com.yy.myuko.shared.presentation.screen.search.component.navigateVideoOrFallback(second as MyukoNavigator, third as String, fourth as SearchResultUiItem, first as (Any?)->Unit, p as String)
 16 -> com.yy.myuko.shared.presentation.screen.search.handleSearchAction(third as ()->Unit, first as (String)->Unit, second as SearchViewModel, fourth as State<Boolean>, p as SearchAction)
 // IntSize is a value class, so it arrives boxed through the Any? parameter and is unboxed by this
 // cast.
 17 -> com.yy.myuko.shared.presentation.widget.updateTrackSize(first as MutableState<Boolean>, second as MutableState<Boolean>, third as MutableState<Float>, fourth as State<Boolean>, p as IntSize)
 // third is checked only as a Function2; its argument and result types are not checked.
 18 -> androidx.compose.foundation.text.input.internal.selection.b(first as State<Boolean>, second as ContextMenuState, third as Function2<*, *, *>, fourth as TextFieldSelectionState, p as ContextMenuScope)
 19 -> androidx.compose.foundation.text.input.internal.selection.g(third as ()->Unit, fourth as ()->Unit, first as TextFieldSelectionState, second as TextToolbarState, p as TextContextMenuSession)
 20 -> com.yy.myuko.shared.presentation.widget.handleBubbleRenderError(first as BubbleSkinStyle, second as BubbleSkinCatalogRepository, third as CoroutineScope, fourth as UserTitle, p as TextBubbleRenderError)
 // second is checked only as a raw List, and its elements' types are not verified.
 21 -> com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.playSourceCards(second as List<*>, third as MyukoColorScheme, fourth as String, first as (Any?)->Unit, p as PanelCardItemsScope)
 // second, third and p are all Strings, so each must sit in the exact position the target expects.
 22 -> VideoDetailSnapshotRepositoryImpl.buildSnapshot(first as VideoDetailSnapshotRepositoryImpl, second as String, third as String, fourth as List<*>, p as String)
 // first is a java.util.HashMap held by this object across calls, so any entries the target adds
 // remain for later invocations.
 23 -> com.yy.myuko.shared.presentation.screen.welfare.measureLabel(first as HashMap<*, *>, second as TextMeasurer, third as String, fourth as TextStyle, p as Int)
 else -> GarlenexPlaybackGateway.handleUrlMatch(first as String, second as String, third as GarlenexPlaybackGateway, fourth as List<*>, p as MatchResult)
 }
}
