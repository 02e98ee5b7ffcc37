/*
 * Lets one class stand in for many single-argument callbacks. Two values and a case number are
 * fixed at construction, and the argument supplied at call time is forwarded as the last parameter
 * of the chosen target. invoke picks a branch by caseIndex, casts first, second and the incoming
 * argument to the types that target declares, and returns its result as Any?. In several branches
 * the call-time argument is a screen state, a LazyListScope to fill, a SQLiteConnection for an
 * insert, or a Throwable. The captured values cannot be reassigned, so each call differs only in
 * its input.
 */
package app.dispatch

import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.layout.DockedEdge
import androidx.compose.material3.adaptive.layout.DragToResizeState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.unit.LayoutDirection
import androidx.sqlite.SQLiteConnection
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat

import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.M3u8Playlist
import com.yy.myuko.business.videodownload.protocol.ResourceRef
import com.yy.myuko.feature.danmaku.ui.FloatingDanmaku
import com.yy.myuko.feature.danmaku.ui.FloatingDanmakuTrack
import com.yy.myuko.feature.riskcollector.binding.DualEngineRiskScriptRunner
import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl
import com.yy.myuko.shared.data.home.model.HomeFeedEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModulesSnapshotEntity
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao_Impl
import com.yy.myuko.shared.data.playback.model.EpisodeWatchStateEntity
import com.yy.myuko.shared.domain.cache.model.DownloadedEpisodeDetails
import com.yy.myuko.shared.domain.download.BatchDownloadSubmission
import com.yy.myuko.shared.domain.feedback.model.FeedbackReplyListResult
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.presentation.screen.coin.CoinDetailState
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailState
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailViewModel
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeUi
import com.yy.myuko.shared.presentation.screen.episode.AutoplayWarmPoint
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuInputOpenCoordinator
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailUiState
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailViewModel
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListUiState
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt
import com.yy.myuko.shared.presentation.widget.GuessYouLikeListKt

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.HandlerContext

/** Single-argument lambda whose body is selected by [caseIndex]. */
class SwitchFunction16(val first: Any?, val second: Any?, val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Unlike the captured slots, input changes from call to call, and every branch passes it as
     * the last argument. Each branch fixes its type: Boolean for cases 3 and 11, Int for case 9,
     * and SQLiteConnection for cases 15, 25 and 26.
     */
    override fun invoke(input: Any?): Any? {
        // Values 0 to 28 have their own branch, and any other caseIndex, including a negative one,
        // reaches HomeViewModel.restoreSnapshot. A value of the wrong type, or null for a non-null
        // cast such as input as Boolean, throws before the target runs.
        return when (caseIndex) {
            0 -> DownloadSelectViewModel.mergeCompletedBatch(first as BatchDownloadSubmission.Completed, second as DownloadSelectViewModel, input as DownloadSelectState)
            // Both captured maps are cast with star projections, so any LinkedHashMap passes
            // regardless of its key and value types.
            1 -> DownloadSelectViewModel.applyQualityConfirmation(first as LinkedHashMap<*, *>, second as LinkedHashMap<*, *>, input as DownloadSelectState)
            2 -> DownloadedEpisodeDetailScreenKt.buildDetailList(first as DownloadedEpisodeDetailState, second as Function1<Any?, Any?>, input as LazyListScope)
            // The callback and the episode are captured and only the Boolean varies, so one
            // instance serves every call made for that episode.
            3 -> DownloadedEpisodeDetailScreenKt.selectDownloadedEpisode(first as Function1<Any?, Any?>, second as DownloadedEpisodeUi, input as Boolean)
            4 -> DownloadedEpisodeDetailViewModel.populateState(first as DownloadedEpisodeDetails, second as DownloadedEpisodeDetailViewModel, input as DownloadedEpisodeDetailState)
            5 -> kotlin.run { DragToResizeState.Companion.a(first as DockedEdge, second as LayoutDirection, input as List<DockedEdge>) }
            // Captures two maps and takes the String at call time, so one instance can run several
            // String inputs against the same pair of maps.
            6 -> DualEngineRiskScriptRunner.runRiskScript(first as Map<String, *>, second as Map<String, *>, input as String)
            7 -> kotlin.run { EditProcessor.a(first as EditCommand, second as EditProcessor, input as EditCommand) }
            8 -> kotlin.run { EmbeddingCompat.a(first as EmbeddingInterfaceCompat.EmbeddingCallbackInterface, second as EmbeddingCompat, input as List<*>) }
            // Casting input to Int unboxes it. The scope and pager are captured, so each call with
            // a different Int goes through the same scope and pager.
            9 -> EpisodeContentKt.scrollPagerToPage(first as CoroutineScope, second as PagerState, input as Int)
            10 -> EpisodeScreenKt.openDanmakuInput(first as DanmakuInputOpenCoordinator, second as EpisodeViewModel, input as Function0<Unit>)
            11 -> EpisodeScreenKt.onEpisodeVisibilityChanged(first as EpisodeViewModel, second as State<*>, input as Boolean)
            12 -> EpisodeViewModel.warmNextWhenNearEnd(first as EpisodeViewModel, second as String, input as AutoplayWarmPoint)
            // Cases 13 and 14 both capture the view model and a request object, and receive the
            // EpisodeState only at call time. The target's result is returned as Any?.
            13 -> EpisodeViewModel.canSeekToForCoordinatedPlayback(first as EpisodeViewModel, second as CoordinatedPlaybackSeekRequest, input as EpisodeState)
            14 -> EpisodeViewModel.matchesContinueWatchingSeekTarget(first as EpisodeViewModel, second as ContinueWatchingSeekRequest, input as EpisodeState)
            // Cases 15, 25 and 26 capture a DAO implementation and an entity, so the connection
            // arrives only when the callback is invoked. kotlin.run passes the target's result
            // back unchanged.
            15 -> kotlin.run { EpisodeWatchStateDao_Impl.insertWatchState(first as EpisodeWatchStateDao_Impl, second as EpisodeWatchStateEntity, input as SQLiteConnection) }
            16 -> FeedbackDetailViewModel.applyPollResult(first as List<*>, second as FeedbackReplyListResult, input as FeedbackDetailUiState)
            17 -> kotlin.run { FeedbackListScreenKt.buildFeedbackList(first as FeedbackListUiState, second as Function1<Any?, Any?>, input as LazyListScope) }
            18 -> kotlin.run { FloatingDanmakuTrack.isDanmakuBlocked(first as FloatingDanmakuTrack, second as FloatingDanmaku, input as FloatingDanmaku) }
            // Cases 19 and 23 take the Throwable as input. The cast accepts any exception or error
            // subclass but throws on null.
            19 -> FocusableNode.a(first as MutableInteractionSource, second as Interaction, input as Throwable)
            20 -> FontFamilyResolverImpl.c(first as FontFamilyResolverImpl, second as TypefaceRequest, input as Function1<Any?, Unit>)
            21 -> GoldCoinDetailScreenKt.buildCoinDetailList(first as CoinDetailState, second as FontFamily, input as LazyListScope)
            22 -> GuessYouLikeListKt.buildGuessYouLikeList(first as Function2<Any?, Any?, Any?>, second as BoxWithConstraintsScope, input as LazyListScope)
            23 -> HandlerContext.c(first as HandlerContext, second as ErrorCallback, input as Throwable)
            // The cast checks only that second is a Map. Its ResourceRef keys and ByteArray values
            // are not checked, because generic type arguments are erased.
            24 -> HlsDownloadHandler.resourceFileName(first as M3u8Playlist.Media, second as Map<ResourceRef, ByteArray>, input as ResourceRef)
            25 -> kotlin.run { HomeCacheDao_Impl.insertHomeFeed(first as HomeCacheDao_Impl, second as HomeFeedEntity, input as SQLiteConnection) }
            26 -> kotlin.run { HomeCacheDao_Impl.insertVideoModulesSnapshot(first as HomeCacheDao_Impl, second as HomeVideoModulesSnapshotEntity, input as SQLiteConnection) }
            // first must implement Function3. With erasure, the cast checks the interface and
            // arity but not the parameter types.
            27 -> HomePageKt.onContinueWatchingPlay(first as Function3<Any?, Any?, Any?, Unit>, second as HomeViewModel, input as ContinueWatchingItem)
            // Both Placeable lists are captured, while the PlacementScope arrives at call time.
            // The cast checks only for ArrayList, not the element type.
            28 -> HomeScaffoldKt.placeImmersiveContent(first as ArrayList<Placeable>, second as ArrayList<Placeable>, input as Placeable.PlacementScope)
            else -> HomeViewModel.restoreSnapshot(
                first as Ref.ObjectRef<Any?>,
                second as HomeViewModel,
                input as com.freeletics.flowredux2.State<*>
            )
        }
    }
}
