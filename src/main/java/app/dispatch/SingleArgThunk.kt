/*
 * Defers one single-argument call. The stored value is cast to the parameter type of the callee
 * picked by selector, and that callee's result is returned. Selectors 0 to 28 each name one call,
 * and 29 or any other value reaches the last branch. The target is fixed at construction, so
 * repeated invokes pass the same object again.
 */
package app.dispatch

import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.text.input.internal.InputMethodManagerImpl
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalWideNavigationRailState
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.window.embedding.ExtensionEmbeddingBackend
import coil3.ImageLoader
import coil3.gif.GifDecoder
import coil3.network.NetworkFetcher
import com.yy.myuko.api.logging.JsonBodyRedaction
import com.yy.myuko.application.di.MediaCryptoModuleKt
import com.yy.myuko.application.risk.DynScriptRiskCollectorExtender
import com.yy.myuko.business.videodownload.source.HlsSourceStructure
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackConfig
import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay
import com.yy.myuko.core.ui.navigation.OnDemandContainerTransform
import com.yy.myuko.feature.ad.adapter.honey.HoneyFullscreenAdSession
import com.yy.myuko.feature.mediacrypto.CryptoKeyProvider
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.network.report.IpSwitchReportNetworkFields
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListViewModel
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterViewModel
import com.yy.myuko.shared.presentation.widget.ListFooterRowKt
import io.ktor.http.content.MultipartJvmKt
import io.ktor.http.content.PartData
import kotlinx.coroutines.channels.Channel
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import okhttp3.internal.http2.Http2Connection
import org.tallator.mediamp.exoplayer.ExoPlayerMediampPlayer
import org.tallator.mediamp.source.UriMediaData

/**
 * Function0 that passes its single captured value to the static call chosen by [selector].
 */
class SingleArgThunk(
    val target: Any?,
    val selector: Int,
) : Function0<Any?> {
    /**
     * A target whose class does not match the chosen branch makes the cast throw before any call
     * is made. A null target throws too, since every cast here is to a non-null type.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> DrawerState.c(target as DrawerState)
        // Passes the object to a static member of its own class, as selectors 9, 10, 20 and 28
        // also do.
        1 -> DynScriptRiskCollectorExtender.collectRisk(target as DynScriptRiskCollectorExtender)
        2 -> EpisodeScreenKt.consumeCommentModel(target as CommentViewModel)
        3 -> ExoPlayerMediampPlayer.c(target as UriMediaData)
        4 -> ExtensionEmbeddingBackend.a(target as ExtensionEmbeddingBackend)
        5 -> FavoriteListScreenKt.silentRefreshAction(target as FavoriteListViewModel)
        6 -> FrameworkSQLiteOpenHelper.a(target as FrameworkSQLiteOpenHelper)
        7 -> GifDecoder.a(target as GifDecoder)
        8 -> HistoryScreenKt.silentRefresh(target as HistoryViewModel)
        9 -> HlsSourceStructure.describeStructure(target as HlsSourceStructure)
        10 -> HoneyFullscreenAdSession.finishSession(target as HoneyFullscreenAdSession)
        11 -> Http2Connection.g(target as Http2Connection)
        12 -> ImageLoader.Builder.b(target as ImageLoader.Builder)
        13 -> InputMethodManagerImpl.a(target as InputMethodManagerImpl)
        // The target's type differs from the class that owns the call, as with selector 26. Here
        // an AppSettings is required.
        14 -> IpSwitchReportNetworkFields.readNetworkFields(target as AppSettings)
        // The Ref.BooleanRef box itself is passed, so a value the callee stores in it is seen by
        // every other holder of the same box.
        15 -> JsonBodyRedaction.markRedacted(target as kotlin.jvm.internal.Ref.BooleanRef)
        16 -> LegacyTextInputMethodRequest.a(target as LegacyTextInputMethodRequest)
        17 -> ListFooterRowKt.canLoadMore(target as ScrollableState)
        18 -> MediaCryptoModuleKt.getKeyBytes(target as CryptoKeyProvider)
        19 -> MediaProgressSliderKt.readProgressValue(target as MutableIntState)
        20 -> MmtlsLoopbackConfig.resolveLoopback(target as MmtlsLoopbackConfig)
        21 -> ModalWideNavigationRailState.b(target as ModalWideNavigationRailState)
        // Only the Channel class is checked, and the element type is not verified by this cast.
        22 -> MouseWheelScrollingLogic.b(target as Channel<*>)
        23 -> MsgCenterScreenKt.loadMsgCenterData(target as MsgCenterViewModel)
        // Requires a PartData.FileItem specifically, so other PartData kinds fail the cast.
        24 -> MultipartJvmKt.a(target as PartData.FileItem)
        25 -> NavBackStackEntry.a(target as NavBackStackEntry)
        // The target is an ImageLoader, not a factory instance.
        26 -> NetworkFetcher.Factory.a(target as ImageLoader)
        27 -> NumberSpanParserOperation.c(target as NumberSpanParserOperation)
        28 -> OnDemandContainerTransform.computeToken(target as OnDemandContainerTransform)
        else -> OnceOverlay.dismissOverlay(target as OnceOverlay)
    }
}
