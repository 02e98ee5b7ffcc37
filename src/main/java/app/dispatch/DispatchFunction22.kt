/*
 * Holds up to eight captured values and a selector, and acts as a two-argument function. invoke
 * pairs the captured values with the two call-time arguments, forwards them to one of four targets
 * and returns that target's result. Branches 0 and 3 take a Composer and an Int as their
 * arguments, while branches 1 and 2 take an Int and a PaneScaffoldRole.
 */
package app.dispatch

import androidx.compose.material3.adaptive.layout.PaneMotion
import androidx.compose.material3.adaptive.layout.PaneScaffoldRole
import androidx.compose.material3.adaptive.layout.PaneScaffoldValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import com.yy.myuko.shared.presentation.app.provideAppLocals
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.renderPanelOverlay
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

// Two-argument callback that forwards its captured values to the call selected by [branch].
class DispatchFunction22(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val eighth: Any?,
    val branch: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * This constructor fixes branch to 3. No when case names 3, so it reaches the else target. Its
     * parameter order matches that target's argument order, so callers write values in call order
     * while the properties keep their positional names.
     */
    constructor(
        first: String,
        fourth: String,
        fifth: Function0<*>,
        third: MutableState<*>,
        sixth: MutableState<*>,
        seventh: MutableState<*>,
        eighth: EpisodeState,
        second: MutableIntState,
    ) : this(
        first = first,
        second = second,
        third = third,
        fourth = fourth,
        fifth = fifth,
        sixth = sixth,
        seventh = seventh,
        eighth = eighth,
        branch = 3,
    )

    /**
     * Casts to MutableState<*>, State<*> or a lambda type check only the outer type. The value
     * type held inside, such as Boolean versus Int?, is not verified here.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION", "NONE_APPLICABLE", "CANNOT_CHECK_FOR_ERASED", "RedundantVisibilityModifier")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (branch) {
        0 -> provideAppLocals(
            first as Context,
            second as MutableIntState,
            third as MutableState<*>,
            fourth as BubbleSkinCatalogRepository,
            fifth as State<*>,
            sixth as State<*>,
            seventh as State<*>,
            eighth as (Composer?, Int) -> Unit,
            p1 as Composer,
            p2 as Int,
        )
        // Branches 1 and 2 pass Ref holders, so the target can update counters and flags that the
        // code which built this instance can still read afterwards.
        1 -> androidx.compose.material3.adaptive.layout.a(
            first as Array<PaneMotion.Type?>,
            second as PaneScaffoldValue,
            third as PaneScaffoldValue,
            fourth as Ref.IntRef,
            fifth as Ref.IntRef,
            sixth as ArrayList<PaneScaffoldRole>,
            seventh as Ref.IntRef,
            eighth as Ref.IntRef,
            p1 as Int,
            p2 as PaneScaffoldRole,
        )
        2 -> androidx.compose.material3.adaptive.layout.i(
            first as Ref.IntRef,
            second as Ref.IntRef,
            third as Ref.IntRef,
            fourth as Ref.IntRef,
            fifth as Array<PaneMotion.Type?>,
            sixth as ArrayList<PaneScaffoldRole>,
            seventh as Ref.BooleanRef,
            eighth as Ref.BooleanRef,
            p1 as Int,
            p2 as PaneScaffoldRole,
        )
        else -> renderPanelOverlay(
            first as String,
            fourth as String,
            fifth as Function0<Unit>,
            third as MutableState<Boolean>,
            sixth as MutableState<Int?>,
            seventh as MutableState<String?>,
            eighth as EpisodeState,
            second as MutableIntState,
            p1 as Composer,
            p2 as Int,
        )
    }
}
