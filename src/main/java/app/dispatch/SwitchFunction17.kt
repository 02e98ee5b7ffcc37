/*
 * Lets one Function1 class stand in for many single-argument callbacks: it captures two values
 * plus a selector, kind, and each call picks one fixed target by kind. invoke casts first, second
 * and the incoming argument to the types that target expects and returns the target's result. The
 * three fields are vals set in the constructor, so the branch an object takes never changes. The
 * caller must pair each kind with values of the right types. A mismatch is not caught when the
 * object is built; the cast throws on the first call instead.
 */
package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.b
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItemProvider
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLineProvider
import androidx.compose.foundation.lazy.grid.d
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.material3.IndicatorLineNode
import androidx.compose.material3.r
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.linkbuffer.changelist.Operations
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.r
import androidx.navigation.compose.x
import androidx.sqlite.SQLiteConnection

import com.yy.myuko.api.secure.ApiProperties
import com.yy.myuko.api.registerApiBeans
import com.yy.myuko.app.tinker.dispatchResultAsync
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope
import com.yy.myuko.component.ktor.configureCookies
import com.yy.myuko.component.ktor.configureHttpClient
import com.yy.myuko.component.ktor.registerKtorDefinitions
import com.yy.myuko.component.ktor.KtorProperties
import com.yy.myuko.component.ktor.addressing.AddressingNativeResult
import com.yy.myuko.component.ktor.addressing.AddressingProperties
import com.yy.myuko.component.ktor.addressing.installAddressingPlugin
import com.yy.myuko.component.ktor.addressing.registerAddressingDefinitions
import com.yy.myuko.component.ktor.addressing.registerMmtlsLoopbackDefinitions
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackProperties
import com.yy.myuko.core.system.util.MonoTaskerCompletionHandler
import com.yy.myuko.core.ui.foundation.widgets.bindSheetOffset
import com.yy.myuko.core.ui.foundation.widgets.SheetSide
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderColors
import com.yy.myuko.feature.videoplayer.ui.progress.drawSliderTrack
import com.yy.myuko.shared.data.media.local.MediaLibraryDao_Impl
import com.yy.myuko.shared.data.media.model.VideoDetailEntity
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.VipTier
import com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.postCommentReply
import com.yy.myuko.shared.presentation.screen.main.MainPage
import com.yy.myuko.shared.presentation.screen.main.handleMainPageChange
import com.yy.myuko.shared.presentation.screen.main.MainViewModel
import com.yy.myuko.shared.presentation.screen.membercenter.selectMembershipPlan
import com.yy.myuko.shared.presentation.screen.membercenter.selectVipTierPair
import com.garlenex.player.GarlenexPlayer

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.http.HeaderValueParam
import io.ktor.http.Url
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader

import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.Executor

import kotlin.Pair
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

import org.koin.core.KoinApplication
import org.koin.core.scope.Scope

/** Single-argument callback that forwards to the target selected by [kind]. */
class SwitchFunction17(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * The result is whatever the chosen target returns; a target declared to return Unit yields
     * the Unit object, because the result type here is Any?. All casts run before the target is
     * entered.
     */
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            // Kind 0 keeps stored order: the parameterized header is first, the encoding second,
            // and each call supplies one header value parameter. Casts are repeated on every call,
            // not done once at construction.
            0 -> HttpAuthHeader.Parameterized.a(first as HttpAuthHeader.Parameterized, second as HeaderValueEncoding, arg as HeaderValueParam)
            // Kind 1 takes the path from first and the node from second, so the object that looks
            // like the owner is not always first; match this order when building the callback.
            1 -> IndicatorLineNode.b(first as Path, second as IndicatorLineNode, arg as ContentDrawScope)
            // Kind 2 needs the transition and one of its animation states captured together, with
            // the disposable-effect scope supplied per call.
            2 -> b(first as InfiniteTransition, second as InfiniteTransition.TransitionAnimationState<*, *>, arg as DisposableEffectScope)
            // The executor is the receiver and second is cast to (Any) -> Unit; a function-type
            // cast checks only that the value is a one-argument function, so a callback with the
            // wrong parameter type fails only when it is later called.
            3 -> (first as Executor).dispatchResultAsync(second as (Any) -> Unit, arg as AddressingNativeResult)
            // Kind 4 passes the KoinBoot in first as an explicit argument rather than as a
            // receiver, with the configuring lambda in second and the application per call.
            4 -> KoinBoot.configureKoinApplication(first as KoinBoot, second as (KoinApplication) -> Unit, arg as KoinApplication)
            // Kinds 5, 7 and 9 share one shape: the auto-configuration scope is the receiver,
            // second is that registration's properties object, and arg is the Koin module being
            // filled.
            5 -> (first as KoinAutoConfigurationScope).registerAddressingDefinitions(
                second as AddressingProperties,
                arg as org.koin.core.module.Module,
            )
            // Kinds 6 and 10 both work on an HTTP client config but swap roles: here the Koin
            // scope is the receiver and the properties are the argument, while kind 10 does the
            // reverse.
            6 -> (first as Scope).installAddressingPlugin(second as AddressingProperties, arg as HttpClientConfig<*>)
            7 -> (first as KoinAutoConfigurationScope).registerApiBeans(
                second as ApiProperties,
                arg as org.koin.core.module.Module,
            )
            // List element types are erased, so this cast checks only that second is a List, not
            // that it holds Url values.
            8 -> (first as CookiesStorage).configureCookies(second as List<Url>, arg as HttpCookies.Config)
            9 -> (first as KoinAutoConfigurationScope).registerKtorDefinitions(
                second as KtorProperties,
                arg as org.koin.core.module.Module,
            )
            10 -> (first as KtorProperties).configureHttpClient(second as Scope, arg as HttpClientConfig<*>)
            // arg arrives boxed as Any? and is unboxed to Int here; a null or non-Int arg fails
            // the cast.
            11 -> d(first as LazyGridMeasuredLineProvider, second as LazyGridMeasuredItemProvider, arg as Int)
            // Only the raw Map type is checked at runtime; mismatched key or value types surface
            // later, where the entries are read.
            12 -> LazySaveableStateHolder.Companion.a(
                first as SaveableStateRegistry,
                second as SaveableStateHolder,
                arg as Map<String, List<Any?>>,
            )
            13 -> (first as MainViewModel).handleMainPageChange(
                second as State<*>,
                arg as MainPage,
            )
            14 -> MediaLibraryDao_Impl.insertVideoDetail(first as MediaLibraryDao_Impl, second as VideoDetailEntity, arg as SQLiteConnection)
            15 -> (first as () -> Unit).drawSliderTrack(second as MediaProgressSliderColors, arg as DrawScope)
            // second is a Ref.ObjectRef, the box Kotlin uses for a captured var, so any plan the
            // target stores in it is visible to the code that created this object.
            16 -> (first as VipTier).selectVipTierPair(
                second as Ref.ObjectRef<ExchangePlan?>,
                arg as Pair<ExchangePlan, VipTier?>,
            )
            17 -> (first as MembershipLevel).selectMembershipPlan(
                second as ExchangePlanGroup,
                arg as ExchangePlan,
            )
            18 -> (first as MmtlsLoopbackProperties).registerMmtlsLoopbackDefinitions(
                second as String,
                arg as org.koin.core.module.Module,
            )
            19 -> r(first as SheetState, second as Animatable<Float, AnimationVector1D>, arg as GraphicsLayerScope)
            20 -> (first as SheetSide).bindSheetOffset(second as MutableState<Float>, arg as IntSize)
            // arg is cast to Throwable?, so this branch accepts a null argument, whereas most
            // other branches reject null through non-null casts.
            21 -> MonoTaskerCompletionHandler.onJobCompletion(first as MonoTaskerCompletionHandler, second as Job, arg as Throwable?)
            // Kind 22 also shares a Ref.ObjectRef box, here holding a Boolean, with the creator of
            // this object.
            22 -> MyukoGarlenexMediampPlayer.onPlaybackGatewayError(
                first as MyukoGarlenexMediampPlayer,
                second as Ref.ObjectRef<Boolean>,
                arg as IOException,
            )
            // second is forwarded with no cast at all, so any value, including null, reaches the
            // target unchanged.
            23 -> MyukoGarlenexMediampPlayer.markSeekReasonCall(first as Method, second, arg as GarlenexPlayer)
            24 -> (first as ReplyTargetContext).postCommentReply(second as (Any?) -> Unit, arg as String)
            25 -> NavController.c(first as NavDestination, second as NavController, arg as NavOptionsBuilder)
            26 -> r(first as State<String?>, second as ComposeNavigator, arg as DisposableEffectScope)
            27 -> x(first as NavHostController, second as LifecycleOwner, arg as DisposableEffectScope)
            // Kind 28 and the else branch call same-named functions on two different Operations
            // classes. Any kind outside 0..28, negatives included, reaches else rather than being
            // rejected.
            28 -> Operations.a(first as Operations, second as String, arg)
            else -> androidx.compose.runtime.composer.gapbuffer.changelist.Operations.a(
                first as androidx.compose.runtime.composer.gapbuffer.changelist.Operations,
                second as String,
                arg,
            )
        }
}
