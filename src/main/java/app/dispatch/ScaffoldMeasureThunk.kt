/*
 * Holds the captured arguments of one of two calls and runs that call when invoked with two more
 * values, returning its result. The primary constructor is private, so selector is only 0 (the
 * home scaffold measure) or 1 (the ZipFilesKt call). The value amount is the one Long, kept in its
 * own unboxed field. Each public constructor lists its parameters in the order the matching call
 * receives them.
 */
package app.dispatch

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveScaffoldState
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt
import kotlin.jvm.internal.Ref
import okio.BufferedSource
import okio.internal.ZipFilesKt

/**
 * Function2 that forwards its captured values together with both arguments either to the home
 * scaffold measure call or to [ZipFilesKt]; [selector] is set by the constructor used.
 */
class ScaffoldMeasureThunk private constructor(
    val selector: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val amount: Long,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val eighth: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Sets selector 0. Here amount is passed fifth in the measure call, right after the color
     * scheme.
     */
    constructor(
        first: Density,
        second: HomeImmersiveScaffoldState,
        third: (Any?, Any?) -> Any?,
        fourth: MyukoColorScheme,
        amount: Long,
        fifth: State<*>,
        sixth: Function4<*, *, *, *, *>,
        seventh: List<*>,
        eighth: Function1<*, *>,
    ) : this(0, first, second, third, fourth, amount, fifth, sixth, seventh, eighth)

    /**
     * Both invoke arguments are appended after all the captured values, whichever branch runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? = when (selector) {
        // For this branch, p0 must be a SubcomposeMeasureScope and p1 a Constraints.
        0 -> HomeScaffoldKt.measureImmersiveScaffoldBody(
            first as Density, second as HomeImmersiveScaffoldState, third as (Any?, Any?) -> Any?,
            fourth as MyukoColorScheme, amount, fifth as State<Float>,
            sixth as (SubcomposeMeasureScope, Placeable, Placeable, Int) -> Unit,
            seventh as List<Any?>, eighth as (Density) -> kotlin.ranges.IntRange,
            p0 as SubcomposeMeasureScope, p1 as Constraints,
        )
        else -> ZipFilesKt.d(
            first as Ref.BooleanRef,
            amount,
            second as Ref.LongRef, third as BufferedSource,
            fourth as Ref.LongRef, fifth as Ref.LongRef,
            sixth as Ref.ObjectRef<Any?>,
            seventh as Ref.ObjectRef<Any?>,
            eighth as Ref.ObjectRef<Any?>,
            p0 as Int, p1 as Long,
        )
    }

    /**
     * Sets selector 1. Here amount comes right after first, and invoke then needs p0 to be an Int
     * and p1 a Long, or the casts throw.
     */
    constructor(
        first: Ref.BooleanRef,
        amount: Long,
        second: Ref.LongRef,
        third: BufferedSource,
        fourth: Ref.LongRef,
        fifth: Ref.LongRef,
        sixth: Ref.ObjectRef<*>,
        seventh: Ref.ObjectRef<*>,
        eighth: Ref.ObjectRef<*>,
    ) : this(1, first, second, third, fourth, amount, fifth, sixth, seventh, eighth)
}
