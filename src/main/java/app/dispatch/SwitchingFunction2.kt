/*
 * Packs five captured values, an integer and a selector into one Function2 object, and invoke
 * routes the call to a target chosen by fnId. Every branch forwards intArg unchanged, followed by
 * the two call arguments. Most targets expect those arguments as a Composer and an Int, the shape
 * of a (Composer, Int) content function, while fnId 6 expects a Bitmap and a String instead.
 * Values are stored untyped and cast only when invoke runs, and the typed constructors fix fnId
 * and take their parameters in the target's order.
 */
package app.dispatch

import android.graphics.Bitmap
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.yy.myuko.core.ui.foundation.widgets.toast.Toast
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle
import com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover
import com.yy.myuko.shared.domain.cast.CastAutoPlayCountdown
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.presentation.screen.episode.PhoneFallbackBaseline
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionUiState
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubState
import kotlin.jvm.internal.Ref

// Two-argument function that forwards its captured values to one of several targets, chosen by fnId.
class SwitchingFunction2 private constructor(val fnId: Int, val first:Any?, val second:Any?, val third:Any?, val fourth:Any?, val fifth:Any?, val intArg:Int):Function2<Any?, Any?, Any?>{
 /**
  * Fixes fnId 1 and takes values in the order showCastAutoPlayDialog receives them, so the two
  * ()->Unit callbacks land in fifth and second. The casts cannot tell those callbacks apart, so a
  * swap goes unnoticed until they run.
  */
 constructor(countdown:CastAutoPlayCountdown,third:String,fourth:String,fifth:()->Unit,second:()->Unit,intArg:Int):this(1,countdown,second,third,fourth,fifth,intArg)
 /**
  * Fixes fnId 5. The parameter order first, fifth, second, third, fourth matches that target's
  * parameters.
  */
 constructor(state:SubscriptionUiState,fifth:()->Unit,second:()->Unit,third:()->Unit,fourth:Function1<*, *>,intArg:Int):this(5,state,second,third,fourth,fifth,intArg)
 /**
  * Fixes fnId 9, which has no case of its own, so the call reaches the welfare hub content through
  * the else branch. For example, (state, label, onSelect, onA, onB, 0) stores first = state, third
  * = label, second = onSelect, fifth = onA, fourth = onB.
  */
 constructor(state:WelfareHubState,third:String,second:(String)->Unit,fifth:()->Unit,fourth:()->Unit,intArg:Int):this(9,state,second,third,fourth,fifth,intArg)
 /**
  * General form with fnId last; the fields keep the order given.
  */
 constructor(first:Any?,second:Any?,third:Any?,fourth:Any?,fifth:Any?,intArg:Int,fnId:Int):this(fnId,first,second,third,fourth,fifth,intArg)
 /**
  * Fixes fnId 6. intArg sits between third and fourth here, matching where onCaptureDone takes it,
  * and fourth must be an IntArray.
  */
 constructor(first:Ref.BooleanRef,cover:SwitchLastFrameCover,third:Ref.ObjectRef<Bitmap>,intArg:Int,fourth:IntArray,fifth:()->Unit):this(6,first,cover,third,fourth,fifth,intArg)
 /**
  * intArg needs no cast because it is stored as a primitive Int, while every other field is cast
  * per branch and fails only at that point. Any fnId without a case, such as 9 or a negative
  * value, falls into the else branch.
  */
 override fun invoke(p1: Any?, p2: Any?):Any? = when(fnId){
 0 -> com.yy.myuko.shared.presentation.screen.cast.invokeCompactValueControl(first as Modifier, second as ImageVector, third as String, fourth as String, fifth as () -> Unit, intArg, p1 as Composer, p2 as Int)
 1 -> com.yy.myuko.shared.presentation.screen.cast.showCastAutoPlayDialog(first as CastAutoPlayCountdown, third as String, fourth as String, fifth as () -> Unit, second as () -> Unit, intArg, p1 as Composer, p2 as Int)
 // second to fifth are forwarded uncast as Any?, so this branch accepts any values there; only
 // first must be a ComposableLambdaImpl.
 2 -> ComposableLambdaImpl.n(first as ComposableLambdaImpl, second, third, fourth, fifth, intArg, p1 as Composer, p2 as Int)
 // All five fields must be (Composer, Int) functions, yet each cast checks only that the value is
 // a Function2.
 3 -> androidx.compose.material3.b(first as Function2<Composer, Int, Unit>, second as Function2<Composer, Int, Unit>, third as Function2<Composer, Int, Unit>, fourth as Function2<Composer, Int, Unit>, fifth as Function2<Composer, Int, Unit>, intArg, p1 as Composer, p2 as Int)
 4 -> com.yy.myuko.shared.presentation.screen.episode.invokePlayerSwitchFallbackReportEffect(first as State<Boolean>, second as EpisodeKey, third as PhoneFallbackBaseline, fourth as (String)->Unit, fifth as (String)->Unit, intArg, p1 as Composer, p2 as Int)
 5 -> com.yy.myuko.shared.presentation.screen.subscription.recomposeScreenContent(first as SubscriptionUiState, fifth as ()->Unit, second as ()->Unit, third as ()->Unit, fourth as (Any?)->Unit, intArg, p1 as Composer, p2 as Int)
 // Unlike the other branches, p1 must be a Bitmap and p2 a String.
 6 -> SwitchLastFrameCover.onCaptureDone(first as Ref.BooleanRef, second as SwitchLastFrameCover, third as Ref.ObjectRef<Bitmap>, intArg, fourth as IntArray, fifth as ()->Unit, p1 as Bitmap, p2 as String)
 7 -> com.yy.myuko.core.ui.foundation.widgets.toast.recomposeToastWindow(first as Toast, second as ToastPosition, third as MutableTransitionState<Boolean>, fourth as ToastStyle, fifth as Function2<Composer, Int, Unit>, intArg, p1 as Composer, p2 as Int)
 // third and fourth pass through uncast, and the cast of second to the nested
 // TransitionAnimationState type checks only the class, not its type arguments.
 8 -> androidx.compose.animation.core.b(first as Transition<Any?>, second as Transition<Any?>.TransitionAnimationState<Any?, AnimationVector>, third, fourth, fifth as FiniteAnimationSpec<Any?>, intArg, p1 as Composer, p2 as Int)
 else -> com.yy.myuko.shared.presentation.screen.welfare.hub.recomposeWelfareHubContent(first as WelfareHubState, third as String, second as (String)->Unit, fifth as ()->Unit, fourth as ()->Unit, intArg, p1 as Composer, p2 as Int)
 }
}
