/*
 * Defers one two-argument call. Both stored values are cast to the parameter types of the callee
 * picked by selector and passed as first, then second, and the callee's result is returned.
 * Selectors 0 to 28 each name one call, and 29 or any other value reaches the last branch. Which
 * value plays which role differs from branch to branch, so a caller must order the constructor
 * arguments to suit the selector it uses.
 */
package app.dispatch

import android.content.Context
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.retain.RetainKt
import androidx.compose.runtime.retain.RetainedValueHolder
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.media3.datasource.DataSource
import androidx.window.area.SafeWindowAreaComponentProvider
import androidx.window.reflection.ReflectionUtils
import com.velrilio.sdk.WindMillError
import com.yy.myuko.application.image.OnceImageLoaderFactory
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.component.room.RoomAutoConfigurationKt
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.feature.advertising.types.reward.`RewardAd_androidKt$createRewardAdListener$8`
import com.yy.myuko.feature.videoplayer.player.OpenFailureReportingDataSourceFactory
import com.yy.myuko.shared.domain.profile.model.PresetAvatar
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.screen.episode.PreloadInFlightTracker
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabUiModel
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel
import com.yy.myuko.shared.presentation.screen.skinstore.detail.GalleryPage
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt
import com.yy.myuko.shared.presentation.widget.RewardOverlayKt
import com.yy.myuko.shared.presentation.widget.RewardOverlayState
import com.yy.myuko.shared.presentation.widget.series.SeriesCardsKt
import io.ktor.client.engine.okhttp.OkHttpEngineKt
import io.ktor.http.content.OutgoingContent
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer
import org.koin.core.Koin
import org.koin.core.instance.ResolutionContext
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Function0 that passes its two captured values, in order, to the static call chosen by
 * [selector].
 */
class StaticCallThunk(
    val first: Any?,
    val second: Any?,
    val selector: Int,
) : Function0<Any?> {
    /**
     * Each cast throws if its value has another class or is null, except in selector 19, whose
     * first value is passed uncast.
     */
    override fun invoke(): Any? = when (selector) {
        // The Ref.IntRef box is shared, not copied, so a value the callee writes to it is visible
        // to whoever else holds the box. Selector 5 shares a Ref.BooleanRef the same way.
        0 -> NumberSpanParserOperation.b(first as kotlin.jvm.internal.Ref.IntRef, second as NumberSpanParserOperation)
        1 -> ObjectSerializer.a(first as String, second as ObjectSerializer)
        2 -> OkHttpEngineKt.a(first as CoroutineContext, second as OutgoingContent.WriteChannelContent)
        3 -> OnceImageLoaderFactory.getOrCreateLoader(first as OnceImageLoaderFactory, second as Context)
        4 -> OpenFailureReportingDataSourceFactory.createReportingDataSource(first as AtomicReference<*>, second as DataSource)
        5 -> PlayerTipController.detachHost(first as kotlin.jvm.internal.Ref.BooleanRef, second as PlayerTipController)
        6 -> PreloadInFlightTracker.isTagInFlight(first as PreloadInFlightTracker, second as String)
        // Selectors 7, 12, 24 and 28 pass a callback first and a value second. Selectors 8, 14 and
        // 15 put the value first and the function second.
        7 -> ProfileEditScreenKt.forwardTextFieldState(first as (TextFieldState) -> Unit, second as TextFieldState)
        8 -> ProfileEditScreenKt.selectPresetAvatar(first as PresetAvatar, second as (String, String) -> Unit)
        9 -> Recomposer.d(first as MutableScatterSet<Any?>, second as ControlledComposition)
        10 -> ReflectionUtils.a(first as Class<*>, second as Method)
        11 -> RetainKt.a(first as RetainedValueHolder<Any?>, second as RetainedValuesStore)
        12 -> ReviewPageKt.forwardReviewSortSelection(first as (String) -> Unit, second as ReviewSortType)
        // Selectors 13 and 14 call the same listener class, each with a String first. They differ
        // in whether the second value is a WindMillError or a function.
        13 -> `RewardAd_androidKt$createRewardAdListener$8`.forcedSourceLoadErrorMessage(first as String, second as WindMillError)
        14 -> `RewardAd_androidKt$createRewardAdListener$8`.loadSuccessMessage(first as String, second as () -> Any)
        15 -> RewardOverlayKt.forwardExitFinished(first as RewardOverlayState, second as () -> Unit)
        16 -> RewardedAdOverlay.markLoadAbandonRequested(first as RewardedAdOverlay, second as String)
        // Selectors 17 and 18 share RoomAutoConfigurationKt. Selector 17 needs a Koin and a
        // String, and selector 18 needs a ParametersHolder and a Scope.
        17 -> RoomAutoConfigurationKt.resolveFromKoin(first as Koin, second as String)
        18 -> RoomAutoConfigurationKt.createFromScope(first as ParametersHolder, second as Scope)
        19 -> SafeWindowAreaComponentProvider.a(first, second as SafeWindowAreaComponentProvider)
        // Selectors 20 and 25 pass the instance factory first and the ResolutionContext second.
        20 -> ScopedInstanceFactory.a(first as ScopedInstanceFactory<*>, second as ResolutionContext)
        21 -> SealedClassSerializer.b(first as String, second as SealedClassSerializer<out Any>)
        22 -> SeasonTabRowKt.selectSeasonTab(first as SeasonTabUiModel, second as EpisodeSeasonsHost)
        23 -> SelectionManager_androidKt.f(first as SelectionManager, second as MutableState<Any?>)
        24 -> SeriesCardsKt.forwardSeasonClick(first as (String) -> Unit, second as VideoSeason)
        25 -> SingleInstanceFactory.a(first as SingleInstanceFactory<*>, second as ResolutionContext)
        // The MutableState<Int> casts in this branch and the next check only that the value is a
        // MutableState; the Int inside is not verified.
        26 -> SkinDetailScreenKt.selectRemoteGalleryPage(first as GalleryPage.Remote, second as MutableState<Int>)
        27 -> SkinStoreScreenKt.refreshSkinStore(first as SkinStoreViewModel, second as MutableState<Int>)
        28 -> SkinStoreScreenKt.onSkinSelected(first as (Int) -> Unit, second as SkinsConfig)
        else -> SkipPanelKt.showSkipTip(first as PlayerTipController, second as Toaster)
    }
}
