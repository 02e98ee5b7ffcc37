/*
 * Packs a case number and three untyped slots into one object that can be passed wherever a
 * no-argument function is expected, so one class stands in for many different zero-argument
 * callbacks. A constructor stores the case number and the three values. Later, invoke picks a
 * branch by that number, casts the slots to the types that branch's target needs, forwards them
 * and returns the target's result. The slot a constructor writes each value to must match the slot
 * the branch reads it from, because the casts are checked only when invoke runs. The fields are
 * read-only after construction, so every invocation passes the same arguments.
 */
package app.dispatch

import android.content.Context

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListItemProviderKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.LazyLayoutPagerKt
import androidx.compose.material3.ModalBottomSheetKt
import androidx.compose.material3.SearchBarKt
import androidx.compose.material3.SearchBarValue
import androidx.compose.material3.SheetState
import androidx.compose.material3.adaptive.layout.PaneExpansionAnchor
import androidx.compose.material3.adaptive.layout.PaneExpansionDraggableModifierKt
import androidx.compose.material3.adaptive.layout.PaneExpansionState
import androidx.compose.material3.adaptive.layout.internal.DelegableSemanticsPropertyReceiver
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationKt
import androidx.compose.ui.focus.FocusManager

import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.core.platform.Platform
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.feature.qrscan.QrScanner_androidKt
import com.yy.myuko.feature.riskcollector.binding.NativeCapabilitySoBridge
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipQuotaSnapshot
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.QualityDecodeGuardKt
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LinePanelKt
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SpeedPanelKt
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt
import com.yy.myuko.shared.presentation.screen.main.home.component.header.SearchRowKt
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt
import com.yy.myuko.shared.presentation.screen.search.SearchUiState
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import org.koin.core.KoinApplication
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.source.UriMediaData

import push.HuaweiPushChannel
import push.PushListener

/** No-argument lambda whose body is selected by [caseIndex]. */
@Suppress(
    "NAME_SHADOWING",
    "UNCHECKED_CAST",
    "CAST_NEVER_SUCCEEDS",
    "USELESS_CAST",
    "CANNOT_CHECK_FOR_EXTENSION_FUNCTION_TYPE",
    "REDUNDANT_PROJECTION",
)
/**
 * Implements Function0 with an Any? result so that one type fits every branch; callers that expect
 * Unit or another type receive the branch's value as Any?.
 */
class SwitchFunction0 : Function0<Any?> {
    /**
     * Selects the branch in invoke. Values 0 through 28 each have their own target, and any other
     * value, including a negative one, falls through to the renderSpeedPanel branch.
     */
    val caseIndex: Int
    /**
     * Untyped argument slots. Which target parameter each slot feeds depends on caseIndex, not on
     * the slot's name: case 10 passes second before first, and case 28 passes third first.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(caseIndex: Int, first: Any?, second: Any?, third: Any?) {
        // Stores each value in exactly the slot it is given, so the caller must put each value
        // where its case reads it: for case 1 the String goes in first, the Context in second and
        // the PushListener in third.
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fits cases whose first slot is read as a String, such as 0, 1, 10, 12, 24, 25, 27 and 28. A
     * null String is accepted here, but the non-null String casts in those branches then throw
     * when invoke runs.
     */
    constructor(caseIndex: Int, first: String?, second: Any?, third: Any?) {
        this.caseIndex = caseIndex
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * Fixes caseIndex at 24 and stores keyword in first, navigator in second and item in third.
     * Case 24 reads second, third, first in that order, so navigateToEpisode receives (navigator,
     * item, keyword), the same order as this constructor's parameters.
     */
    constructor(navigator: MyukoNavigator, item: SearchResultUiItem, keyword: String) {
        this.caseIndex = 24
        this.second = navigator
        this.third = item
        this.first = keyword
    }

    /**
     * Fixes caseIndex at 17 and puts state in third and overlayState in second. Case 17 reads
     * first, third, second, so shouldShowController gets (item, state, overlayState). Generic
     * arguments are erased, so the later casts to State<Boolean> reject only a value that is not a
     * State; the type of value a State holds is not checked by the cast.
     */
    constructor(item: PlayerControllerState, state: State<*>, overlayState: State<*>) {
        this.caseIndex = 17
        this.first = item
        this.third = state
        this.second = overlayState
    }

    /**
     * Takes caseIndex last and the values in third, first, second order, so a caller must match
     * this positional order rather than the slot names.
     */
    constructor(third: Any?, first: Any?, second: Any?, flag: Boolean, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * Each call casts the stored slots again. A slot holding the wrong type, or null where a
     * non-null type is expected, throws here rather than at construction, and the target is then
     * not reached.
     */
    override fun invoke(): Any? {
        // The when is an expression: each branch's value becomes the return value, including the
        // last expression of a kotlin.run block. Unit-returning targets therefore yield Unit.
        return when (caseIndex) {
            0 -> HomeScaffoldKt.invokeHomeCategoryPage(first as String, second as MutableState<*>, third as State<*>)
            1 -> HuaweiPushChannel.register(second as Context, first as String, third as PushListener)
            2 -> KoinBoot.configureKoin(first as Function1<KoinBootContext, Unit>, second as KoinApplication, third as KoinBootContext)
            // Passes third before first, so a caller building case 3 must put the State<Int> meant
            // as the first argument into third.
            3 -> LazyLayoutPagerKt.e(third as State<Int>, first as State<Int>, second as Function0<Any?>)
            4 -> LazyListItemProviderKt.b(third as State<Int>, first as LazyListState, second as LazyItemScopeImpl)
            5 -> LinePanelKt.renderLinePanelItem(first as Function1<VerticalPlaySourcePanelItem, Unit>, second as VerticalPlaySourcePanelItem, third as Function0<Unit>)
            6 -> LoginOverlay.handleLoginEvent(first as Function0<Unit>, second as LoginEvent, third as MyukoNavigator)
            // Casts first and second into locals and third inline. Arguments are evaluated before
            // the call, so all three casts finish before ModalBottomSheetKt.i runs.
            7 -> kotlin.run {
                val sheetState = first as SheetState
                val scope = second as CoroutineScope
                ModalBottomSheetKt.i(sheetState, third as Function0<Unit>, scope)
            }
            8 -> kotlin.run { MovablePlayerWrapperKt.dismissDanmakuReport(first as DanmakuReportUiState, second as VideoSideSheetScope, third as Function1<Any?, Unit>) }
            9 -> kotlin.run { MyukoGarlenexMediampPlayer.garlenexDataForUri(first as MyukoGarlenexMediampPlayer, second as AtomicReference<Int>, third as UriMediaData) }
            // Reads second, first, third: the cache sits in second and the String in first.
            10 -> NarrowNormalLayoutKt.putWatchAdVipSnapshot(second as WatchAdVipBannerDecisionCache, first as String, third as WatchAdVipQuotaSnapshot)
            11 -> NarrowNormalPlayerContentKt.renderNarrowPlayerContent(first as Function0<Unit>, second as MediampPlayer, third as Function1<Any?, Unit>)
            12 -> kotlin.run { NativeCapabilitySoBridge.callNativeCapability(first as String, second as Map<String, *>, third as NativeCapabilitySoBridge) }
            13 -> kotlin.run { OperationKt.a(first as GapAnchor, second as SlotWriter, third as OperationErrorContext) }
            14 -> kotlin.run { PaneExpansionDraggableModifierKt.c(first as DelegableSemanticsPropertyReceiver, second as PaneExpansionState, third as PaneExpansionAnchor) }
            15 -> PaneExpansionDraggableModifierKt.a(first as CoroutineScope, second as PaneExpansionState, third as PaneExpansionAnchor)
            16 -> PlayerContentKt.onDanmakuInputReady(first as DanmakuInputPlaybackController, second as MediampPlayer, third as EpisodeViewModel)
            17 -> PlayerContentKt.shouldShowController(first as PlayerControllerState, third as State<Boolean>, second as State<Boolean>)
            18 -> kotlin.run { PlayerContentKt.runPlatformPlayerAction(first as Platform, second as Context, third as MediampPlayer) }
            19 -> PlayerGestureHostKt.bindGestureHost(first as GestureFamily, second as PlayerControllerState, third as State<*>)
            20 -> PlayerGestureHostKt.bindGestureAction(first as GestureFamily, second as Function0<Unit>, third as State<*>)
            21 -> kotlin.run { QrScanner_androidKt.startQrScan(first as ScanResultCallback, second as Ref.BooleanRef, third as State<*>) }
            22 -> QualityDecodeGuardKt.guardDecodeQuality(first as VideoQualityUi, second as MutableState<Boolean>, third as State<VideoQualityUi?>)
            23 -> kotlin.run { SearchBarKt.v(first as SearchBarValue, second as AnimationSpec<*>, third as AnimationSpec<*>) }
            24 -> SearchResultKt.navigateToEpisode(second as MyukoNavigator, third as SearchResultUiItem, first as String)
            25 -> SearchRowKt.onSearchBarClick(second as MyukoNavigator, first as String, third as Function1<String, Unit>)
            26 -> SearchScreenKt.clearSearchInput(first as Function1<String, Unit>, second as SearchUiState, third as FocusManager)
            27 -> SearchScreenKt.submitSearchOrDefault(first as String, second as Function1<String, Unit>, third as SearchUiState.Result)
            // Reads third first: the SkinStoreViewModel sits in third and the String in first.
            28 -> SkinDetailScreenKt.confirmApplySkin(third as SkinStoreViewModel, first as String, second as MutableState<Boolean>)
            else -> SpeedPanelKt.renderSpeedPanel(first as Function1<SpeedUiModel, Unit>, second as SpeedUiModel, third as Function0<Unit>)
        }
    }
}
