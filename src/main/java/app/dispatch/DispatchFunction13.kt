/*
 * Wraps two captured values and an integer selector into a one-argument function object. invoke
 * combines the captured pair with the incoming argument and forwards all three to one of thirty
 * targets, which cover ad handling, Compose nodes and drawing, Room DAOs, Ktor helpers and
 * download screens. branch and both values are vals, so one instance always routes to the same
 * target. The caller must supply first, second and the argument with the runtime classes that the
 * chosen branch casts to. The target's return value is passed back unchanged as Any?.
 */
package app.dispatch

import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.BorderModifierNode
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.AwaitFirstLayoutModifier
import androidx.compose.foundation.text.ContentResolverForSecureTextField
import androidx.compose.foundation.text.`BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1`
import androidx.compose.material3.SheetState
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.spatial.RelativeLayoutBounds
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import com.velrilio.sdk.reward.WMRewardAdRequest
import com.yy.myuko.component.ktor.cancelOnFailure
import com.yy.myuko.core.ui.foundation.widgets.AnimatedWebPDrawable
import com.yy.myuko.core.ui.foundation.widgets.registerHostVisibilityObserver
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingRewardRequest
import com.yy.myuko.feature.ad.facade.AdClientLifecycle
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState
import com.yy.myuko.feature.advertising.types.reward.RewardAdEvent
import com.yy.myuko.shared.data.banner.local.BannerCacheDao_Impl
import com.yy.myuko.shared.data.core.AppDao_Impl
import com.yy.myuko.shared.data.core.AppEntity
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.RewardWatchHandle
import com.yy.myuko.shared.presentation.ad.forwardAdEventWithTrace
import com.yy.myuko.shared.presentation.ad.onDisposeRewardWatch
import com.yy.myuko.shared.presentation.screen.auth.AuthPageTrace
import com.yy.myuko.shared.presentation.screen.auth.placeAndTrace
import com.yy.myuko.shared.presentation.screen.download.CacheListState
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState
import com.yy.myuko.shared.presentation.screen.download.renderCacheVideoList
import com.yy.myuko.shared.presentation.screen.download.renderEpisodeDetailList
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel
import com.yy.myuko.shared.presentation.screen.film.onPrimaryChannelSelected
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteWriteChannel
import java.nio.ByteBuffer
import java.nio.channels.WritableByteChannel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// One-argument callback that forwards its two captured values to the call selected by [branch].
class DispatchFunction13(
    val first: Any?,
    val second: Any?,
    val branch: Int,
) : Function1<Any?, Any?> {
    /**
     * A value of the wrong outer class fails here with ClassCastException, and null cast to a
     * non-null type throws NullPointerException. Generic type arguments are erased, so element
     * types and lambda parameter types are not checked here. A mismatch of that kind surfaces only
     * later, inside the target. The suppressions silence the warnings that these casts raise.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION", "NONE_APPLICABLE", "CANNOT_CHECK_FOR_ERASED", "RedundantVisibilityModifier")
    override fun invoke(p1: Any?): Any? = when (branch) {
        // Branch 0 needs a non-null Throwable as its argument, so a null argument fails at the
        // cast and never reaches the target.
        0 -> AbstractClickableNode.c(
            first as MutableInteractionSource,
            second as PressInteraction.Cancel,
            p1 as Throwable,
        )
        // Here the throwable cast is nullable, so a null argument is forwarded. The deferred is
        // checked only as a CompletableDeferred, and its Unit type argument is not verified.
        1 -> AdClientLifecycle.onClientError(
            first as CompletableDeferred<Unit>,
            second as AdClientLifecycle,
            p1 as Throwable?,
        )
        // The sink is checked only as a one-argument function, and its AdEvent parameter type is
        // not verified until the sink is called.
        2 -> forwardAdEventWithTrace(
            first as AdSlotTrace,
            second as (AdEvent) -> Unit,
            p1 as AdEvent,
        )
        // Branches 3, 8 and 15 expect a DisposableEffectScope as their argument, so instances
        // built with these branch values fail at the cast if they are invoked with anything else.
        3 -> onDisposeRewardWatch(
            first as RewardWatchHandle,
            second as State<AdEvent?>,
            p1 as DisposableEffectScope,
        )
        // The Boolean is unboxed from p1, so invoking with null throws NullPointerException at the
        // cast. The String key is fixed at construction.
        4 -> AdTaskRewardRunner.onRewardResult(
            first as AdTaskRewardRunner,
            second as String,
            p1 as Boolean,
        )
        // The same non-null Boolean rule holds as in branch 4, while the captured request may be
        // null.
        5 -> AdvertisingAdClient.onRewardComplete(
            first as AdvertisingAdClient,
            second as AdvertisingRewardRequest?,
            p1 as Boolean,
        )
        // The Int is unboxed from p1. For example, invoke(2) passes 2 together with the captured
        // state and view model, while a null argument throws at the cast.
        6 -> onPrimaryChannelSelected(
            first as State<Boolean>,
            second as AllFilmViewModel,
            p1 as Int,
        )
        7 -> AndroidRewardAdState.onRewardAdEvent(
            first as AndroidRewardAdState,
            second as WMRewardAdRequest?,
            p1 as RewardAdEvent,
        )
        8 -> registerHostVisibilityObserver(
            first as Lifecycle,
            second as AnimatedWebPDrawable,
            p1 as DisposableEffectScope,
        )
        // Branches 9 and 14 receive the SQLiteConnection as the argument. The DAO and the rows to
        // write are therefore fixed when the instance is built, and only the connection changes
        // per call.
        9 -> AppDao_Impl.insertAppEntity(
            first as AppDao_Impl,
            second as AppEntity,
            p1 as SQLiteConnection,
        )
        10 -> placeAndTrace(
            first as AuthPageTrace,
            second as Placeable,
            p1 as Placeable.PlacementScope,
        )
        // The array cast checks only that the value is an array, not the classes of its elements.
        11 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.f(
            first as String,
            second as Array<Any?>,
            p1 as SupportSQLiteDatabase,
        )
        12 -> AwaitFirstLayoutModifier.Node.a(
            first as AwaitFirstLayoutModifier.Node,
            second as AwaitFirstLayoutModifier,
            p1 as RelativeLayoutBounds,
        )
        // Unlike branches 1, 23, 26 and 27, this branch needs a non-null throwable.
        13 -> cancelOnFailure(
            first as CoroutineScope,
            second as Job,
            p1 as Throwable,
        )
        // List<Nothing> is checked only as a List. Its element type is erased, so a list with any
        // contents passes the cast.
        14 -> BannerCacheDao_Impl.insertBanners(
            first as BannerCacheDao_Impl,
            second as List<Nothing>,
            p1 as SQLiteConnection,
        )
        15 -> androidx.compose.foundation.text.a(
            first as ContentResolverForSecureTextField,
            second as `BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1`,
            p1 as DisposableEffectScope,
        )
        // The update lambda is checked only as a function object. Both TextFieldValue values, the
        // captured one and the argument, must be non-null.
        16 -> androidx.compose.foundation.text.v(
            first as TextFieldValue,
            second as (TextFieldValue) -> Unit,
            p1 as TextFieldValue,
        )
        17 -> androidx.compose.material3.internal.e(
            first as CoroutineScope,
            second as TooltipState,
            p1 as FocusState,
        )
        // The pair argument may itself be null, and the cast does not verify its component types.
        18 -> BatchDownloadCoordinator.onPairReady(
            first as BatchDownloadCoordinator,
            second as String,
            p1 as Pair<Nothing?, Nothing?>?,
        )
        19 -> BearerAuthProvider.a(
            first as BearerTokens,
            second as HttpRequestBuilder,
            p1 as HeadersBuilder,
        )
        // Branches 20 and 21 both draw with a captured Brush. They differ in the first value: a
        // Path for branch 20 and an Outline.Generic for branch 21.
        20 -> BorderModifierNode.a(
            first as Path,
            second as Brush,
            p1 as ContentDrawScope,
        )
        21 -> BorderModifierNode.e(
            first as Outline.Generic,
            second as Brush,
            p1 as ContentDrawScope,
        )
        // p1 must be a non-null Float, which is unboxed at the cast.
        22 -> androidx.compose.material3.i(
            first as CoroutineScope,
            second as SheetState,
            p1 as Float,
        )
        23 -> BringIntoViewRequestPriorityQueue.a(
            first as BringIntoViewRequestPriorityQueue,
            second as ContentInViewNode.Request,
            p1 as Throwable?,
        )
        // Branches 24 and 26 call the same function name. The static types of the casts pick which
        // overload runs, so changing a cast type can silently change the target.
        24 -> io.ktor.util.a(
            first as Ref.IntRef,
            second as WritableByteChannel,
            p1 as ByteBuffer,
        )
        // The captured Int is unboxed from first, so a null stored there throws at the cast.
        25 -> io.ktor.client.plugins.websocket.r(
            first as Int,
            second as HttpRequestBuilder.() -> Unit,
            p1 as HttpRequestBuilder,
        )
        26 -> io.ktor.util.a(
            first as ByteWriteChannel,
            second as ByteWriteChannel,
            p1 as Throwable?,
        )
        27 -> io.ktor.util.b(
            first as ByteChannel,
            second as ByteChannel,
            p1 as Throwable?,
        )
        // Branch 28 and the else case both take a LazyListScope. They differ in the state class
        // and in how many parameters the callback lambda has. Every branch value above 28, and any
        // negative value, lands in the else case.
        28 -> renderCacheVideoList(
            first as CacheListState,
            second as (Any?) -> Unit,
            p1 as LazyListScope,
        )
        else -> renderEpisodeDetailList(
            first as CachingEpisodeDetailState,
            second as (Any?, Any?) -> Unit,
            p1 as LazyListScope,
        )
    }
}
