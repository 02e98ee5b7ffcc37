/*
 * Packs many different zero-argument callbacks into one class: two captured values and an int
 * selector decide which static function invoke forwards to. The captured values are stored untyped
 * and cast only inside invoke, so a selector paired with values of the wrong types is not detected
 * at construction and throws only when the function is called. Selectors 0 to 28 each have a
 * branch, and every other value, negatives included, runs the last branch. invoke returns whatever
 * the chosen function returns.
 */
package app.dispatch

import android.content.Context

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.material3.AppBarMenuState
import androidx.compose.material3.ClickableAppBarItem
import androidx.compose.material3.DefaultModalWideNavigationRailOverride
import androidx.compose.material3.ModalWideNavigationRailOverrideScope
import androidx.compose.material3.TooltipState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.AnimatedShapeKt
import androidx.compose.material3.internal.BasicTooltipKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache

import coil3.ComponentRegistry
import coil3.fetch.Fetcher
import coil3.gif.AnimatedImageDecoder

import com.velrilio.sdk.reward.WMRewardAdRequest
import com.yy.myuko.core.ui.foundation.widgets.BackgroundCancellingNetworkClientKt
import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.videoplayer.prefetch.AndroidPrefetcherKt
import com.yy.myuko.shared.data.crash.di.CrashPlatformModule_androidKt
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastPlaybackSpeed
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailPromptRequest
import com.yy.myuko.shared.presentation.screen.calendar.CalendarDayState
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt
import com.yy.myuko.shared.presentation.screen.download.CacheListViewModel
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentSortSelectorKt

import io.ktor.client.HttpClient

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.scope.Scope

/** Zero-argument function whose body is chosen by [selector], using the captured [target] and [argument]. */
class SwitchedFunction0(
    val target: Any?,
    val argument: Any?,
    val selector: Int,
) : () -> Any? {
    /**
     * Casts to generic types such as Channel<Unit> or MutableState<Int?> check only the raw class,
     * so wrong type arguments get through here and fail later inside the target; casting a null to
     * a non-null type throws.
     */
    override fun invoke(): Any? = when (selector) {
        // argument is forwarded uncast, as it also is in branches 5, 14 and 23.
        0 -> AnchoredDraggableState.e(target as AnchoredDraggableState<*>, argument)
        // Both prefetch branches take a String from argument; a null or non-String argument throws
        // before the target runs.
        1 -> AndroidPrefetcherKt.removeCachedResource(target as Cache, argument as String)
        2 -> AndroidPrefetcherKt.readHlsKeyBytes(target as DataSource.Factory, argument as String)
        3 -> AndroidRewardAdState.onAutoLoadFinished(target as AndroidRewardAdState, argument as WMRewardAdRequest)
        // The cast to () -> Unit checks only that the value is a zero-argument function.
        4 -> AndroidTextContextMenuToolbarProvider.a(
            target as ObjectRef<*>,
            argument as () -> Unit,
        )
        5 -> AnimateAsStateKt.a(target as Channel<Unit>, argument)
        6 -> AnimatedImageDecoder.a(target as AnimatedImageDecoder, argument as BooleanRef)
        7 -> AnimatedShapeKt.a(target as Channel<Unit>, argument as RoundedCornerShape)
        8 -> BackgroundCancellingNetworkClientKt.cancelInBackground(target as HttpClient, argument as CoroutineScope)
        // The order is swapped here: argument is passed first and target second.
        9 -> BasicTextFieldKt.r(
            argument as MutableState<Int?>,
            target as TextFieldValue,
        )
        10 -> BasicTextKt.s(target as TextLinkScope, argument as AnnotatedString)
        11 -> BasicTooltipKt.c(target as CoroutineScope, argument as TooltipState)
        12 -> BindEmailOverlay.dismissAndRun(target as BindEmailOverlay, argument as () -> Unit)
        13 -> BindEmailOverlay.showPrompt(target as BindEmailOverlay, argument as BindEmailPromptRequest)
        // target must be a MutableStateFlow, but its Int type argument is not checked, and the
        // value goes through untyped.
        14 -> BindsValue.setBoundValue(target as MutableStateFlow<Int>, argument)
        15 -> CacheListScreenKt.onConfirmDeleteClick(target as CacheListViewModel, argument as MutableState<Boolean>)
        // In this branch and in branches 20 and 21, target is a one-argument callback that the
        // target function receives together with the value in argument.
        16 -> CachingEpisodeDetailScreenKt.invokeWithDetailState(target as Function1<Long, Unit>, argument as CachingEpisodeDetailState)
        17 -> CalendarScreenKt.onDaySelected(target as CalendarDayState, argument as () -> Unit)
        18 -> CastPlaybackSession.setPlaybackSpeed2(target as CastPlaybackSession, argument as CastPlaybackSpeed)
        19 -> ClickableAppBarItem.c(target as ClickableAppBarItem, argument as AppBarMenuState)
        // Fetcher.Factory<Any> and KClass<*> are checked only as raw classes.
        20 -> CommentItemCardKt.invokeMenuItemCallback(target as Function1<CommentMenuItem, Unit>, argument as CommentMenuItem)
        21 -> CommentSortSelectorKt.invokeSortSelection(target as Function1<CommentSortType, Unit>, argument as CommentSortType)
        22 -> ComponentRegistry.Builder.d(
            target as Fetcher.Factory<Any>,
            argument as KClass<*>,
        )
        23 -> CompositionErrorContextImpl.a(target as CompositionErrorContextImpl, argument)
        24 -> CrashPlatformModule_androidKt.provideLastUpdateTime(target as Scope, argument as Context)
        // Branches 25 to 27 call the same owner with a Channel or CoroutineScope target; 26 and 27
        // share a CoroutineScope target and differ in the argument type.
        25 -> DefaultModalWideNavigationRailOverride.f(
            target as Channel<Unit>,
            argument as ModalWideNavigationRailOverrideScope,
        )
        26 -> DefaultModalWideNavigationRailOverride.g(
            target as CoroutineScope,
            argument as ModalWideNavigationRailOverrideScope,
        )
        27 -> DefaultModalWideNavigationRailOverride.e(target as CoroutineScope, argument as Animatable<*, *>)
        // Selector 28 is the highest with its own branch; the branch after it handles every other
        // value.
        28 -> DefaultTextContextMenuDropdownProvider_androidKt.k(
            target as TextContextMenuItem,
            argument as TextContextMenuSession,
        )
        else -> DefaultTextContextMenuDropdownProvider_androidKt.e(
            target as TextContextMenuDataProvider,
            argument as () -> Unit,
        )
    }
}
